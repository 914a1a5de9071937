package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A project's marks: favorite, hidden since a time, and the tool that opens it.
 */
@Serializable
data class ProjectSettings(
    val favorite: Boolean = false,
    val hidden: String = "",
    var open: ApplicationIdAndChannel? = null,
)
