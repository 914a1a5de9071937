package com.jetbrains.toolbox.enterprise

/**
 * Verification contract that takes a byte array and returns a byte array.
 */
interface EnterpriseSignatureManager {
  fun verify(bytes: ByteArray): ByteArray
}
