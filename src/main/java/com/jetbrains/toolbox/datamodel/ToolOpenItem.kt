/*
 * Describes a tool to open, with its key, privacy flag, channel, install directory and a nested
 * feed entry, as kotlinx serializable data. fromFeedItem builds that nested entry from a
 * RemoteFeedItem.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * On the wire, isPrivate uses the key "is_private_open_item" and feedItem uses "feed_item".
 */
@Serializable
data class ToolOpenItem
    (
    val key: String,
    @SerialName("is_private_open_item")
    val isPrivate: Boolean,
    val channel: String,
    val installDir: String,
    @SerialName("feed_item")
    val feedItem: FeedItem,
) {
    // Because iconUrl has a default, input without "icon_url" still decodes.
    @Serializable
    class FeedItem
        (
        @SerialName("id")
        val applicationType: String,
        val name: String,
        val title: String,
        @SerialName("icon_url")
        val iconUrl: String = "",
        val version: String,
        @SerialName("major_version")
        val majorVersion: ApplicationMajorVersion,
        val build: String,
    )

    companion object {
        // The remote item's name is used as the title as well.
        fun fromFeedItem(feedItem: RemoteFeedItem): FeedItem {
            // Every other field is copied unchanged from the remote item.
            return FeedItem(
                applicationType = feedItem.applicationType,
                name = feedItem.name,
                title = feedItem.name,
                iconUrl = feedItem.iconUrl,
                version = feedItem.version,
                majorVersion = feedItem.majorVersion,
                build = feedItem.build,
            )
        }
    }
}
