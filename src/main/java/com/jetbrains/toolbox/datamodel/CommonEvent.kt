package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Event with two encodings: [CountEvent] carries a number, [StateEvent] carries a binary state.
 */
@Serializable(with = CommonEventSerializer::class)
sealed class CommonEvent {
  abstract val id: String

  abstract var data: JsonObject

  @Serializable
  data class CountEvent(override val id: String, override var data: JsonObject = JsonObject(emptyMap()), val count: Int = 1) : CommonEvent()

  @Serializable
  data class StateEvent(override val id: String, override var data: JsonObject = JsonObject(emptyMap()), val state: Boolean = true) : CommonEvent()
}
