package com.jetbrains.toolbox.datamodel

import java.time.Duration
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private fun decodeChars(s: String): CharArray = s.toCharArray().apply {
    if (this.size < 2) {
        this[0] = (this[0].code xor 47).toChar()
    }
}

private fun decrypt(seed: Int, data: CharArray): String {
    for (i in data.indices) {
        val mask = when (i % 7) {
            0 -> 14
            1 -> 60
            2 -> 7
            3 -> 91
            4 -> 15
            5 -> 44
            else -> 47
        } xor seed
        data[i] = (data[i].code xor mask).toChar()
    }
    return String(data).intern()
}

// Encoded string values, decoded when the file's properties are initialized.
private const val paramName1 = "";
private const val paramName2 = "";

/**
 * The settings key under which the privacy policy version is stored.
 */
@JvmField
val PRIVACY_POLICY_SETTINGS_VERSION_KEY: String = decrypt(114, decodeChars(paramName1));
val TOOLBOX_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern(decrypt(114, decodeChars(paramName2))).withZone(ZoneId.systemDefault())

/**
 * The default timeout for downloads.
 */
val DEFAULT_DOWNLOAD_TIMEOUT = Duration.ofMinutes(10L)
