package com.jetbrains.toolbox.interop

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.ByReference

// Out-parameter holding a pointer to a GError; starts out as NULL.
class GErrorByRef : ByReference(Native.POINTER_SIZE) {

    init {
        pointer.setPointer(0, Pointer.NULL)
    }

    val value: GError?
        get() {
            val p = pointer.getPointer(0)
            return when (p) {
                null, Pointer.NULL -> null
                else -> GError(p).also { it.read() }
            }
        }
}
