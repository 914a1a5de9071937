/*
 * Holds identity claims decoded from an OIDC token with kotlinx.serialization, mapping snake_case
 * JSON keys onto Kotlin properties.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
class JetBrainsAccountOIDCToken(
  val sub: String,
  @SerialName("full_name")
  val fullName: String? = null,
  @SerialName("jba_login")
  val jbaLogin: String,
  @SerialName("account_id")
  val accountId: String? = null,
  @JsonNames("user_id", "account_uid")
  val accountUid: String,
  val email: String? = null,
)
