/*
 * Describes one quality level: its selected flag, its item, its quality and channel settings that
 * may be null.
 */
package com.jetbrains.toolbox.datamodel

data class ToolUpdateQualityLevel(
    val selected: Boolean,
    val item: ApplicationManagerModelApplicationQuality,
    val appQuality: ApplicationQuality,
    val settings: ChannelSettings?,
)
