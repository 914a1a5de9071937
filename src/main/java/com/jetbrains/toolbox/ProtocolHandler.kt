package com.jetbrains.toolbox

import java.net.URI

interface ProtocolHandler {
  /**
   * Check whether uri should be processed or not
   */
  fun canHandle(uri: URI): Boolean

  /**
   * Handle requested uri
   */
  suspend fun handle(uri: URI)
}
