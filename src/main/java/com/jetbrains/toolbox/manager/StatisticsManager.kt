/*
 * Defines the analytics entry point, where events carry either EventData or a raw JsonObject. The
 * whatsNew helpers build a Counters.UI.WhatsNew event by adding action, generator, tool and build
 * data, plus an optional source. A private string table supplies the fixed tool name used by the
 * version-based overload; it is decoded once, on first access.
 */
package com.jetbrains.toolbox.manager

import com.jetbrains.toolbox.analytics.Counters
import com.jetbrains.toolbox.analytics.Event
import com.jetbrains.toolbox.analytics.EventAction
import com.jetbrains.toolbox.analytics.EventData
import com.jetbrains.toolbox.analytics.EventGenerator
import com.jetbrains.toolbox.analytics.EventSource
import com.jetbrains.toolbox.datamodel.ApplicationManagerModelRemoteFeedItem
import kotlinx.serialization.json.JsonObject

interface StatisticsManager {
    suspend fun openEventLog()

    fun event(event: Event, data: EventData = EventData.empty)

    fun event(event: Event, data: JsonObject = JsonObject(emptyMap()))

    /**
     * Tool and build both come from the feed item. A null source adds EventData.empty, so the sum
     * always has a value.
     */
    fun whatsNew(action: EventAction, generator: EventGenerator, feedItem: ApplicationManagerModelRemoteFeedItem, source: EventSource? = null) =
        event(Counters.UI.WhatsNew, action + generator + EventData.Tool(feedItem.applicationType) + EventData.Build(feedItem.build) + (source
            ?: EventData.empty))

    /**
     * Takes tool from decoded table entry 8 and build from the given version string.
     */
    fun whatsNew(action: EventAction, generator: EventGenerator, version: String, source: EventSource? = null) =
        event(Counters.UI.WhatsNew, action + generator + EventData.Tool(EncodedStrings.values[8]) + EventData.Build(version) + (source
            ?: EventData.empty))

    suspend fun forcedDumpJBAnalytics()

}

/** Decodes the XOR-encoded string table used by [StatisticsManager]. */
private object EncodedStrings {
    /**
     * Seven-entry key cycle. Character i is XORed with the segment key XOR KEY_TABLE[i % 7].
     */
    private val KEY_TABLE = intArrayOf(82, 127, 81, 44, 20, 55, 33)

    val values: Array<String> = decodeAll()

    @Suppress("UNCHECKED_CAST")
    private fun decodeAll(): Array<String> {
        val result = arrayOfNulls<String>(13)
        // Returns the next free index, so the second segment continues where this one stopped.
        val next = decodeSegment("", 'S'.code, 17, result, 0)
        decodeSegment("", 4, 38, result, next)
        return result as Array<String>
    }

    // Each entry is preceded by its length character; the first entry's length is given separately.
    private fun decodeSegment(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
        var index = start
        var length = firstLength
        var position = 0
        while (true) {
            out[index++] = decode(key, mask(data.substring(position, position + length)))
            position += length
            if (position >= data.length) {
                return index
            }
            // After each entry, the next char's code gives the following entry's length, and that
            // char is skipped.
            length = data[position].code
            position++
        }
    }

    private fun mask(text: String): CharArray {
        val chars = text.toCharArray()
        if (chars.size < 2) {
            // One-character entries get an extra XOR with 0x21 before the keyed pass.
            chars[0] = (chars[0].code xor 0x21).toChar()
        }
        return chars
    }

    private fun decode(key: Int, chars: CharArray): String {
        for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor KEY_TABLE[i % 7])).toChar()
        }
        // Interning makes equal decoded strings share one instance.
        return String(chars).intern()
    }
}
