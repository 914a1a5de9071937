package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The settings of the account.
 */
@Serializable
class JetBrainsAccountSettings
