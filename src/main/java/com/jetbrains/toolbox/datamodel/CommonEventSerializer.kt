/*
 * Converts CommonEvent values to and from JSON and works only with the JSON encoder and decoder.
 * Decoding reads the whole element as an object and hands it to the CountEvent serializer when one
 * particular key is present, otherwise to the StateEvent serializer. Encoding builds a three-entry
 * object for each subtype by hand. All key names and error messages come from a string table that
 * is built once, when the object is initialized.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Custom serializer for the [CommonEvent] class.
 */
object CommonEventSerializer : KSerializer<CommonEvent> {

    // Decoded first, since the descriptor below needs it.
    private val stringTable: Array<String> = buildStringTable()

    /**
     * Kotlin runs object initializers in declaration order, so stringTable must stay declared
     * above this line or the descriptor would read an uninitialized table.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(stringTable[4])

    override fun deserialize(decoder: Decoder): CommonEvent {
        // Other formats are rejected because choosing the subtype needs the raw JSON element.
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException(stringTable[0])
        val jsonElement = jsonDecoder.decodeJsonElement()
        val jsonObject = jsonElement as? JsonObject ?: throw SerializationException(stringTable[6])

        // Only the presence of this one key decides the subtype, so any object without it, even an
        // empty one, goes to the StateEvent serializer and must satisfy its rules.
        return if (jsonObject.containsKey(stringTable[1])) {
            jsonDecoder.json.decodeFromJsonElement(CommonEvent.CountEvent.serializer(), jsonObject)
        } else {
            jsonDecoder.json.decodeFromJsonElement(CommonEvent.StateEvent.serializer(), jsonObject)
        }
    }

    override fun serialize(encoder: Encoder, value: CommonEvent) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw SerializationException(stringTable[8])
        // The when covers both subtypes, and data is placed in the object unchanged as a JSON
        // element.
        val jsonObject = when (value) {
            is CommonEvent.StateEvent -> JsonObject(
                mapOf(
                    stringTable[13] to JsonPrimitive(value.id),
                    stringTable[12] to value.data,
                    stringTable[10] to JsonPrimitive(value.state)
                )
            )

            is CommonEvent.CountEvent -> JsonObject(
                mapOf(
                    stringTable[7] to JsonPrimitive(value.id),
                    stringTable[2] to value.data,
                    stringTable[3] to JsonPrimitive(value.count)
                )
            )
        }
        jsonEncoder.encodeJsonElement(jsonObject)
    }

    private fun buildStringTable(): Array<String> {
        // Fourteen slots are filled by two segments in turn. The second segment starts at the
        // index the first one returns.
        val table = arrayOfNulls<String>(14)
        val next = decodeSegment("", 37, 113, table, 0)
        decodeSegment("", 4, 78, table, next)
        @Suppress("UNCHECKED_CAST")
        return table as Array<String>
    }

    // A segment holds encoded strings back to back; each one after the first is preceded by its length as a char.
    private fun decodeSegment(data: String, firstLength: Int, keySeed: Int, into: Array<String?>, start: Int): Int {
        var index = start
        var length = firstLength
        var pos = 0
        while (true) {
            into[index++] = decryptString(keySeed, prepareChars(data.substring(pos, pos + length)))
            pos += length
            if (pos >= data.length) {
                return index
            }
            // The length char is read and then skipped, so the next substring begins right after
            // it.
            length = data[pos].code
            pos++
        }
    }

    private fun prepareChars(s: String): CharArray {
        val arr = s.toCharArray()
        if (arr.size < 2) {
            // A single-char string gets an extra XOR with 44 before the main pass.
            arr[0] = (arr[0].code xor 44).toChar()
        }
        return arr
    }

    private fun decryptString(keySeed: Int, arr: CharArray): String {
        for (i in arr.indices) {
            val keyByte = when (i % 7) {
                0 -> 88
                1 -> 103
                2 -> 78
                3 -> 69
                4 -> 60
                5 -> 70
                else -> 44
            }
            // The key repeats every seven chars and is mixed with the seed. For example, i = 8
            // gives 8 % 7 = 1, so that char is XORed with 103 xor keySeed.
            arr[i] = (arr[i].code xor (keySeed xor keyByte)).toChar()
        }
        // Interning makes equal decoded strings share one instance.
        return String(arr).intern()
    }
}
