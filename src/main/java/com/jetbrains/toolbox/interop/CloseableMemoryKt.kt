@file:JvmName("CloseableMemoryKt")

package com.jetbrains.toolbox.interop

fun String.stringPointer(): CloseableMemory = this.toByteArray().byteArrayPointer()

// Copies the bytes into native memory followed by a terminating zero byte.
fun ByteArray.byteArrayPointer() = CloseableMemory(this.size.toLong() + 1).apply {
    write(0, this@byteArrayPointer, 0, this@byteArrayPointer.size)
    setByte(this@byteArrayPointer.size.toLong(), 0)
}
