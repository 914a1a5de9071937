/*
 * Pairs an optional selected quality, which may be null, with the list of available quality
 * levels.
 */
package com.jetbrains.toolbox.datamodel

data class ToolUpdateQuality(
    val selected: ApplicationQuality?,
    val levels: List<ToolUpdateQualityLevel>,
)
