/*
 * Serializable enterprise settings: company name, optional logo URL defaulting to null, and
 * required auth and feed URLs.
 */
package com.jetbrains.toolbox.enterprise

import kotlinx.serialization.Serializable

@Serializable
data class EnterpriseConfig(
  val company: String,
  val companyLogoURL: String? = null,
  val authURL: String,
  val feedURL: String,
)
