package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * The kind of archive or installer a package is.
 */
@Serializable
enum class ApplicationPackageType {
    Zip,
}
