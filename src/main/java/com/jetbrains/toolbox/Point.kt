/*
 * Immutable integer coordinate pair with value equality. Its text form is built from labels in a
 * string table decoded when the class loads. `Zero` is a shared instance for the origin.
 */
package com.jetbrains.toolbox

data class Point(val x: Int, val y: Int) {
  companion object {
    // Strings are stored obfuscated and decoded once when the class is loaded.
    private val stringTable: Array<String> = run {
      val table = arrayOfNulls<String>(2)
      decodeSegment(table, 0, "", 4, 119)
      @Suppress("UNCHECKED_CAST")
      table as Array<String>
    }

    private fun decodeSegment(table: Array<String?>, start: Int, data: String, firstLength: Int, key: Int): Int {
      var count = start
      var length = firstLength
      var index = -1
      while (true) {
        index++
        table[count++] = decode(key, prepare(data.substring(index, index + length)))
        index += length
        if (index >= data.length) return count
        length = data[index].code
      }
    }

    /**
     * Only one-character strings are XORed here with 0x49 before decoding.
     */
    private fun prepare(s: String): CharArray {
      val chars = s.toCharArray()
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x49).toChar()
      }
      return chars
    }

    /**
     * The mask cycles every 7 chars. For example, with key 119 at index 0, 119 xor 111 = 24, and
     * that value is XORed into the char.
     */
    private fun decode(key: Int, chars: CharArray): String {
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 111
          1 -> 90
          2 -> 24
          3 -> 69
          4 -> 30
          5 -> 27
          else -> 73
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }

    val Zero: Point = Point(0, 0)
  }

  override fun toString(): String {
    // Table entry 1 comes before x, entry 0 sits between x and y, and a literal ")" closes the
    // text.
    return (stringTable[1] + x + stringTable[0] + y + ")")
  }

  /**
   * Uses the same two fields as equals, so equal points hash alike. For example, Point(1, 2) gives
   * 1 * 31 + 2 = 33.
   */
  override fun hashCode(): Int {
    return x.hashCode() * 31 + y.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Point) return false

    return (x == other.x) &&
        (y == other.y)
  }
}
