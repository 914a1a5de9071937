package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * What the output of a patch run must not contain.
 */
@Serializable
data class PatchAsserts(val stopwords: PatchAssertsStopwords = PatchAssertsStopwords())
