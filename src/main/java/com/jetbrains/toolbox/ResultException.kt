/*
 * Exception subclass carrying a required message and an optional cause.
 */
package com.jetbrains.toolbox

class ResultException(message: String, cause: Throwable? = null) : Exception(message, cause)
