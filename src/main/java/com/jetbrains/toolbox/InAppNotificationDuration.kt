package com.jetbrains.toolbox

/**
 * How long an in-app notification stays on screen.
 */
enum class InAppNotificationDuration {
    Indefinite,
    Short,
    Long,
}
