/*
 * Serializable value pairing an authenticator type with a token type, compared and hashed on both
 * fields. The companion builds a string table once by XOR-decoding length-prefixed chunks. Its
 * constants and preset instances index that table, so it must exist before they initialise.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In serialized form the source property goes under the key "type".
 */
@Serializable
data class Authenticator(
  @SerialName("type")
  val source: String,
  @SerialName("token_type")
  val tokenType: String
) {
  /**
   * Builds the text from table entries 0 and 8 around the two fields, closed by ")".
   */
  override fun toString(): String {
    return decodedStrings[0] + source + decodedStrings[8] + tokenType + ")"
  }

  override fun hashCode(): Int {
    var result = source.hashCode()
    // Combines the same two fields that equals compares, so equal objects hash alike.
    result = 31 * result + tokenType.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Authenticator) return false

    if (source != other.source) return false
    if (tokenType != other.tokenType) return false

    return true
  }

  companion object {
    /**
     * Declared first because companion initialisers run in source order and the values below index
     * this table.
     */
    private val decodedStrings: Array<String> = decodeStrings()

    @JvmField
    val ENTERPRISE = decodedStrings[5]
    @JvmField
    val JETBRAINS_ACCOUNT = decodedStrings[6]

    val JBA = Authenticator(source = decodedStrings[9], tokenType = decodedStrings[1])

    val Enterprise = Authenticator(source = decodedStrings[11], tokenType = decodedStrings[4])

    private fun decodeStrings(): Array<String> {
      val result = arrayOfNulls<String>(12)
      var index = 0
      // Each encoded chunk is preceded by its length; the first length is given up front
      var encoded: String = ""
      var length = encoded.length
      var chunkLength = '\u0015'.code
      var position = -1
      var key = 118
      // Each pass decodes chunkLength chars after position, then reads the char just past the
      // chunk as the next length. With length 3 from 0, it decodes 0..2, reads index 3, then
      // resumes at 4.
      while (true) {
        position++
        result[index++] = decodeString(key, prepare(encoded.substring(position, position + chunkLength)))
        position += chunkLength
        if (position >= length) break
        chunkLength = encoded[position].code
      }
      encoded = ""
      length = encoded.length
      chunkLength = '\t'.code
      position = -1
      key = 73
      while (true) {
        position++
        result[index++] = decodeString(key, prepare(encoded.substring(position, position + chunkLength)))
        position += chunkLength
        if (position >= length) break
        chunkLength = encoded[position].code
      }
      @Suppress("UNCHECKED_CAST")
      return result as Array<String>
    }

    private fun prepare(encoded: String): CharArray {
      val chars = encoded.toCharArray()
      // Single-char chunks get an extra XOR with 0x23 first.
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x23).toChar()
      }
      return chars
    }

    private fun decodeString(key: Int, encryptedString: CharArray): String {
      for (i in encryptedString.indices) {
        val encryptedChar = encryptedString[i]
        val mask = when (i % 7) {
          0 -> 63
          1 -> 13
          2 -> 35
          3 -> 118
          4 -> 96
          5 -> 88
          else -> 35
        }
        // XOR with the same key and mask restores the input, so this step inverts itself.
        encryptedString[i] = (encryptedChar.code xor (key xor mask)).toChar()
      }
      return String(encryptedString).intern()
    }
  }
}
