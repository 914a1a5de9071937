package com.jetbrains.toolbox.accounts

import java.time.Duration
import java.time.Instant

import kotlinx.coroutines.flow.StateFlow

/**
 * Represents a provider of a user account.
 */
interface AccountProvider<out TAccount : Account> {
    val id: String

    /**
     * The accounts provided by this provider.
     */
    val accounts: StateFlow<List<TAccount>>

    /**
     * Creates an account from the given user info.
     *
     * @return A TAccount object if the account was loaded successfully, otherwise null.
     */
    fun loadAccount(userInfo: UserInfo): TAccount?

    /**
     * Call this method in order to remove the account for the provider.
     *
     * @param userInfo The account info.
     * @return Whether the account was removed successfully.
     */
    fun removeAccount(userInfo: UserInfo): Boolean

    /**
     * Call this method in order to refresh the account.
     */
    suspend fun refresh(account: Account)

    /**
     * Call this method in order to perform logout from the provider for a specific account.
     *
     * @param account The account to logout.
     */
    suspend fun logout(account: Account)

    /**
     * Called when the provider should determine whether an account needs to be refreshed.
     */
    fun shouldRefresh(account: Account): Boolean {
        val lastRefreshedAt = account.userInfo.lastRefreshedAt ?: return true

        val expiresInSecs = account.userInfo.refreshExpiresIn ?: Duration.ofDays(14).seconds
        val remainingSeconds = lastRefreshedAt + expiresInSecs - Instant.now().epochSecond

        return remainingSeconds <= expiresInSecs / 2 || remainingSeconds <= Duration.ofDays(3).seconds
    }

    suspend fun refreshIfNeeded(account: Account) {
        if (shouldRefresh(account))
            refresh(account)
    }
}
