package com.jetbrains.toolbox.datamodel

/**
 * The tokens an OAuth 2 server answered with; a server may leave out any of them.
 */
data class OAuth2Token(
    val accessToken: String? = null,
    val idToken: String? = null,
    val refreshToken: String? = null,
    val scope: String? = null,
    val tokenType: String? = null,
    val expiresAt: Long? = null,
    val expiresIn: Long? = null,
    val refreshExpiresIn: Long? = null,
)
