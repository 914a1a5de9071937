/*
 * Extends the generic account provider for enterprise accounts with a login step and a suspending
 * token lookup tied to a download session.
 */
package com.jetbrains.toolbox.accounts

import com.jetbrains.toolbox.DownloadSession
import com.jetbrains.toolbox.enterprise.ToolboxEnterpriseAccount

/**
 * Account provider for [ToolboxEnterpriseAccount].
 */
interface ToolboxEnterpriseAccountProvider : AccountProvider<ToolboxEnterpriseAccount> {

    fun login()

    /**
     * The result is nullable, so callers must handle a missing token; forceRenew defaults to
     * false.
     */
    suspend fun getToken(session: DownloadSession, account: ToolboxEnterpriseAccount, forceRenew: Boolean = false): ToolboxEnterpriseSecureToken?
}
