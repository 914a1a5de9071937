/*
 * Decodes a JSON list of the application's bundled third-party libraries into serializable data
 * classes and returns that list.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Uses the default Json configuration, so any unknown key in the input makes decoding throw; a
 * missing "libraries" key yields an empty list.
 */
fun parseThirdPartyLibraries(json: String): List<ThirdPartyLibraries.Library> {
    return Json.decodeFromString(ThirdPartyLibraries.serializer(), json).libraries
}

/**
 * The third-party libraries that the application ships.
 */
@Serializable
data class ThirdPartyLibraries(val libraries: List<Library> = emptyList()) {
    /**
     * Only name is required; any other field missing from the JSON becomes an empty string.
     */
    @Serializable
    data class Library(
        val name: String,
        val version: String = "",
        val license: String = "",
        val url: String = "",
        val licenseUrl: String = "",
    )
}
