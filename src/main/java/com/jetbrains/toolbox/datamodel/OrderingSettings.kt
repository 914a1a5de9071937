package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The order the user gave the installed and the manually installed tools.
 */
@Serializable
data class OrderingSettings(
    val local: MutableList<ApplicationIdAndChannel> = mutableListOf(),
    val manual: MutableList<ApplicationIdAndChannel> = mutableListOf(),
)
