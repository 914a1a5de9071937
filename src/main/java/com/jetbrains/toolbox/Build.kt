/*
 * Holds build and application metadata that is filled in once, when the object first initializes.
 * The init block unpacks a 13-entry string table with decodeStrings and assigns the entries to
 * fields by fixed index. decodeStrings cuts length-prefixed chunks out of two segments and passes
 * each chunk through toChars and then decrypt. The user agent is built from two table entries, one
 * of which is used as a system property key.
 */
package com.jetbrains.toolbox

public object Build {
    public const val isSNAPSHOT: Boolean = false

    @JvmField
    public val Version: String
    @JvmField
    public val BuildDate: String
    @JvmField
    public val BuildYear: String
    @JvmField
    public val ApplicationCode: String
    @JvmField
    public val ApplicationName: String
    @JvmField
    public val CompanyName: String
    @JvmField
    public val CompanyBusinessName: String
    @JvmField
    public val ApplicationFullName: String
    @JvmField
    public val ApplicationDescription: String
    @JvmField
    public val ApplicationFullNameVersion: String
    @JvmField
    public val ApplicationFullNameVersionBuildDate: String

    /**
     * Private, and read only through the userAgent getter below.
     */
    private val UserAgent: String

    init {
        val strings = decodeStrings()
        Version = strings[12]
        ApplicationFullNameVersionBuildDate = strings[8]
        BuildYear = strings[3]
        CompanyBusinessName = strings[1]
        ApplicationFullNameVersion = strings[5]
        ApplicationFullName = strings[9]
        ApplicationDescription = strings[7]
        CompanyName = strings[0]
        ApplicationName = strings[4]
        BuildDate = strings[2]
        ApplicationCode = strings[6]
        // Entry 10 is not used as text but as the name of a system property, whose value sits
        // between entry 11 and a closing parenthesis.
        UserAgent = strings[11] + System.getProperty(strings[10]) + ")"
    }

    val userAgent
            get() = UserAgent

    // Unpacks the string table: two packed segments of length-prefixed chunks, each with its own key.
    @Suppress("UNCHECKED_CAST")
    private fun decodeStrings(): Array<String> {
        // The size must equal the total chunk count across both segments, because count fills
        // slots in reading order and the indices in init rely on that order.
        val strings = arrayOfNulls<String>(13)
        var count = 0
        var data = ""
        var length = data.length
        var chunkLength = 9
        var key = 19
        var index = -1
        var lastSegment = false
        while (true) {
            // The index starts at -1 so this step reaches 0 first; later it steps past the
            // character that held the current chunk's length.
            index++
            strings[count++] = decrypt(key, toChars(data.substring(index, index + chunkLength)))
            index += chunkLength
            if (index < length) {
                // The next chunk's length is the code of a single character, so no chunk can
                // exceed 0xFFFF characters.
                chunkLength = data[index].code
                continue
            }
            if (lastSegment) {
                break
            }
            // Moving to the second segment resets the data, index, first chunk length and key, and
            // lastSegment makes the next time the data runs out end the loop.
            data = ""
            length = data.length
            chunkLength = 0x13
            key = 16
            index = -1
            lastSegment = true
        }
        return strings as Array<String>
    }

    private fun toChars(chunk: String): CharArray {
        val chars = chunk.toCharArray()
        // Only one-character chunks get this extra XOR with 3, while longer chunks pass through
        // unchanged.
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 3).toChar()
        }
        return chars
    }

    private fun decrypt(key: Int, chars: CharArray): String {
        for (i in chars.indices) {
            // The mask repeats every 7 positions and is XORed with the segment key, so the same
            // input character yields different output at different positions; intern() makes equal
            // results share one instance.
            val mask = when (i % 7) {
                0 -> 62
                1 -> 39
                2 -> 28
                3 -> 49
                4 -> 115
                5 -> 56
                else -> 3
            }
            chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        return String(chars).intern()
    }
}
