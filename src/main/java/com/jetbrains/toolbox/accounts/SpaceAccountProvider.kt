/*
 * Extends AccountProvider for SpaceAccount with a suspending login that takes a provider id.
 */
package com.jetbrains.toolbox.accounts

interface SpaceAccountProvider : AccountProvider<SpaceAccount> {

  suspend fun login(providerId: String)
}
