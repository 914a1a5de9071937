package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.RemoteFeedItem
import java.io.File

/**
 * A feed item installed on this machine.
 */
interface LiteLocalFeedItem {
    val feedItem: RemoteFeedItem

    fun getApplicationDir(): File
}
