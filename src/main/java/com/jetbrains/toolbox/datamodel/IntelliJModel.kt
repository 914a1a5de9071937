/*
 * Holds IntelliJ JVM memory settings: a nullable current xmx, a default xmx and a data location,
 * read from snake_case JSON keys.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IntelliJModel(
    var xmx: String? = null,
    @SerialName("default_xmx")
    val defaultXmx: String = "",
    @SerialName("data_location")
    var dataLocation: String = ""
)
