/*
 * Holds one snapshot of self-update state: availability, latest version, release notes, progress,
 * compatibility issues, filter and current feed item. The display name and current version text
 * come from a private table that is built once when the companion loads. The table is filled by
 * splitting the input data into segments and XOR-ing each character with the key combined with a
 * mask that depends on the character's position.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.RemoteFeedItem
import com.jetbrains.toolbox.datamodel.WhatsNew

data class UpdateInfo(
    val updateAvailable: Boolean = false,
    val latestVersion: String? = null,
    val whats_new: WhatsNew? = null,
    val updateRunning: Boolean = false,
    val compatibilityIssues: List<String> = emptyList(),
    val filter: SelfUpdateFilter = SelfUpdateFilter(emptyList()),
    val currentFeedItem: RemoteFeedItem? = null,
) {
    /**
     * Read from slot 12 once at construction, while name reads slot 0 on every access.
     */
    val current: String = strings[12]
    val name: String
        get() = strings[0]
    val version: String
        get() = when {
            updateAvailable && latestVersion != null -> latestVersion
            else -> current
        }
    val nameAndVersion: String
        get() = "$name $version"

    private companion object {
        // Encoded string table, decoded once when the class is loaded
        private val strings: Array<String> = decodeTable()

        private fun decodeTable(): Array<String> {
            val table = Array(13) { "" }
            var count = 0
            // The second call continues at the slot count that the first call returned, so the two
            // calls fill the 13 slots in order.
            count = decodeSegments("", 11, 106, table, count)
            decodeSegments("", 22, 64, table, count)
            return table
        }

        // Each segment after the first is preceded by a char holding its length
        private fun decodeSegments(data: String, firstLength: Int, key: Int, table: Array<String>, start: Int): Int {
            var count = start
            var length = firstLength
            var index = 0
            while (true) {
                table[count++] = decode(key, prepare(data.substring(index, index + length)))
                index += length
                if (index >= data.length) {
                    return count
                }
                length = data[index].code
                index++
            }
        }

        private fun prepare(segment: String): CharArray {
            val chars = segment.toCharArray()
            if (chars.size < 2) {
                // One-character segments get an extra XOR before the shared decode step.
                chars[0] = (chars[0].code xor 0x76).toChar()
            }
            return chars
        }

        private fun decode(key: Int, chars: CharArray): String {
            for (index in chars.indices) {
                // Masks repeat every seven characters, so index 7 uses the same mask as index 0.
                val mask = when (index % 7) {
                    0 -> 4
                    1 -> 13
                    2 -> 19
                    3 -> 79
                    4 -> 95
                    5 -> 46
                    else -> 118
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
            }
            return String(chars).intern()
        }
    }
}
