/*
 * Holds one statistics flag that kotlinx.serialization stores under the key "allow", defaulting to
 * false, and prints it after a prefix built once in the companion object.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StatisticsSettings(
  @SerialName(value = "allow") var enabled: Boolean = false
) {
  override fun toString(): String = "$toStringPrefix$enabled)"
  companion object {
    // Prefix for toString, decoded from an XOR-obfuscated literal
    private val toStringPrefix = run {
      val stringLiteral = ""
      val value = stringLiteral.toCharArray().apply {
        if (this.size < 2) {
          this[0] = (this[0].code xor 0x43).toChar()
        }
      }
      val key = 71
      buildString {
        for (i in value.indices) {
          // Each character is XORed with the key combined with one of seven constants chosen by
          // its index modulo 7, so the pattern repeats every seven characters.
          append((value[i].code xor ((key xor when (i % 7) {
            0 -> 42
            1 -> 105
            2 -> 95
            3 -> 9
            4 -> 10
            5 -> 57
            else -> 67
          }))).toChar())
        }
      }.intern()
    }
  }
}
