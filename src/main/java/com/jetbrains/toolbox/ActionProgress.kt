package com.jetbrains.toolbox

/**
 * The progress of a running action, such as a download.
 */
interface ActionProgress {
    /** How the progress of an action is shown. */
    interface ProgressType
}
