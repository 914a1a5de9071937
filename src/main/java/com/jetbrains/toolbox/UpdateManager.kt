package com.jetbrains.toolbox

import kotlinx.coroutines.flow.StateFlow

/**
 * Publishes update status as observable state and starts updates.
 */
interface UpdateManager {
    val status: StateFlow<UpdateInfo>
    suspend fun update(automaticUpdate: Boolean)
}
