/*
 * Holds an OAuth2 account token that can be serialized, built from a complete OAuth2Token and
 * later merged with partial OAuth2Token values through updateFrom.
 */
package com.jetbrains.toolbox.accounts

import com.jetbrains.toolbox.datamodel.OAuth2Token
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("toolbox-enterprise")
data class ToolboxEnterpriseSecureToken(
  @SerialName("access_token")
  override val accessToken: String,
  @SerialName("refresh_token")
  override val refreshToken: String,
  val scope: String,
  @SerialName("token_type")
  override val tokenType: String,
  @SerialName("expires_at")
  override val expiresAt: Long,
) : SecureAccountToken() {
  /**
   * Every field must be non-null here, or the `!!` throws NullPointerException.
   */
  constructor(oAuth2Token: OAuth2Token) : this(
    accessToken = oAuth2Token.accessToken!!,
    refreshToken = oAuth2Token.refreshToken!!,
    scope = oAuth2Token.scope!!,
    tokenType = oAuth2Token.tokenType!!,
    expiresAt = oAuth2Token.expiresAt!!
  )

  /**
   * For tokenType "Bearer" and accessToken "abc" this yields "Bearer abc".
   */
  override val authorizationHeader: String get() = "$tokenType $accessToken"

  /** Produces new object with all not-null values from [token] */
  fun updateFrom(token: OAuth2Token): ToolboxEnterpriseSecureToken {
    // A response that carries only a new access token and expiry keeps the existing refresh token,
    // scope and type.
    return copy(
      accessToken = token.accessToken ?: accessToken,
      refreshToken = token.refreshToken ?: refreshToken,
      scope = token.scope ?: scope,
      tokenType = token.tokenType ?: tokenType,
      expiresAt = token.expiresAt ?: expiresAt,
    )
  }
}
