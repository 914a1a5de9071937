package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.json.JsonBuilder

/**
 * JsonBuilder configuration used when writing the settings to disk:
 * pretty-printed, without default values.
 */
internal object SelfSettingsDiskWriterConfig : (JsonBuilder) -> Unit {
    override operator fun invoke(builder: JsonBuilder) {
        builder.apply {
            encodeDefaults = false
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = true
        }
    }
}
