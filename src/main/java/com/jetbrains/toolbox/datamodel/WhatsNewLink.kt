package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A link to the news of a release.
 */
@Serializable
class WhatsNewLink
