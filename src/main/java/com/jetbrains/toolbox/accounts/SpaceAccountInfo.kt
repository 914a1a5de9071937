/*
 * Models a Space user account as a serializable UserInfo, deriving its id from username and its
 * full name from first and last names.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, this serial name identifies the subtype.
 */
@Serializable
@SerialName("space-account")
data class SpaceAccountInfo(
  val firstName: String,
  val lastName: String,
  val username: String,
  val userpicUrl: String? = null,
  val instanceUrl: String,
  override val lastRefreshedAt: Long?,
  override val refreshExpiresIn: Long?,
) : UserInfo() {
  override val id: String get() = username

  /**
   * Joins the two names with one space, so "Ann" and "Lee" give "Ann Lee".
   */
  override val fullName: String get() = "$firstName $lastName"
}
