/*
 * Serializable enterprise account record under the "toolbox-enterprise" name, holding identity, a
 * token-expired flag defaulting to false, and optional refresh timing.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("toolbox-enterprise")
data class ToolboxEnterpriseAccountInfo(
  override val id        : String,
  val email              : String,
  val username           : String,
  val tokenExpired       : Boolean = false,
  override val lastRefreshedAt: Long? = null,
  override val refreshExpiresIn: Long? = null,
): UserInfo() {
  /**
   * Copied from username when the object is built, so the display name always equals the username.
   */
  override val fullName: String = username
}
