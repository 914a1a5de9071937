package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A link of a product overview, with its translations.
 */
@Serializable
data class ProductOverviewAdditionalLink(
    val type: String = "",
    val name: String = "",
    @SerialName("name_i18n")
    val nameTranslated: Map<String, String> = emptyMap(),
    val link: String = "",
    @SerialName("link_i18n")
    val linkTranslated: Map<String, String> = emptyMap(),
)
