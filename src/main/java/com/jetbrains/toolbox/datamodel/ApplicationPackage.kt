/*
 * Describes a feed item's package. Every field has a default, so a feed entry may leave any of
 * them out.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The file that installs a feed item.
 */
@Serializable
data class ApplicationPackage(
    val url: String = "",
    val size: Long = 0,
    val type: ApplicationPackageType? = null,
    val checksums: List<RemoteChecksum> = emptyList(),
    val auth: Authenticator? = null,
) {
    /**
     * A package is valid once any URL is set.
     */
    val isValid: Boolean get() = url.isNotEmpty()
}
