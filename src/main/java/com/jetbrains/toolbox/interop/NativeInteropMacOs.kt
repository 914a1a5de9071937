package com.jetbrains.toolbox.interop

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference
import com.sun.jna.ptr.LongByReference

/**
 * Native calls that exist on macOS only.
 */
object NativeInteropMacOs {
    private interface SystemLibrary : Library {
        fun sysctlbyname(name: String, oldValue: Pointer?, oldSize: LongByReference?, newValue: Pointer?, newSize: Long): Int
    }

    private val system: SystemLibrary by lazy { Native.load("c", SystemLibrary::class.java) }

    /** Whether this process is an x86-64 one that runs translated on an Arm processor. */
    fun processIsTranslated(): Boolean {
        val translated = IntByReference(0)
        val size = LongByReference(Int.SIZE_BYTES.toLong())
        return system.sysctlbyname("sysctl.proc_translated", translated.pointer, size, null, 0) == 0 &&
            translated.value == 1
    }
}
