/*
 * JNA mapping of a native struct holding a keyword, flags, a value size and a pointer to the
 * value.
 */
package com.jetbrains.toolbox.interop

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("Keyword", "Flags", "ValueSize", "Value")
abstract class CREDENTIAL_ATTRIBUTE private constructor() : Structure() {

    /**
     * The only concrete form, since the base is abstract; JNA passes it by pointer.
     */
    class ByReference : CREDENTIAL_ATTRIBUTE(), Structure.ByReference

    @JvmField
    var Keyword: String? = null

    @JvmField
    var Flags: Int = 0

    @JvmField
    var ValueSize: Int = 0

    @JvmField
    var Value: Pointer? = null
}
