package com.jetbrains.toolbox.accounts

/**
 * Represents a user account.
 */
interface Account {
    val id: String

    /**
     * The provider to which this account belongs to.
     */
    val provider: AccountProvider<Account>

    /**
     * Whether the account is a active or not.
     */
    val active: Boolean

    /**
     * Information about the user.
     */
    val userInfo: UserInfo

    /**
     * The user's tokens.
     */
    val tokens: String
}
