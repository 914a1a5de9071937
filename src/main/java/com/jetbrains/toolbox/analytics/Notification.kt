package com.jetbrains.toolbox.analytics

/**
 * The kinds of in-app notification.
 */
enum class Notification {
    CloseIDEs,
    ConfirmUninstall,
    EditProxySettings,
    IncompatibleUpdate,
    UninstallFeedback,
    UntrustedCertificate,
    UpdateError,
}
