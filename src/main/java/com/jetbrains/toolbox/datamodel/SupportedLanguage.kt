package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A language that a feed item supports.
 */
@Serializable
class SupportedLanguage
