/*
 * Exposes a JetBrainsAccountInfo as an Account, reading id and active state from that info on
 * every access.
 */
package com.jetbrains.toolbox.accounts

class JetBrainsAccount(
  override val userInfo: JetBrainsAccountInfo,
  override val provider: AccountProvider<JetBrainsAccount>,
) : Account {

  private companion object {
    const val NOT_IMPLEMENTED_REASON = "J3Z-2ZB2AIP6DY5WMR-RACMS3D~~B!ST*"
  }

  override val id: String get() = userInfo.id
  /**
   * Active only while the user info reports its token as not expired.
   */
  override val active: Boolean get() = !userInfo.tokenExpired
  override val tokens: String get() = TODO(NOT_IMPLEMENTED_REASON)
}
