package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The extra feed data of a .NET tool.
 */
@Serializable
class ReSharperData
