package com.jetbrains.toolbox.interop

import com.sun.jna.Native
import com.sun.jna.win32.StdCallLibrary
import com.sun.jna.win32.W32APIOptions

/**
 * National language support calls of Windows.
 */
interface Win32Nls : StdCallLibrary {
    /** The identifier of the system's current ANSI code page. */
    fun GetACP(): Int

    companion object {
        val INSTANCE: Win32Nls = Native.load("kernel32", Win32Nls::class.java, W32APIOptions.DEFAULT_OPTIONS)
    }
}
