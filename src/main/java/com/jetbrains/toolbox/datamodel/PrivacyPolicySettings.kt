/*
 * Holds an accepted version string, read and written under the key eua_accepted_version, and
 * prints it through toString after a prefix the companion object builds once via prepare then
 * decode.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrivacyPolicySettings(
  @SerialName("eua_accepted_version") var acceptedVersion: String? = null
) {
  override fun toString(): String {
    // A null version prints as "null", followed by the closing parenthesis.
    return "$toStringPrefix$acceptedVersion)"
  }

  companion object {
    @JvmStatic
    private val toStringPrefix: String = decode(122, prepare(""))

    private fun prepare(s: String): CharArray {
      val chars = s.toCharArray()
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x2e).toChar()
      }
      return chars
    }

    // XORs each char with the key combined with a position-dependent mask
    private fun decode(key: Int, chars: CharArray): String {
      for (index in chars.indices) {
        // Masks repeat every 7 positions, so index 7 reuses index 0's mask 14; with key 122, that
        // char is XORed with 122 xor 14 = 116.
        val mask = when (index % 7) {
          0 -> 14
          1 -> 82
          2 -> 39
          3 -> 46
          4 -> 13
          5 -> 34
          else -> 46
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      // intern returns the pooled canonical instance of the result.
      return String(chars).intern()
    }
  }
}
