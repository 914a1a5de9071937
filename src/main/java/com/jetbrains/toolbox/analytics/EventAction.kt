package com.jetbrains.toolbox.analytics

import kotlinx.serialization.json.JsonElement

/**
 * What the user did, as event data.
 */
open class EventAction(data: Map<String, JsonElement>) : EventData(data)
