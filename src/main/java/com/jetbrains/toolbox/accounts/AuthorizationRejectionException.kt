/*
 * Plain Exception subclass that carries only a message string and adds no other state.
 */
package com.jetbrains.toolbox.accounts

class AuthorizationRejectionException(message: String) : Exception(message)
