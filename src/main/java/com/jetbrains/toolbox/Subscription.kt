package com.jetbrains.toolbox

/**
 * A handler registered on [slot] under [id].
 */
class Subscription<T>(val slot: Slot<T>, val id: Int)
