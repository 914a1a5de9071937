package com.jetbrains.toolbox

/**
 * Two optional texts, joined into one.
 */
class Strings(private val first: String?, private val second: String?) {
    /** The texts that are present, one a line, or null when there are none. */
    fun join(): String? = listOfNotNull(first, second).takeIf { it.isNotEmpty() }?.joinToString("\n")
}
