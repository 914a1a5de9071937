/*
 * Caches the result of a suspending computation for a time to live, eight hours by default, and
 * recomputes it on the first await after it expires. A mutex serializes callers, so concurrent
 * awaits run at most one computation at a time.
 */
package com.jetbrains.toolbox

import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public class CachedValue<out T>(
    private val TTL: Duration = Duration.ofHours(8),
    private val computeValue: suspend () -> T,
) {

    public suspend fun await(): T = getOrCompute()

    private val mutex = Mutex()

    private var lastUpdated: Instant = Instant.MIN
    @Suppress("RedundantNullableReturnType")
    private var value: T? = null

    private suspend fun getOrCompute(): T = mutex.withLock {
        val result = value

        if (result != null && lastUpdated + TTL > Instant.now()) {
            // the cached value is still fresh
            result
        } else {
            // Clearing the value first means that if computeValue throws, the old value is not
            // served afterward, and withLock still releases the mutex.
            value = null
            computeValue().also {
                lastUpdated = Instant.now()
                value = it
            }
        }
    }
}
