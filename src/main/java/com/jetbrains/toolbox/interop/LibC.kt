/*
 * Binds gnu_get_libc_version through JNA, loading the library once into the shared INSTANCE.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Library
import com.sun.jna.Native

interface LibC : Library {
    fun gnu_get_libc_version(): String

    companion object {
        val INSTANCE: LibC = Native.load("", LibC::class.java)!!
    }
}
