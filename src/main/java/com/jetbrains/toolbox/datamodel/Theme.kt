package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The colour theme of the user interface.
 */
@Serializable
enum class Theme {
    Light,
}
