/*
 * Tests the JNA helpers. stringPointer and byteArrayPointer copy data into Memory with a trailing
 * zero byte, and use releases it. GErrorByRef reads an error struct through a pointer slot.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Memory
import com.sun.jna.Native
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class NativeHelpersTest {
    @Test
    fun `copies strings and bytes into NUL-terminated memory that closes`() {
        val text = "héllo".stringPointer()
        text.use {
            // é takes two UTF-8 bytes, so six bytes plus the terminator gives 7.
            assertEquals("héllo".toByteArray().size + 1L, it.size())
            assertEquals("héllo", it.getString(0, "UTF-8"))
        }
        // Once use has closed the memory, it is no longer valid.
        assertFalse(text.valid())

        byteArrayOf(1, 2, 3).byteArrayPointer().use {
            assertArrayEquals(byteArrayOf(1, 2, 3, 0), it.getByteArray(0, 4))
        }
    }

    @Test
    fun `reads no error until one is set`() {
        val ref = GErrorByRef()
        assertNull(ref.value)

        // Laid out as domain at offset 0, code at 4 and the message pointer at 8.
        val error = Memory(Native.POINTER_SIZE * 2L)
        error.setInt(0, 7)
        error.setInt(4, 42)
        "failed".stringPointer().use { message ->
            error.setPointer(8, message)
            // value stops being null only once the slot points at the struct.
            ref.pointer.setPointer(0, error)

            val value = ref.value!!
            assertEquals(7, value.domain)
            assertEquals(42, value.code)
            assertEquals("failed", value.message)
        }
    }
}
