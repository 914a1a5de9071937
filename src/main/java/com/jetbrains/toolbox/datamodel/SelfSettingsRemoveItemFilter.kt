/*
 * A predicate matching an ApplicationIdAndChannel whose application and channel IDs both equal the
 * ones given at construction.
 */
package com.jetbrains.toolbox.datamodel

internal class SelfSettingsRemoveItemFilter(
    private val applicationId: String,
    private val channelId: String
) : (ApplicationIdAndChannel) -> Boolean {
    override operator fun invoke(channel: ApplicationIdAndChannel) =
        channel.applicationId == applicationId && channel.channelId == channelId
}
