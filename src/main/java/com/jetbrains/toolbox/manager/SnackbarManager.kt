/*
 * Declares one suspending call that shows a snackbar and returns a Boolean.
 */
package com.jetbrains.toolbox.manager

import com.jetbrains.toolbox.SnackbarInfo

interface SnackbarManager {
    suspend fun showSnackbar(info: SnackbarInfo): Boolean
}
