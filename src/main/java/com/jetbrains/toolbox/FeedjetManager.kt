/*
 * Offers install proposals for RemoteFeedItem through a slot, plus a suspending call that installs
 * an item.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.RemoteFeedItem

interface FeedjetManager {
    val proposeInstallItem: Slot<RemoteFeedItem>

    suspend fun installFeedjet(tool: RemoteFeedItem)
}
