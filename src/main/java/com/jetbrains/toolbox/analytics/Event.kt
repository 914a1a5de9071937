package com.jetbrains.toolbox.analytics

interface Event {
    val id: String
    val group: Group
}
