/*
 * Declares the suspending HTTP calls: POST with either a string map and optional authorization or
 * a JSON body, a GET returning bytes in memory, and a GET writing into a file.
 */
package com.jetbrains.toolbox

import kotlinx.serialization.json.JsonObject
import java.io.File

/**
 * Interface to access simple http requests
 */
interface DownloadSession {
    suspend fun post(url: String, lastModified: String?, query: Map<String, String>, authorization: String?): Pair<DownloadResult, ByteArray>?

    suspend fun post(url: String, lastModified: String?, json: JsonObject): Pair<DownloadResult, ByteArray>?

    suspend fun getAsync(url: String, lastModified: String?, maxsize: Long, progress: ActionProgress?, authorization: String? = null): Pair<DownloadResult, ByteArray>?

    suspend fun getFile(url: String, targetFile: File, maxsize: Long, progress: ActionProgress, authorization: String? = null): DownloadResult?
}
