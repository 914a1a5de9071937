package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A single action in the installation history.
 *
 * @property action the type of action performed
 * @property item the remote feed item that was acted upon
 * @property timestamp the timestamp of the action
 */
@Serializable
data class InstallationHistoryEntry(
    val action: HistoryAction,
    val item: RemoteFeedItem,
    val timestamp: String
)
