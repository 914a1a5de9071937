/*
 * Groups a quality choice and a major-version choice; majorVersion carries the serial name
 * major_version.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.SerialName

data class ToolUpdateFilter(
    val quality: ToolUpdateQuality,
    @SerialName("major_version") val majorVersion: ToolUpdateVersion,
)
