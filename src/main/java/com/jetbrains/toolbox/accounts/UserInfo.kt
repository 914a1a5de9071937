/*
 * Sealed, serializable account profile with an identity, a display name and optional refresh
 * timings.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.Serializable

@Serializable
sealed class UserInfo {
    abstract val id: String
    abstract val fullName: String
    abstract val lastRefreshedAt: Long?
    abstract val refreshExpiresIn: Long?
}
