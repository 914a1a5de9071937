package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The shell scripts of one tool.
 */
@Serializable
class ShellScriptsModel
