package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model for storing names, which were already used before.
 */
@Serializable
data class CustomNamesModel(
    @SerialName("used_names") val usedNames: List<String> = emptyList()
)
