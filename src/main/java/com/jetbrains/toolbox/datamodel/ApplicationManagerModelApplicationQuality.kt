/*
 * Defines a serializable quality record with a description, a name and an order that is read from
 * the "order_value" key, plus a shared Default instance. The companion builds a string table when
 * the class loads, decoding its chunks one segment at a time. Default takes its name from slot 3
 * of that table, so the table must be filled before Default is created, and the declaration order
 * makes sure of that.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplicationManagerModelApplicationQuality(

    val description: String = "",

    val name: String = "",

    @SerialName(value = "order_value")
    val order: Int,
) {

    companion object {

        // Encoded string table, decoded once when the class is loaded.
        private val strings: Array<String?> = decodeStrings()

        @JvmStatic
        val Default = ApplicationManagerModelApplicationQuality("", strings[3]!!, 10_000)

        private fun decodeStrings(): Array<String?> {
            val out = arrayOfNulls<String>(8)
            // The second chunk starts writing at the index where the first one stopped, so both
            // chunks fill one shared array in order.
            val count = decodeChunk("", 11, 6, out, 0)
            decodeChunk("", 7, 47, out, count)
            return out
        }

        // Each chunk holds segments, every segment after the first preceded by its length as a char.
        private fun decodeChunk(chunk: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
            var count = start
            var pos = -1
            var segmentLength = firstLength
            while (true) {
                pos++
                out[count++] = decode(key, prepare(chunk.substring(pos, pos + segmentLength)))
                pos += segmentLength
                if (pos >= chunk.length) {
                    return count
                }
                segmentLength = chunk[pos].code
            }
        }

        private fun prepare(segment: String): CharArray {
            val chars = segment.toCharArray()
            if (chars.size < 2) {
                // A one-char segment gets an extra XOR with 0x30 before the keyed pass, while
                // longer segments go through unchanged.
                chars[0] = (chars[0].code xor 0x30).toChar()
            }
            return chars
        }

        private fun decode(key: Int, chars: CharArray): String {
            val table = intArrayOf(107, 18, 21, 27, 100, 55, 48)
            for (index in chars.indices) {
                // Each char is XORed with the key combined with a seven-entry table cycled by
                // position, so index 8, for example, uses table[1].
                chars[index] = (chars[index].code xor (key xor table[index % 7])).toChar()
            }
            return String(chars).intern()
        }
    }
}
