package com.jetbrains.toolbox

/**
 * The outcome of a request made through a [DownloadSession].
 */
interface DownloadResult
