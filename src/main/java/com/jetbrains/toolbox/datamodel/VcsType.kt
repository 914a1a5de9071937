package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The version control system of a project.
 */
@Serializable
enum class VcsType {
    Git,
}
