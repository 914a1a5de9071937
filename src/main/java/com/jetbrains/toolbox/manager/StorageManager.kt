/*
 * Holds the current Storage, applies changes through a suspending updater, and signals changes as
 * a Slot of Storage pairs.
 */
package com.jetbrains.toolbox.manager

import com.jetbrains.toolbox.Slot
import com.jetbrains.toolbox.Storage

interface StorageManager {
    val storageChanged: Slot<Pair<Storage, Storage>>
    val storage: Storage
    suspend fun update(updater: Storage.() -> Unit)
}
