/*
 * Payload naming what triggered an event; the private constructor limits instances to the nested
 * objects.
 */
package com.jetbrains.toolbox.analytics

sealed class EventGenerator private constructor(generator: String) :
    EventData("" to generator) {
    object Mouse : EventGenerator("")
    object Keyboard : EventGenerator("")
    object Hotkey : EventGenerator("")
}
