/*
 * Models one version component so that numeric parts always sort above text parts. from turns a
 * raw token into a Num when the whole token parses as an Int. Otherwise it gives a Str holding a
 * label from the keyword table, chosen by a case-insensitive prefix match. That table is built
 * once when the companion initializes, through buildKeywords, decodeChars and decodeString, before
 * any call to from can read it.
 */
package com.jetbrains.toolbox.datamodel

sealed class VersionPart : Comparable<VersionPart> {
    class Num(private val i: Int) : VersionPart() {
        /**
         * Numeric parts compare by value and rank above every Str, so 2 against 10 gives 2 < 10
         * rather than text order.
         */
        override fun compareTo(other: VersionPart) = when (other) {
            is Num -> i.compareTo(other.i)
            else -> 1
        }

        override fun toString(): String {
            return i.toString()
        }
    }

    class Str(private val s: String) : VersionPart() {
        /**
         * Text parts compare case-sensitively in lexical order and rank below every Num, which
         * mirrors Num.compareTo.
         */
        override fun compareTo(other: VersionPart) = when (other) {
            is Str -> s.compareTo(other.s)
            else -> -1
        }

        override fun toString(): String {
            return s
        }
    }

    companion object {
        /**
         * from reads this by fixed index, so the order of its entries decides which labels get
         * matched and returned.
         */
        private val keywords = buildKeywords()

        // Unpacks the keyword table: each packed string holds length-prefixed chunks
        // (the first chunk has length 3), each decoded with that string's key.
        @Suppress("UNCHECKED_CAST")
        private fun buildKeywords(): Array<String> {
            val result = arrayOfNulls<String>(17)
            var count = 0
            for ((packed, key) in arrayOf("" to 118, "" to 87)) {
                var length = 3
                var pos = 0
                while (true) {
                    result[count++] = decodeString(key, decodeChars(packed.substring(pos, pos + length)))
                    pos += length
                    if (pos >= packed.length) break
                    length = packed[pos].code
                    pos++
                }
            }
            return result as Array<String>
        }

        fun from(str: String): VersionPart {
            // A leading sign is accepted, so "-3" becomes Num(-3), while "3a" or a number beyond
            // Int range falls through to become a Str.
            str.toIntOrNull()?.let {
                return Num(it)
            }

            // Branches are tried top to bottom and the first match wins, and the rest of the token
            // is dropped.
            if (str.startsWith(keywords[12], true)) return Str(keywords[14])
            else if (str.startsWith(keywords[15], true)) return Str(keywords[2])
            else if (str.startsWith("", true)) return Str(keywords[9])
            else if (str.startsWith(keywords[4], true)) return Str(keywords[16])
            else if (str.startsWith(keywords[10], true)) return Str(keywords[6])
            else if (str.startsWith(keywords[5], true)) return Str(keywords[13])
            else if (str.startsWith(keywords[0], true)
                || str.startsWith(keywords[8], true)
                || str.startsWith(keywords[3], true)
            ) return Str(keywords[1])
            else return Str(keywords[11])
        }

        private fun decodeChars(encoded: String): CharArray {
            val chars = encoded.toCharArray()
            // Only one-character chunks get this extra xor with 103 before decodeString.
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 103).toChar()
            }
            return chars
        }

        private fun decodeString(key: Int, chars: CharArray): String {
            for (index in chars.indices) {
                // The mask cycles every seven positions, so index 7 reuses the value at index 0.
                chars[index] = (chars[index].code xor (key xor
                    when (index % 7) {
                        0 -> 68
                        1 -> 110
                        2 -> 81
                        3 -> 33
                        4 -> 29
                        5 -> 124
                        else -> 103
                    })).toChar()
            }
            return String(chars).intern()
        }
    }
}
