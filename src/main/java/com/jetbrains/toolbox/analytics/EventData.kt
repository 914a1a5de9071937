/*
 * Holds an analytics payload as a map of JSON elements. Instances are built from raw pairs or from
 * single-entry factories, and merged with plus.
 */
package com.jetbrains.toolbox.analytics

import com.jetbrains.toolbox.datamodel.toJsonNode
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

open class EventData(val data: Map<String, JsonElement>) {
    /**
     * Each pair's value is converted with toJsonNode, and if a key repeats, associate keeps the
     * last value.
     */
    constructor(vararg data: Pair<String, Any?>) : this(data.associate {
        it.first to it.second.toJsonNode()
    })

    /**
     * When both sides share a key, the right operand wins: a + b keeps b's entry.
     */
    operator fun plus(other: EventData): EventData = EventData(data + other.data)

    companion object {
        val empty: EventData = EventData()

        fun ManuallyInstalled(value: Boolean): EventData {
            return EventData("" to value)
        }

        fun Value(value: String): EventData = EventData(mapOf("" to JsonPrimitive(value)))

        fun Tool(value: String): EventData = EventData(mapOf("" to JsonPrimitive(value)))
        fun Link(value: String): EventData = EventData(mapOf("" to JsonPrimitive(value)))
        fun Build(value: String): EventData = EventData(mapOf("" to JsonPrimitive(value)))
        fun From(value: String): EventData = EventData(mapOf("" to JsonPrimitive(value)))

        fun To(value: String): EventData = EventData(mapOf("" to JsonPrimitive(value)))
    }


}
