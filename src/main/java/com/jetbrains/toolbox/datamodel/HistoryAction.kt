package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The type of an action in the installation history.
 */
@Serializable
class HistoryAction
