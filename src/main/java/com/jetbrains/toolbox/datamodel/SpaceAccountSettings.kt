package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The internal settings of the team-server account.
 */
@Serializable
class SpaceAccountSettings
