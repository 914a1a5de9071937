/*
 * Native memory usable in use blocks; close frees it through dispose.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Memory
import java.io.Closeable

class CloseableMemory(size: Long) : Memory(size), Closeable {
    override fun close() {
        super.dispose()
    }
}
