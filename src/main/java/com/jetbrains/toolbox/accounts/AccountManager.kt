package com.jetbrains.toolbox.accounts

import kotlinx.coroutines.flow.StateFlow

/**
 * Provides a set of accounts.
 */
interface AccountManager {
    /**
     * The list of providers that this service has access to
     */
    val providers: List<AccountProvider<Account>>

    /**
     * Returns the accounts that were retrieved by the providers.
     */
    val accounts: StateFlow<List<Account>>
}
