/*
 * Supplies the version, build date and build year, which init unpacks once from a three-entry
 * string table. decodeStrings cuts length-prefixed chunks out of a single segment. Each chunk goes
 * through toChars and then through decrypt with the fixed key 43, and the results are assigned to
 * the fields by index.
 */
package com.jetbrains.toolbox

public object BuildGenerated {
    @JvmField
    public val Version: String
    @JvmField
    public val BuildDate: String
    @JvmField
    public val BuildYear: String
    public const val isSNAPSHOT: Boolean = false

    init {
        val strings = decodeStrings()
        BuildDate = strings[1]
        Version = strings[2]
        BuildYear = strings[0]
    }

    // Unpacks the string table: a packed segment of length-prefixed chunks.
    @Suppress("UNCHECKED_CAST")
    private fun decodeStrings(): Array<String> {
        val strings = arrayOfNulls<String>(3)
        var count = 0
        val data = ""
        val length = data.length
        // Only the first chunk's length is fixed here; each later length is read from the
        // character after the previous chunk, and the loop stops once the index reaches the data
        // length.
        var chunkLength = 4
        var index = -1
        while (true) {
            index++
            strings[count++] = decrypt(43, toChars(data.substring(index, index + chunkLength)))
            index += chunkLength
            if (index >= length) {
                break
            }
            chunkLength = data[index].code
        }
        return strings as Array<String>
    }

    private fun toChars(chunk: String): CharArray {
        val chars = chunk.toCharArray()
        // Only one-character chunks get this extra XOR with 0xc before decrypt.
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 0xc).toChar()
        }
        return chars
    }

    /**
     * Each character is XORed with 43 combined with a mask that repeats every 7 positions.
     */
    private fun decrypt(key: Int, chars: CharArray): String {
        for (i in chars.indices) {
            val mask = when (i % 7) {
                0 -> 13
                1 -> 15
                2 -> 37
                3 -> 87
                4 -> 14
                5 -> 90
                else -> 12
            }
            chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        return String(chars).intern()
    }
}
