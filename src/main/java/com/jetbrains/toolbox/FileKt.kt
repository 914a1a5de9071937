@file:JvmName("FileKt")

package com.jetbrains.toolbox

import java.io.File

/** The child [name] of this folder. */
operator fun File.div(name: String): File = File(this, name)
