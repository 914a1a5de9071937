package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The settings of the shell scripts that start tools.
 */
@Serializable
class ShellScriptsSettings
