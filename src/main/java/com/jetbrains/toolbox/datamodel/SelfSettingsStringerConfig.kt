package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.json.JsonBuilder

/**
 * JsonBuilder configuration used to turn the settings into a compact string:
 * no pretty printing, without default values.
 */
internal object SelfSettingsStringerConfig : (JsonBuilder) -> Unit {
    override operator fun invoke(builder: JsonBuilder) {
        builder.apply {
            encodeDefaults = false
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = false
        }
    }

}
