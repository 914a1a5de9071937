package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The steps run after installing or before uninstalling a tool.
 */
@Serializable
data class AdditionalInstallAction(val steps: List<AdditionalInstallStep> = emptyList())
