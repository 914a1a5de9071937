/*
 * Pairs a remote application manager entry model with one remote feed item as a single value.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationManagerModelRemoteEntryModel
import com.jetbrains.toolbox.datamodel.RemoteFeedItem

data class ToolAndItem(
    val tool: ApplicationManagerModelRemoteEntryModel,
    val item: RemoteFeedItem
)
