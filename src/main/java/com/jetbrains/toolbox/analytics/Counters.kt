/*
 * Names the counted events as nested objects, each giving an event id and a group.
 */
package com.jetbrains.toolbox.analytics

import com.jetbrains.toolbox.datamodel.Group

/**
 * The counted events.
 */
object Counters {
    object UI {
        object WhatsNew : Event {
            override val id: String = "whats.new"
            override val group: Group = Group("ui")
        }
    }
}
