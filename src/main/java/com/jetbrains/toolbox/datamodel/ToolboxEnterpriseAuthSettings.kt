package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The sign-in settings of an enterprise server.
 */
@Serializable
class ToolboxEnterpriseAuthSettings
