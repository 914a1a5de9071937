package com.jetbrains.toolbox.datamodel

// The property names are kept xor-encoded in two segments of length-prefixed chunks.
private val encodedStrings: Array<String> = run {
    val strings = arrayOfNulls<String>(4)
    var index = 0
    for ((segment, key) in listOf("" to 61, "" to 23)) {
        var chunkLength = 16
        var start = 0
        while (true) {
            strings[index++] = decodeString(key, segment.substring(start, start + chunkLength).toXorCharArray())
            start += chunkLength
            if (start >= segment.length) {
                break
            }
            chunkLength = segment[start].code
            start++
        }
    }
    @Suppress("UNCHECKED_CAST")
    strings as Array<String>
}

val idea_config_path_property: String = encodedStrings[0]
val idea_system_path_property: String = encodedStrings[2]
val idea_plugins_path_property: String = encodedStrings[3]
val idea_log_path_property: String = encodedStrings[1]

private fun String.toXorCharArray() = toCharArray().also {
    // single-character chunks get an extra xor
    if (it.size < 2) {
        it[0] = (it[0].code xor 0x46).toChar()
    }
}

private fun decodeString(key: Int, chars: CharArray): String {
    var index = 0
    while (true) {
        if (chars.size <= index) {
            break
        }
        val mask = when (index % 7) {
            0 -> 123
            1 -> 84
            2 -> 2
            3 -> 102
            4 -> 15
            5 -> 28
            else -> 70
        }
        val newChar = (key xor mask).xor(chars[index].code).toChar()
        chars.set(index, newChar)
        index++
    }
    return String(chars).intern()
}
