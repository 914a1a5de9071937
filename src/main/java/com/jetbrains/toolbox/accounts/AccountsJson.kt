/*
 * Serializable holder for provider and account lists; either list decodes as empty when absent.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.Serializable

@Serializable
class AccountsJson(
  val providers: List<ProviderInfo> = listOf(),
  val accounts: List<UserInfo> = listOf()
)
