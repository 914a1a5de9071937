package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A checksum of a downloadable file.
 */
@Serializable
class RemoteChecksum
