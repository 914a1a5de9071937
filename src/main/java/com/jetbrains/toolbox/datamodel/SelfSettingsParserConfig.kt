/*
 * Configures a JsonBuilder to skip unknown keys, accept lenient input, encode defaults and print
 * without indentation.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.json.JsonBuilder

internal object SelfSettingsParserConfig : (JsonBuilder) -> Unit {
    override operator fun invoke(builder: JsonBuilder) {
        builder.apply {
            encodeDefaults = true
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = false
        }
    }
}
