/*
 * Describes one downloadable patch between two builds, read from JSON with snake_case keys,
 * exposing its url and size through DownloadableItem and sorting by build.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemotePatchItem(
    @SerialName("application_id")
    val applicationType: String,
    @SerialName("from_build")
    val buildFrom: String,
    @SerialName("to_build")
    val buildTo: String,
    val os: RemoteOs,
    val type: String,
    val url: String,
    val size: Long,
    override val checksums: List<RemoteChecksum>,
    override val auth: Authenticator? = null,
    val command: List<String> = listOf(),
    val asserts: PatchAsserts? = null
) : Comparable<RemotePatchItem>, DownloadableItem {
    override val downloadUrl get() = url
    override val downloadSize get() = size

    /**
     * Only the application id and both build strings must be non-empty; os, url and size go
     * unchecked.
     */
    fun isValid() = (applicationType != "") && (buildFrom != "") && (buildTo != "")

    override fun compareTo(other: RemotePatchItem): Int {
        // Source build, compared as a Version, decides first; only equal sources fall back to
        // target, so 1.0→1.2 precedes 1.0→1.3.
        return if (buildFrom == other.buildFrom) Version(buildTo).compareTo(Version(other.buildTo))
        else Version(buildFrom).compareTo(Version(other.buildFrom))
    }
}
