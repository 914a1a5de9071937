/*
 * Carries a license agreement's HTML text and whether it must be accepted.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations bind full_html and is_required to these properties.
 */
@Serializable
data class LicenseAgreement(@SerialName("full_html") val fullHtml: String, @SerialName("is_required") val required: Boolean)
