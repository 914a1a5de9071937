/*
 * Holds a shared marker array that the i18n helpers set and check.
 */
package com.jetbrains.toolbox.i18n

object I18N {
    @JvmStatic
    var markers: IntArray? = null

    init {
        if (markers != null) {
            markers = IntArray(2)
        }
    }
}
