/*
 * Holds an account's id, name and refresh times, written to JSON with the type
 * "jetbrains-account".
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("jetbrains-account")
data class JetBrainsAccountInfo(
  override val id: String,
  override val fullName: String,
  val tokenExpired: Boolean = false,
  override val lastRefreshedAt: Long? = null,
  override val refreshExpiresIn: Long? = null,
) : UserInfo()
