/*
 * Checks that CachedValue runs its block once per time-to-live and does not keep a null result.
 * Each test counts the calls of the block.
 */
package com.jetbrains.toolbox

import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CachedValueTest {
    @Test
    fun `computes once and serves the cached value within its TTL`() = runBlocking {
        var computed = 0
        val cached = CachedValue(Duration.ofHours(1)) { ++computed }

        assertEquals(1, cached.await())
        assertEquals(1, cached.await())
        assertEquals(1, computed)
    }

    @Test
    fun `recomputes once the TTL has passed`() = runBlocking {
        var computed = 0
        // A 20 ms time-to-live followed by a 40 ms sleep makes the second await fall after expiry.
        val cached = CachedValue(Duration.ofMillis(20)) { ++computed }

        assertEquals(1, cached.await())
        Thread.sleep(40)
        assertEquals(2, cached.await())
    }

    /**
     * A null result is not cached, so both awaits run the block.
     */
    @Test
    fun `recomputes a null result every time`() = runBlocking {
        var computed = 0
        val cached = CachedValue<String?>(Duration.ofHours(1)) { computed++; null }

        cached.await()
        cached.await()
        assertEquals(2, computed)
    }
}
