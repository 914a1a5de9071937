package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The graphics interface the user interface draws with.
 */
@Serializable
enum class GraphicsApi {
    Default,
}
