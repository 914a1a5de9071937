package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The settings of one installed channel of a tool.
 */
@Serializable
class ChannelSettings
