package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The address of an enterprise feed.
 */
@Serializable
class ToolboxFeedUrl
