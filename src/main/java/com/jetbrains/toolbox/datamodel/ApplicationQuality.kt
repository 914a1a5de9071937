/*
 * Models a release quality channel that deserializes from snake_case keys, ranks channels by an
 * order value and builds its default from an internal string table. A lower order ranks better,
 * and only positive orders count as valid. The companion decodes the table from two runs of
 * length-prefixed chunks, each with its own key.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplicationQuality(
  val description: String = "",
  val name: String = "",
  @SerialName("order_value") val order: Int,
  @SerialName("name_i18n") val nameTranslated: Map<String, String> = mapOf(),
  @SerialName("description_i18n") val descriptionTranslated: Map<String, String> = mapOf(),
) {
  fun isValid(): Boolean {
    return order > 0
  }

  /**
   * A lower order wins, so order 3 beats order 5; equal orders return false both ways.
   */
  fun isBetterThan(q: ApplicationQuality): Boolean {
    return order < q.order
  }

  companion object {
    private val strings: Array<String> = decodeStrings()

    /**
     * Companion initializers run in declaration order, so strings must be filled before index 4 is
     * read.
     */
    @JvmStatic
    val default = ApplicationQuality("", strings[4], 10000)

    // Encoded string table: two parts of length-prefixed chunks, each decoded with its own key.
    private fun decodeStrings(): Array<String> {
      val array = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 21
      var key = 112
      var offset = -1
      var secondPart = false
      while (true) {
        offset++
        array[count++] = decode(key, prepare(data.substring(offset, offset + chunkLength)))
        offset += chunkLength
        if (offset < length) {
          // The char right after a chunk gives the next chunk's length.
          chunkLength = data[offset].code
          continue
        }
        // Once the first part is used up, the loop switches to the second part's key and start
        // length, then exits after that part.
        if (secondPart) {
          break
        }
        secondPart = true
        data = ""
        length = data.length
        chunkLength = 7
        key = 76
        offset = -1
      }
      @Suppress("UNCHECKED_CAST")
      return array as Array<String>
    }

    private fun prepare(chunk: String): CharArray {
      val chars = chunk.toCharArray()
      if (chars.size < 2) {
        // One-char chunks get an extra XOR with 0x27.
        chars[0] = (chars[0].code xor 0x27).toChar()
      }
      return chars
    }

    private fun decode(key: Int, chars: CharArray): String {
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 91
          1 -> 35
          2 -> 121
          3 -> 74
          4 -> 38
          5 -> 3
          else -> 39
        }
        // Index 8 takes mask 35, since 8 % 7 is 1.
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }
  }
}
