/*
 * Holds one serializable application entry, maps JSON keys such as is_installed onto properties,
 * and defines sort order; the companion builds entries from local feed items (installed) or remote
 * ones (not installed, not detected), using any non-empty custom name as title.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.LocalFeedItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenItem (
    val key: String,

    @SerialName("id")
    val applicationType: String,

    @SerialName("channel_id")
    val channelId: String = "",

    @SerialName("is_installed")
    val installed : Boolean,

    @SerialName("is_detected")
    val detected : Boolean = false,

    val title: String,
    @SerialName("icon_url")
    val iconUrl : String,
    val build : String
) : Comparable<OpenItem> {
    /**
     * Installed items sort first; among installed ones, undetected precede detected, then titles
     * decide, so installed detected "A" follows installed undetected "B".
     */
    override fun compareTo(other: OpenItem): Int {
        return if (this.installed != other.installed) {
            if (this.installed) -1 else 1
        } else if (this.installed) {
            if (this.detected == other.detected) {
                this.title.compareTo(other.title)
            } else {
                if (this.detected) 1 else -1
            }
        } else this.title.compareTo(other.title)
    }
    companion object {
        fun fromFeedItem (baseItem: LocalFeedItem, customName: String) = OpenItem(
            "${baseItem.feedItem.applicationType}_${baseItem.channel.channelId}",
            baseItem.applicationType, baseItem.channelId, true, baseItem.isDetected(),
            if (customName.isNotEmpty()) customName  else baseItem.feedItem.getPresentableFullNameAndVersion(),
            baseItem.feedItem.iconUrl, baseItem.build )

        /**
         * The key appends the item's hashCode rather than a channel id, and channel id stays
         * empty.
         */
        fun fromFeedItem (baseItem: RemoteFeedItem, customName: String = "") = OpenItem(
             "${baseItem.applicationType}_${baseItem.hashCode()}", baseItem.applicationType, "", false, false,
            if (customName.isEmpty()) baseItem.getPresentableFullNameAndVersion()  else customName ,
            baseItem.iconUrl, baseItem.build)
    }
}
