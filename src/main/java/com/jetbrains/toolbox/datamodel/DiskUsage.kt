/*
 * Holds two byte counts, old builds and download cache, both defaulting to zero.
 */
package com.jetbrains.toolbox.datamodel

data class DiskUsage(val oldBuildsBytes: Long = 0, val downloadCacheBytes: Long = 0)
