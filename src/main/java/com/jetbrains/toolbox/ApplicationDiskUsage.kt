/*
 * Observable disk usage, plus an operation that clears the download cache.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.DiskUsage

import kotlinx.coroutines.flow.StateFlow

interface ApplicationDiskUsage
{
    val diskUsage: StateFlow<DiskUsage>
    fun clearDownloadCache()
}
