package com.jetbrains.toolbox

/**
 * The filters that an update of the application itself must pass.
 */
data class SelfUpdateFilter(val filters: List<String>)
