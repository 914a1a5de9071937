package com.jetbrains.toolbox.datamodel

/**
 * Something that is downloaded from a feed.
 */
interface DownloadableItem {
    val checksums: List<RemoteChecksum>
    val auth: Authenticator?
    val downloadUrl: String
    val downloadSize: Long
}
