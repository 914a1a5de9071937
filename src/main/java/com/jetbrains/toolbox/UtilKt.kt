/*
 * Builds a table of strings once at load time by XOR-decoding length-prefixed segments, and uses
 * entries from it for a public constant and the unit labels and format patterns of the size
 * formatters. The file also converts byte arrays to hex text and removes items from a list held in
 * a MutableStateFlow without losing concurrent updates.
 */
package com.jetbrains.toolbox

import kotlinx.coroutines.flow.MutableStateFlow

// String table: two blobs of segments; the first segment of each is 3 chars long,
// every following segment is prefixed by its length.
@Suppress("UNCHECKED_CAST")
private val appStrings: Array<String> = run {
    // The table holds 12 entries, and count keeps running across both blobs.
    val table = arrayOfNulls<String>(12)
    var count = 0
    for (blob in arrayOf("", "")) {
        var segmentLength = 3
        var index = 0
        while (true) {
            table[count++] = decodeString(127, blob.substring(index, index + segmentLength))
            index += segmentLength
            if (index >= blob.length) break
            // After the first segment, each segment's length is the code of the char just before
            // it, which index then skips.
            segmentLength = blob[index].code
            index++
        }
    }
    table as Array<String>
}

@JvmField
val APP_NAME: String = appStrings[11]

fun ByteArray?.toHex(): String {
    return this?.joinToString("") {
        // Masking with 255 turns a negative byte such as -1 into ff.
        val hex = Integer.toHexString(it.toInt() and 255)
        if (hex.length == 2) hex else "" + hex
    } ?: ""
}

fun humanFileSize(bytes: Long, precision: Int = 0): String = humanMemorySize(bytes.toDouble(), precision)

/**
 * The value is divided by 1024 until it is below 1024, and the number of divisions picks the unit,
 * so 2048 becomes 2 with the second unit.
 */
fun humanMemorySize(volume: Double, precision: Int = 0, withSpace: Boolean = true): String {
    val units = if (withSpace) listOf(appStrings[4], appStrings[8], appStrings[10], appStrings[1])
    else listOf("", "", "", "")
    var displayedVolume = volume
    for (unit in units) {
        if (displayedVolume < 1024.0) {
            return String.format("${appStrings[6]}${precision}f", displayedVolume).plus(unit)
        }
        displayedVolume /= 1024.0
    }
    // This is reached only when the value is still 1024 or more after all four units.
    return String.format("${appStrings[9]}${precision}f", displayedVolume).plus(
        if (withSpace) appStrings[0] else ""
    )
}

fun <T> MutableStateFlow<List<T>>.remove(predicate: (T) -> Boolean) = apply {
    // The loop retries until compareAndSet succeeds, so a concurrent change made between the read
    // and the write is never overwritten.
    do {
        val current = value
        val updated = current.filter { !predicate(it) }
    } while (!compareAndSet(current, updated))
}

private fun toXorChars(s: String): CharArray {
    val chars = s.toCharArray()
    // A one-char string gets an extra XOR before the main loop runs.
    if (chars.size < 2)
        chars[0] = (chars[0].code xor 0x7A).toChar()
    return chars
}

private fun decodeString(key: Int, s: String): String {
    return toXorChars(s).run {
        for (i in indices) {
            // Each char is XORed with the key and with one of seven masks chosen by index mod 7.
            this[i] = (this[i].code xor (key xor when (i % 7) {
                0 -> 0x2A
                1 -> 0x1A
                2 -> 0x51
                3 -> 0x4E
                4 -> 0x0F
                5 -> 0x79
                else -> 0x7A
            })).toChar()
        }
        String(this)
    }.intern()
}
