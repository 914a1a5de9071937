/*
 * Declares a JetBrains account source that publishes the primary account as a state flow and
 * obtains or refreshes secure tokens for an account within a download session.
 */
package com.jetbrains.toolbox.accounts

import com.jetbrains.toolbox.DownloadSession
import kotlinx.coroutines.flow.StateFlow

interface JetBrainsAccountProvider : AccountProvider<JetBrainsAccount> {

    val primaryAccount: StateFlow<JetBrainsAccount?>

    suspend fun switchAccount(account: Account)

    suspend fun login()

    /**
     * The result is nullable, and forceRenew defaults to false, so callers must request renewal
     * explicitly.
     */
    suspend fun getToken(
        session: DownloadSession,
        account: JetBrainsAccount,
        forceRenew: Boolean = false
    ): JetBrainsAccountSecureToken?

    suspend fun refreshToken(
        token: JetBrainsAccountSecureToken,
        session: DownloadSession,
        account: JetBrainsAccount
    ): JetBrainsAccountSecureToken?
}
