/*
 * Holds required auth settings and a list of feed URLs, serializable with kotlinx.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * Input that has no feeds field decodes to an empty list.
 */
@Serializable
data class ToolboxEnterpriseSettings(
  val auth: ToolboxEnterpriseAuthSettings,
  val feeds: List<ToolboxFeedUrl> = emptyList()
)
