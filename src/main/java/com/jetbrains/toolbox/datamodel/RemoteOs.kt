package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The operating system that a patch is for.
 */
@Serializable
class RemoteOs
