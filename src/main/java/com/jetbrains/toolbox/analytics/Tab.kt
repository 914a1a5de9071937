package com.jetbrains.toolbox.analytics

/**
 * Different tabs available in the UI
 */
sealed class Tab(value: String) : EventData(tabKey to value) {

    object About : Tab(aboutKey)
    object Settings : Tab(settingsKey)
    object Versions : Tab(versionsKey)
    object Overview : Tab(overviewKey)

    private companion object {
        val tabKey = decode(53, toChars("", 0x29), intArrayOf(32, 46, 17, 95, 36, 3, 41))
        val aboutKey = decode(41, toChars("", 0x3c), intArrayOf(2, 82, 71, 40, 112, 74, 60))
        val settingsKey = decode(44, toChars("", 0x4d), intArrayOf(111, 71, 10, 79, 28, 93, 77))
        val versionsKey = decode(4, toChars("", 0x2f), intArrayOf(61, 13, 46, 83, 29, 15, 47))
        val overviewKey = decode(79, toChars("", 0x52), intArrayOf(31, 84, 118, 79, 59, 26, 82))

        // Single-character strings get an extra mask before the main decoding pass
        fun toChars(s: String, mask: Int): CharArray {
            val chars = s.toCharArray()
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor mask).toChar()
            }
            return chars
        }

        // XORs every character with the seed and a key that cycles over seven values
        fun decode(seed: Int, chars: CharArray, keys: IntArray): String {
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (seed xor keys[i % 7])).toChar()
            }
            return String(chars).intern()
        }
    }
}
