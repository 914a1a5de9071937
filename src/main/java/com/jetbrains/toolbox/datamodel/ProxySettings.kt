package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The proxy settings.
 */
@Serializable
class ProxySettings
