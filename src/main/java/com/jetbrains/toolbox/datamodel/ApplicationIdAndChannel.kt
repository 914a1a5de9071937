package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A tool and one of its channels.
 */
@Serializable
data class ApplicationIdAndChannel(val applicationId: String, val channelId: String) {
    companion object {
        val empty = ApplicationIdAndChannel("", "")
    }
}
