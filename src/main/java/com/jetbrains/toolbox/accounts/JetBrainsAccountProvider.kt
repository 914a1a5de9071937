package com.jetbrains.toolbox.accounts

import com.jetbrains.toolbox.DownloadSession
import kotlinx.coroutines.flow.StateFlow

interface JetBrainsAccountProvider : AccountProvider<JetBrainsAccount> {

    override val primaryAccount: StateFlow<JetBrainsAccount?>

    override suspend fun switchAccount(account: Account)

    override suspend fun login()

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
