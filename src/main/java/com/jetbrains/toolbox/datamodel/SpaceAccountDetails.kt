/*
 * Serializable record of an account's username, small avatar and ProfileName.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

@Serializable
data class SpaceAccountDetails(
    val username: String,
    val smallAvatar: String,
    val name: ProfileName
)
