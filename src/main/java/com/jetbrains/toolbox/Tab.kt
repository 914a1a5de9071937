package com.jetbrains.toolbox

import kotlinx.serialization.Serializable

/**
 * The tabs of the main page.
 */
@Serializable
enum class Tab {
    Tools,
}
