/*
 * Merge fills a missing refresh token from the older token.
 */
@file:JvmName("OAuth2TokenKt")

package com.jetbrains.toolbox.datamodel

fun OAuth2Token.mergeFromOlder(older: OAuth2Token) : OAuth2Token {
    return copy(refreshToken = refreshToken ?: older.refreshToken)
}
