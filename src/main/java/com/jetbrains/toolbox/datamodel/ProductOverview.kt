/*
 * Describes a product overview for kotlinx.serialization, mapping its snake_case serial names onto
 * Kotlin properties.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to empty, so decoding still succeeds when any of these keys is absent.
 */
@Serializable
data class ProductOverview(
    @SerialName("html_description")
    val htmlDescription: String = "",
    @SerialName("html_description_i18n")
    val htmlDescriptionTranslated: Map<String, String> = emptyMap(),
    @SerialName("additional_links")
    val additionalLinks: List<ProductOverviewAdditionalLink> = emptyList()
)
