/*
 * Serializable UI preferences (hotkey, window mode, theme, language), with defaults filling any
 * field missing from the input.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.OS
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * windowMode defaults to true on Linux without reading the environment; elsewhere it compares an
 * environment variable with a table entry, ignoring case.
 */
@Serializable
data class UISettings(
    var hotkey: String = "",
    @SerialName("window_mode") var windowMode: Boolean = OS.isLinux || System.getenv(strings[0x4]).equals(
        strings[0xc],
        ignoreCase = true
    ),
    var theme: Theme = Theme.Light,
    var language: UILanguage = UILanguage.EN,
)

// Holds no text: the table of this file is empty.
private val strings = arrayOf<String>()
