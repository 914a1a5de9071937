package com.jetbrains.toolbox

/**
 * An installed channel of a tool.
 */
data class LocalChannel(val channelId: String)
