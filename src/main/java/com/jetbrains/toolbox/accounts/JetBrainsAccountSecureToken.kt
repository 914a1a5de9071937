/*
 * Holds a JetBrains account's OAuth2 tokens in a serializable form, built from an OAuth2Token, and
 * supplies a bearer header for requests.
 */
package com.jetbrains.toolbox.accounts

import com.jetbrains.toolbox.datamodel.OAuth2Token
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name is the type tag used when this is serialized polymorphically as a
 * SecureAccountToken.
 */
@Serializable
@SerialName("jetbrains-account")
data class JetBrainsAccountSecureToken(
  @SerialName("access_token")
  override val accessToken: String,
  @SerialName("id_token")
  val idToken: String,
  @SerialName("refresh_token")
  override val refreshToken: String,
  val scope: String,
  @SerialName("token_type")
  override val tokenType: String,
  @SerialName("expires_at")
  override val expiresAt: Long
) : SecureAccountToken() {
  /**
   * Each source field must be non-null; any null makes its !! throw NullPointerException.
   */
  public constructor(oAuth2Token: OAuth2Token) : this(
    oAuth2Token.accessToken!!,
    oAuth2Token.idToken!!,
    oAuth2Token.refreshToken!!,
    oAuth2Token.scope!!,
    oAuth2Token.tokenType!!,
    oAuth2Token.expiresAt!!
  )
  
  /**
   * The header sends the ID token, not the access token, after the Bearer prefix.
   */
  override val authorizationHeader: String get() = "Bearer $idToken"
}
