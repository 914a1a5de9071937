package com.jetbrains.toolbox.accounts

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
sealed class SecureAccountToken {
  abstract val authorizationHeader: String

  /**
   * Actual access token.
   */
  abstract val accessToken: String

  /**
   * Token used to refresh the access token if needed.
   */
  abstract val refreshToken: String

  /**
   * The type of token.
   */
  abstract val tokenType: String

  abstract val expiresAt: Long

  fun isExpiredOrAlmostExpired(): Boolean {
    val secondsLeft = expiresAt - Instant.now().epochSecond
    return secondsLeft <= 2 * 60L
  }
  companion object {
  private val sealedSerialName: String = decodeXor(66,
   toXorChars(""))

  private fun toXorChars(s: String): CharArray {
    val cs = s.toCharArray()
    if (cs.size < 2) {
      cs[0] = (cs[0].code xor 67).toChar()
    }
    return cs
  }

  // XORs every char with the key combined with a 7-step rotating mask
  private fun decodeXor(key: Int, cs: CharArray): String {
    for (i in cs.indices) {
      val mask = when (i % 7) {
        0 -> 118
        1 -> 35
        2 -> 36
        3 -> 52
        4 -> 66
        5 -> 46
        else -> 67
      }
      cs[i] = (cs[i].code xor (key xor mask)).toChar()
    }
    return String(cs).intern()
  }
}
}
