package com.jetbrains.toolbox.datamodel

/**
 * A product overview in the user's language.
 */
data class ApplicationManagerModelProductOverview(
    val htmlDescription: String,
    val additionalLinks: List<ApplicationManagerModelAdditionalLink>,
)
