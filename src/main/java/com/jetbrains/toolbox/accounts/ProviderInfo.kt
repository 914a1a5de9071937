/*
 * Declares a serializable sealed provider hierarchy with a fixed serial name for the JetBrains
 * account subtype; the companion builds a private string once, when the class loads, by XORing
 * each character.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ProviderInfo {

  /**
   * This name is written as the type discriminator during polymorphic serialization, so changing
   * it stops previously stored values from deserializing.
   */
  @SerialName("jetbrains-account")
  class JetBrainsAccount : ProviderInfo()

  companion object {
  private val sealedSerialName: String = decodeXor(42,
   toXorChars(""))

  private fun toXorChars(s: String): CharArray {
    val cs = s.toCharArray()
    if (cs.size < 2) {
      cs[0] = (cs[0].code xor 50).toChar()
    }
    return cs
  }

  // XORs every char with the key combined with a 7-step rotating mask
  private fun decodeXor(key: Int, cs: CharArray): String {
    for (i in cs.indices) {
      // The mask repeats every seven positions, so index 8 reuses the index-1 mask.
      val mask = when (i % 7) {
        0 -> 25
        1 -> 101
        2 -> 92
        3 -> 61
        4 -> 123
        5 -> 57
        else -> 50
      }
      cs[i] = (cs[i].code xor (key xor mask)).toChar()
    }
    return String(cs).intern()
  }
}
}
