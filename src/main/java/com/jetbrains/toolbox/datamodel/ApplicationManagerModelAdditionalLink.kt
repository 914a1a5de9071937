package com.jetbrains.toolbox.datamodel

/**
 * A link of a product overview in the user's language.
 */
data class ApplicationManagerModelAdditionalLink(val type: String, val name: String, val link: String)
