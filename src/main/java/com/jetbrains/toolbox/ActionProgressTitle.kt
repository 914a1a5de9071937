package com.jetbrains.toolbox

import kotlinx.serialization.Serializable

@Serializable
data class ActionProgressTitle(val long: String = "", val short: String = "")
{
    // Uses the same text for both the long and the short title.
    constructor(title: String = "") : this(title, title)
}
