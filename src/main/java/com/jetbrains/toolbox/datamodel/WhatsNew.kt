/*
 * Serializable holder of optional HTML from the full_html key and an optional link, both null when
 * missing.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WhatsNew(
    @SerialName("full_html") val fullHtml: String? = null,
    val link: WhatsNewLink? = null
)
