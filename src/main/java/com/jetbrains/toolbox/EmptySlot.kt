/*
 * A Slot that ignores handlers: subscribing returns Subscription(this, 0) and remove does nothing.
 */
package com.jetbrains.toolbox

import kotlin.Unit

class EmptySlot<T> : Slot<T> {
    override operator fun invoke(handler: suspend (T) -> Unit): Subscription<T> {
        return Subscription(this, 0)
    }

    override fun remove(subscription: Int) {}
}
