/*
 * Wraps signed enterprise config bytes with a base URL, verifying and parsing them into an
 * EnterpriseConfig when constructed, and saves them as JSON of the base URL plus the Base64 signed
 * bytes, which deserialize reads back.
 */
package com.jetbrains.toolbox.enterprise

import com.jetbrains.toolbox.datamodel.jsonx
import java.util.Base64
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Enterprise config together with the signed bytes it was read from
 */
class SignedEnterpriseConfig(val baseURL: String, private val bytes: ByteArray, signatures: EnterpriseSignatureManager) {
  /**
   * Runs at construction, so every instance, including ones built by deserialize, passes its bytes
   * through verify before parsing.
   */
  val config: EnterpriseConfig = jsonx.decodeFromString(signatures.verify(bytes).decodeToString())
  val feedURL: String = config.feedURL
  val authURL: String = config.authURL

  companion object {
    fun deserialize(byteArray: ByteArray, signatures: EnterpriseSignatureManager): SignedEnterpriseConfig {
      val data = jsonx.decodeFromString<SerializableSignedEnterpriseConfig>(byteArray.decodeToString())
      return SignedEnterpriseConfig(data.baseURL, Base64.getDecoder().decode(data.signedConfig), signatures)
    }
  }

  private fun toSerializable(): SerializableSignedEnterpriseConfig {
    // Keeps the original signed bytes rather than the parsed config, so reloading verifies them
    // again.
    return SerializableSignedEnterpriseConfig(baseURL, Base64.getEncoder().encodeToString(bytes))
  }

  fun serialize(): ByteArray {
    return jsonx.encodeToString(toSerializable()).encodeToByteArray()
  }

  @Serializable
  private data class SerializableSignedEnterpriseConfig(val baseURL: String, val signedConfig: String)
}
