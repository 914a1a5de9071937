package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A major version of a tool; a higher order is a newer version.
 */
@Serializable
data class ApplicationMajorVersion(val order: Int) : Comparable<ApplicationMajorVersion> {
    override fun compareTo(other: ApplicationMajorVersion): Int = order.compareTo(other.order)

    companion object {
        val MAX = ApplicationMajorVersion(Int.MAX_VALUE)
    }
}
