/*
 * Rebuilds ten constant link-type strings once, when the companion initializes, from two encoded
 * tables instead of storing them as literals. Each decodeTable call cuts a table into chunks,
 * decodes each chunk through toMaskedChars and then decodeChars, and writes the results into one
 * shared array. The second call starts at the index returned by the first, and the constants are
 * then read from that array by position.
 */
package com.jetbrains.toolbox.datamodel

class ProductOverviewAdditionalLinkType {
  companion object {
    @JvmField val HOMEPAGE: String
    @JvmField val DOCUMENTATION: String
    @JvmField val BLOG: String
    @JvmField val SLACK: String
    @JvmField val TWITTER: String
    @JvmField val YOUTUBE: String
    @JvmField val FEEDBACK: String
    @JvmField val ISSUE_TRACKER: String
    @JvmField val WHATS_NEW: String
    @JvmField val OTHER: String

    init {
      val strings = arrayOfNulls<String>(10)
      // Two encoded tables, each with its own first chunk length and key
      val count = decodeTable("", '\b', 114, strings, 0)
      decodeTable("", '\r', 79, strings, count)

      // Indices do not follow declaration order, so reordering chunks in either table changes
      // which value each constant receives.
      YOUTUBE = strings[9] as String
      OTHER = strings[4] as String
      SLACK = strings[6] as String
      WHATS_NEW = strings[5] as String
      TWITTER = strings[1] as String
      BLOG = strings[2] as String
      FEEDBACK = strings[0] as String
      HOMEPAGE = strings[3] as String
      DOCUMENTATION = strings[8] as String
      ISSUE_TRACKER = strings[7] as String
    }

    // Splits the table into chunks; each chunk is followed by the length of the next one
    private fun decodeTable(table: String, firstLength: Char, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength.code
      var pos = -1
      while (true) {
        pos++
        out[count++] = decodeChars(key, toMaskedChars(table.substring(pos, pos + length)))
        pos += length
        if (pos >= table.length) {
          return count
        }
        // The character code after a chunk gives the next chunk's length; the pos++ at the loop
        // top then steps past that length character.
        length = table[pos].code
      }
    }

    private fun toMaskedChars(chunk: String): CharArray {
      val chars = chunk.toCharArray()
      if (chars.size < 2) {
        // Only one-character chunks get this extra XOR with 7 before decodeChars runs.
        chars[0] = (chars[0].code xor 7).toChar()
      }
      return chars
    }

    private fun decodeChars(key: Int, chars: CharArray): String {
      var i = 0
      while (chars.size > i) {
        // The mask repeats every seven characters: position 8 uses 26, so with key 114 the
        // character is XORed with 114 xor 26 = 104.
        val mask = when (i % 7) {
          0 -> 50
          1 -> 26
          2 -> 121
          3 -> 47
          4 -> 73
          5 -> 93
          else -> 7
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
        ++i
      }
      return String(chars).intern()
    }
  }
}
