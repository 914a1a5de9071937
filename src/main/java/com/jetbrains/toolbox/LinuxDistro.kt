package com.jetbrains.toolbox

/**
 * A Linux distribution's name and version.
 */
data class LinuxDistro(val name: String, val version: String) {
    companion object {
        val unknown = LinuxDistro("", "")
    }
}
