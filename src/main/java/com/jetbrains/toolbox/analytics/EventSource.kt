package com.jetbrains.toolbox.analytics

import kotlinx.serialization.json.JsonElement

/**
 * Where an event came from, as event data.
 */
open class EventSource(data: Map<String, JsonElement>) : EventData(data)
