@file:JvmName("KeychainKt")

package com.jetbrains.toolbox.accounts

import com.jetbrains.toolbox.Keychain

/** Clears the secret stored under [key] for [service]; [Keychain] has no call that deletes one. */
fun resetInKeychain(keychain: Keychain, key: String, service: String) {
    keychain.writeToKeychain(key, "", service)
}
