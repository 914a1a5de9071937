package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * How a feed item is uninstalled.
 */
@Serializable
class UninstallOptions
