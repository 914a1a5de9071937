package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A tool that a feed item replaces.
 */
@Serializable
data class SupersededApplication(val id: String)
