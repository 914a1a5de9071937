package com.jetbrains.toolbox.analytics

sealed class EventGenerator private constructor(generator: String) :
    com.jetbrains.toolbox.analytics.EventData("" to generator) {
    object Mouse : com.jetbrains.toolbox.analytics.EventGenerator("")
    object Keyboard : com.jetbrains.toolbox.analytics.EventGenerator("")
    object Hotkey : com.jetbrains.toolbox.analytics.EventGenerator("")
}
