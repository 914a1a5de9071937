/*
 * A version built from its text, split by a pattern into parts that compare one by one. Ordering
 * is decided by those parts, while equality and hashing use only the raw text. The split pattern
 * comes from a string table that the companion decodes once, before any instance parses its text.
 */
package com.jetbrains.toolbox.datamodel

class Version(val asString: String) : Comparable<Version> {

    /**
     * Parsed once at construction; it relies on versionRegex, which the companion sets up first.
     */
    val components: List<VersionPart> = parseVersion(asString)

    override fun compareTo(other: Version): Int {
        // Pairs parts only up to the shorter list, and the first unequal pair decides; if all
        // pairs tie, the longer list is greater, e.g. parts [a,b] against [a,b,c] gives 2 - 3 =
        // -1.
        return components.zip(other.components).map { (mine, theirs) ->
            mine.compareTo(theirs).takeIf { it != 0 } ?: return@map 0
        }.find { it != 0 } ?: (components.size - other.components.size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Version
        if (asString != other.asString) return false
        return true
    }

    override fun hashCode(): Int {
        return asString.hashCode()
    }

    override fun toString(): String = asString

    companion object {
        private val strings: Array<String> = decodeStrings()
        /**
         * The split pattern is the second decoded entry.
         */
        private val versionRegex = strings[1].toRegex()

        val ZERO = Version("")

        // Each block holds entries laid out as <length char><encoded chars>; the first entry's length is given separately
        @Suppress("UNCHECKED_CAST")
        private fun decodeStrings(): Array<String> {
            val result = arrayOfNulls<String>(4)
            var count = 0
            // Each triple holds the encoded block, the length of its first entry and the key for
            // that block; count carries across blocks so the entries fill one array in order.
            for ((encoded, firstLength, stringKey) in listOf(Triple("", 8, 10), Triple("", 5, 50))) {
                var length = firstLength
                var index = 0
                while (true) {
                    result[count++] = encoded.substring(index, index + length).decode(stringKey)
                    index += length
                    if (index >= encoded.length) break
                    // After the first entry, each length is read from the char code that comes
                    // before its entry.
                    length = encoded[index].code
                    index++
                }
            }
            // The cast is unchecked because the array was created with nullable slots.
            return result as Array<String>
        }

        private fun String.xor(): CharArray {
                return toCharArray().apply {
                    // Only entries of a single char get this extra flip on their first char.
                    if(size < 2) {
                        this[0] = (this[0].code xor 0x11).toChar()
                    }
                }
            }

        private fun decodeString(stringKey: Int, chars: CharArray): String {
            for (i in chars.indices) {
                // The mask cycles with position, so position 8 uses the same mask as position 1.
                val mask = when (i % 7) {
                    0 -> 64
                    1 -> 63
                    2 -> 88
                    3 -> 101
                    4 -> 121
                    5 -> 105
                    else -> 17
                }
                chars[i] = (chars[i].code xor (stringKey xor mask)).toChar()
            }
            return String(chars)
        }

        /**
         * Interned, so equal decoded texts share one instance.
         */
        private fun String.decode(stringKey: Int) = decodeString(stringKey, chars = this.xor()).intern()
    }

    /**
     * Uses the raw text rather than the parsed parts: "1.2" gives "1", and text with no dot is
     * returned whole.
     */
    fun majorVersion() = asString.split('.').first()

    private fun parseVersion(v: String) = v.split(versionRegex).map { VersionPart.from(it) }
}
