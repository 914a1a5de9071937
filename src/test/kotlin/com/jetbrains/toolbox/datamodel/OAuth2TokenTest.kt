/*
 * Checks that mergeFromOlder keeps the newer token's fields and takes the older refresh token only
 * where the newer token has none.
 */
package com.jetbrains.toolbox.datamodel

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class OAuth2TokenTest {
    @Test
    fun `keeps the newer refresh token and falls back to the older one`() {
        val older = OAuth2Token(accessToken = "old-access", refreshToken = "old-refresh")

        val renewed = OAuth2Token(accessToken = "new-access", refreshToken = "new-refresh").mergeFromOlder(older)
        assertEquals("new-access", renewed.accessToken)
        assertEquals("new-refresh", renewed.refreshToken)

        // A renewal answer without a refresh token keeps the previous one.
        val withoutRefresh = OAuth2Token(accessToken = "new-access").mergeFromOlder(older)
        assertEquals("new-access", withoutRefresh.accessToken)
        assertEquals("old-refresh", withoutRefresh.refreshToken)
    }
}
