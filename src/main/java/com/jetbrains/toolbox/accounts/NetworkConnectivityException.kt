package com.jetbrains.toolbox.accounts

/**
 * Indicates an issue with the network connection.
 */
public class NetworkConnectivityException(message: String) : Exception(message)
