package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The settings of updates.
 */
@Serializable
class UpdateSettings
