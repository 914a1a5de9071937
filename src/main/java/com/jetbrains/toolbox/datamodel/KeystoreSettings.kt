package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The settings of the key store used for network connections.
 */
@Serializable
class KeystoreSettings
