/*
 * Tracks the current signed enterprise config, exposes slots for proposed and changed configs, and
 * suspends while accepting one or reading one from a base URL.
 */
package com.jetbrains.toolbox.enterprise

import com.jetbrains.toolbox.Slot
import java.util.Optional

interface EnterpriseConfigManager {
  val config: SignedEnterpriseConfig?

  val proposeConfig: Slot<SignedEnterpriseConfig>

  /**
   * The Optional payload lets a change report that no config is present.
   */
  val configChanged: Slot<Optional<SignedEnterpriseConfig>>

  suspend fun acceptConfig(newSignedConfig: SignedEnterpriseConfig)

  suspend fun read(baseURL: String): SignedEnterpriseConfig?
}
