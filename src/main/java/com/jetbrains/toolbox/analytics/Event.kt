/*
 * Contract for analytics events: each one has an identifier and a Group.
 */
package com.jetbrains.toolbox.analytics

import com.jetbrains.toolbox.datamodel.Group

interface Event {
    val id: String
    val group: Group
}
