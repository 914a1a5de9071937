package com.jetbrains.toolbox

/**
 * Why the application model was updated.
 */
interface ModelUpdateReason
