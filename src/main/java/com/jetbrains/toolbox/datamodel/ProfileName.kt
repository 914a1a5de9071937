/*
 * Holds a serializable first and last name, and toString builds its text from fragments decoded
 * once, when the companion initializes, into a six-slot array. decodeAll fills that array from two
 * encoded tables, and the second call continues at the index returned by the first. The decoding
 * uses length-prefixed chunks, an extra XOR for one-character chunks and a seven-step positional
 * XOR, with constants of its own.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class ProfileName(
    val firstName: String,
    val lastName: String
) {
  /**
   * Only slots 0 and 2 of the decoded array are used here; the closing parenthesis is a literal.
   */
  override fun toString(): String = "${strings[0]}$firstName${strings[2]}$lastName)"

  companion object {
    private val strings: Array<String?> = decodeAll()

    private fun decodeAll(): Array<String?> {
      val strings = arrayOfNulls<String>(6)
      // Two encoded tables, each with its own first chunk length and key
      val count = decodeTable("", '\u0016', 73, strings, 0)
      decodeTable("", '\b', 54, strings, count)
      return strings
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
        length = table[pos].code
      }
    }

    private fun toMaskedChars(chunk: String): CharArray {
      val chars = chunk.toCharArray()
      if (chars.size < 2) {
        // One-character chunks are XORed with 0x51 here, before the positional XOR in decodeChars.
        chars[0] = (chars[0].code xor 0x51).toChar()
      }
      return chars
    }

    private fun decodeChars(key: Int, chars: CharArray): String {
      var i = 0
      while (chars.size > i) {
        val mask = when (i % 7) {
          0 -> 15
          1 -> 126
          2 -> 111
          3 -> 100
          4 -> 69
          5 -> 74
          else -> 81
        }
        // For example, position 1 uses mask 126, so with key 73 the character is XORed with 73 xor
        // 126 = 55.
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
        ++i
      }
      return String(chars).intern()
    }
  }
}
