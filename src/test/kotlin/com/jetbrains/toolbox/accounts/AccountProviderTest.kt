/*
 * Checks when an AccountProvider refreshes an account. It uses a provider that counts refresh
 * calls and accounts whose refresh times are set relative to now. shouldRefresh is tested directly
 * on times with and without a refresh expiry, and refreshIfNeeded is tested by whether the counter
 * moves.
 */
package com.jetbrains.toolbox.accounts

import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AccountProviderTest {
    /** A provider as the calling program would hand one in; it counts the refreshes asked of it. */
    private class CountingProvider : AccountProvider<JetBrainsAccount> {
        /**
         * JUnit makes a new test instance per test, so the count starts at zero in each test.
         */
        var refreshed = 0
        override val id = "test"
        override val accounts: StateFlow<List<JetBrainsAccount>> = MutableStateFlow(emptyList())
        override fun loadAccount(userInfo: UserInfo): JetBrainsAccount? = null
        override fun removeAccount(userInfo: UserInfo) = false
        override suspend fun refresh(account: Account) { refreshed++ }
        override suspend fun logout(account: Account) {}
    }

    private val provider = CountingProvider()

    /**
     * lastRefreshedAt is set to the epoch second refreshedAgo before now, and refreshExpiresIn is
     * given in seconds. A null argument leaves the field unset.
     */
    private fun account(refreshedAgo: Duration?, expiresIn: Duration? = null) = JetBrainsAccount(
        JetBrainsAccountInfo(
            id = "user",
            fullName = "A User",
            lastRefreshedAt = refreshedAgo?.let { Instant.now().minus(it).epochSecond },
            refreshExpiresIn = expiresIn?.seconds,
        ),
        provider,
    )

    @Test
    fun `refreshes an account only when it needs it`() = runBlocking {
        provider.refreshIfNeeded(account(refreshedAgo = Duration.ofHours(1)))
        assertEquals(0, provider.refreshed)

        // An account that was never refreshed counts as needing a refresh.
        provider.refreshIfNeeded(account(refreshedAgo = null))
        assertEquals(1, provider.refreshed)
    }

    @Test
    fun `asks for a refresh past half the expiry or with under three days left`() {
        assertTrue(provider.shouldRefresh(account(refreshedAgo = null)))
        // With no expiry, six days since the last refresh is still fresh and eight days is not.
        assertFalse(provider.shouldRefresh(account(refreshedAgo = Duration.ofDays(6))))
        assertTrue(provider.shouldRefresh(account(refreshedAgo = Duration.ofDays(8))))
        // Ten days into a 30-day expiry is under half of it. One day into a 4-day expiry leaves
        // three days, which calls for a refresh.
        assertFalse(provider.shouldRefresh(account(Duration.ofDays(10), expiresIn = Duration.ofDays(30))))
        assertTrue(provider.shouldRefresh(account(Duration.ofDays(1), expiresIn = Duration.ofDays(4))))
    }
}
