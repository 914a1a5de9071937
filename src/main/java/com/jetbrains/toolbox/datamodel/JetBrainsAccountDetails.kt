/*
 * Holds account details decoded by kotlinx.serialization, mapping the snake_case keys full_name
 * and jba_login onto Kotlin properties.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent optional keys decode as null, but sub has no default, so input lacking it fails to
 * decode.
 */
@Serializable
data class JetBrainsAccountDetails(
  @SerialName("full_name") val fullName: String? = null,
  @SerialName("jba_login") val login: String? = null,
  val sid: String? = null,
  val sub: String
)
