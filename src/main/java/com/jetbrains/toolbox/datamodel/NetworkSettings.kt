/*
 * Holds a serializable download timeout, written under the key download_timeout, plus optional
 * keystore settings. The companion builds a two-string table once, and toString places the timeout
 * and keystore between its entries.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetworkSettings(
    @SerialName("download_timeout") var timeout: Long = 0L,
    var keystore: KeystoreSettings? = null,
) {
    companion object {
        /**
         * Computed once when the companion initializes and reused by toString.
         */
        private val decodedStrings: Array<String> = decodeAll()

        // Splits the encoded table into length-prefixed chunks and decodes each one.
        private fun decodeAll(): Array<String> = run {
            val parts = Array(2) { "" }
            val s = ""
            var length = 11
            // Starts at -1 because each loop turn increments before reading; the first chunk has
            // fixed length 11.
            var offset = -1
            var partIndex = 0
            val end = s.length
            while (true) {
                offset++
                parts[partIndex++] = xorDecode(48, decodeChars(s.substring(offset, offset + length)))
                offset += length
                if (offset >= end) break
                // Later lengths come from the char code just after the previous chunk, which the
                // next increment skips.
                length = s[offset].code
            }
            parts
        }
        private fun decodeChars(s: String): CharArray = run {
            val chars = s.toCharArray()
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 100).toChar()
            }
            chars
        }
        private fun xorDecode(key: Int, chars: CharArray): String = run {
            for (index in 0 until chars.size) {
                // Masks repeat every seven indices, and each char is XORed with key xor mask.
                val mask = when (index % 7) {
                    0 -> 112
                    1 -> 7
                    2 -> 1
                    3 -> 120
                    4 -> 62
                    5 -> 108
                    else -> 100
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
            }
            String(chars).intern()
        }
    }

    override fun toString(): String =
        "${decodedStrings[1]}$timeout${decodedStrings[0]}$keystore)"
}
