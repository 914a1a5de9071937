package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The settings shared by all tools.
 */
@Serializable
class ToolsSettings
