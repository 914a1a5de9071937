/*
 * JSON helpers built on kotlinx.serialization: two shared Json configurations, builders that turn
 * plain Kotlin values, settings objects and Instants into JsonElement trees, and lenient readers
 * that pull typed values or nested paths back out with defaults. Builders route nested lists and
 * maps through toJsonNode, so both accept the same primitive types. Dates go out and come back as
 * ISO-8601 strings using the system default zone. Error messages for unsupported value types come
 * from a string table that is built once when the file is loaded.
 */
package com.jetbrains.toolbox.datamodel

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// Messages are kept encoded and decoded once when the file is loaded
private val stringTable: Array<String?> = buildStringTable()

/**
 * Fills a 21-slot table in order: for each triple of data, key and first chunk length, it cuts
 * chunks from the data one after another and decodes each one with that triple's key, so the table
 * index is a running count across both triples.
 */
private fun buildStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(21)
    var count = 0
    for ((data, key, firstLength) in listOf(Triple("", 30, 7), Triple("", 89, 14))) {
        var length = firstLength
        var pos = 0
        // Each chunk after the first is preceded by a char holding its length
        while (true) {
            table[count++] = decodeString(key, data.substring(pos, pos + length))
            pos += length
            if (pos >= data.length) break
            length = data[pos].code
            pos++
        }
    }
    return table
}

/**
 * Each char is XORed with the key XORed with a mask chosen by position modulo 7, so the mask
 * pattern repeats every seven chars; for key 30, position 0 uses 30 xor 47 = 49. The result is
 * interned.
 */
private fun decodeString(key: Int, encoded: String): String {
    val chars = encoded.toCharArray()
    if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x26).toChar()
    }
    for (i in chars.indices) {
        val mask = when (i % 7) {
            0 -> 47
            1 -> 74
            2 -> 82
            3 -> 127
            4 -> 2
            5 -> 109
            else -> 38
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
    }
    return String(chars).intern()
}

/**
 * Shared parser for incoming text: it skips fields with no matching property and accepts
 * non-strict syntax; objectFromString and parseJsonObject use it.
 */
val jsonx = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

/**
 * Output configuration that writes default-valued properties too and indents the result.
 */
val JsonxPrettyPrinted = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    prettyPrint = true
}

/**
 * Map entries become pairs in the map's iteration order, so the key order of the input is kept.
 */
fun json(m: Map<String, Any?>): JsonObject {
    return json(m.entries.map { Pair(it.key, it.value)  })
}

fun json(vararg items: Pair<String, Any?>): JsonObject {
    return json(items.asIterable())
}

/**
 * associate keeps the last value when a key repeats among the pairs. Instants become ISO offset
 * strings in the system default zone, and each settings type is encoded with its own serializer
 * through SelfSettings.parser. List items go through toJsonNode, which has no branch for Instant
 * or settings types, so those throw when they sit inside a list. Any other type throws
 * IllegalStateException, with the class's simple name appended to table entry 1.
 */
private fun json(items: Iterable<Pair<String, Any?>>): JsonObject {
    return JsonObject(
        items.associate { (key, value) ->
            key to when(value) {
                is String -> JsonPrimitive(value)
                is Int -> JsonPrimitive(value)
                is Long -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                is Instant -> JsonPrimitive(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value.atZone(ZoneId.systemDefault())))
                is List<*> -> jsonArray(value.map{ it.toJsonNode() })
                is LinkedHashMap<*, *> -> JsonObject(value.entries.associate { (k,v) -> (k as String) to v.toJsonNode() })
                is JsonElement -> value
                null -> JsonNull
                is ChannelSettings -> SelfSettings.parser.encodeToJsonElement(ChannelSettings.serializer(), value)
                is ProjectSettings -> SelfSettings.parser.encodeToJsonElement(ProjectSettings.serializer(), value)
                is InternalSettings -> SelfSettings.parser.encodeToJsonElement(InternalSettings.serializer(), value)
                is OrderingSettings -> SelfSettings.parser.encodeToJsonElement(OrderingSettings.serializer(), value)
                is PrivacyPolicySettings -> SelfSettings.parser.encodeToJsonElement(PrivacyPolicySettings.serializer(), value)
                is ProxySettings -> SelfSettings.parser.encodeToJsonElement(ProxySettings.serializer(), value)
                is ShellScriptsSettings -> SelfSettings.parser.encodeToJsonElement(ShellScriptsSettings.serializer(), value)
                is StatisticsSettings -> SelfSettings.parser.encodeToJsonElement(StatisticsSettings.serializer(), value)
                is NetworkSettings -> SelfSettings.parser.encodeToJsonElement(NetworkSettings.serializer(), value)
                is UISettings -> SelfSettings.parser.encodeToJsonElement(UISettings.serializer(), value)
                is ToolsSettings -> SelfSettings.parser.encodeToJsonElement(ToolsSettings.serializer(), value)
                is UpdateSettings -> SelfSettings.parser.encodeToJsonElement(UpdateSettings.serializer(), value)
                is JetBrainsAccountSettings -> SelfSettings.parser.encodeToJsonElement(JetBrainsAccountSettings.serializer(), value)
                else -> throw IllegalStateException(stringTable[1] + value::class.simpleName)
            }
        }
    )
}

fun MutableMap<String, JsonElement>.put(k: String, v: Int) {
    this.put(k, JsonPrimitive(v))
}

/**
 * A null string becomes JsonNull, because the JsonPrimitive factory for String? returns JsonNull
 * for null.
 */
fun MutableMap<String, JsonElement>.put(k: String, s: String?) {
    this.put(k, JsonPrimitive(s))
}

fun MutableMap<String, JsonElement>.put(k: String, b: Boolean) {
    this.put(k, JsonPrimitive(b))
}

/**
 * The values are already JsonElements, so json(Map) takes them unchanged and nests them as an
 * object under k.
 */
fun MutableMap<String, JsonElement>.set(k: String, v: Map<String,JsonElement>) {
    this.put(k, json(v))
}

fun MutableMap<String, JsonElement>.put(k: String, v: Map<String,JsonElement>) {
    this.put(k, json(v))
}

/**
 * A null receiver gives false for both checks.
 */
fun JsonElement?.isArray() = this is JsonArray
fun JsonElement?.isObject() = this is JsonObject

fun Instant.toISOString():String {
    return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(this.atZone(ZoneId.systemDefault()))
}
/**
 * ISO_DATE_TIME accepts text with or without an offset; when the offset is missing, the system
 * default zone fixes the instant.
 */
fun parseDateTime(str: String): Instant {
    return DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.systemDefault()).parse(str, Instant::from)
}

fun jsonArray(nodes: Iterable<JsonElement> = listOf()): JsonArray {
    return JsonArray(nodes.toList())
}
fun jsonArray(vararg nodes: JsonElement): JsonArray {
    return JsonArray(nodes.toList())
}
fun jsonArray(vararg stringNodes: String): JsonArray {
    return JsonArray(stringNodes.map{ JsonPrimitive(it) })
}

/**
 * A JsonArray is an Iterable, so it is rebuilt element by element. A LinkedHashMap must have
 * String keys, or the cast fails with ClassCastException. Unsupported types throw an Exception
 * whose message puts the Java class between table entries 12 and 5.
 */
fun Any?.toJsonNode(): JsonElement {
    return when(this) {
        null -> JsonNull
        is JsonObject -> this
        is String -> JsonPrimitive(this)
        is Int -> JsonPrimitive(this)
        is Long -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is JsonPrimitive -> this
        is Iterable<*> -> jsonArray(this.map { it.toJsonNode() })
        is LinkedHashMap<*, *> -> JsonObject(this.entries.associate { (k,v) -> (k as String) to v.toJsonNode() })
        else -> throw Exception(stringTable[12]+this::class.java+stringTable[5])
    }
}


/**
 * Anything of the wrong kind, including null, gives an empty object or array instead of failing.
 */
fun JsonElement?.toObject(): JsonObject = if(this is JsonObject) this else JsonObject(mapOf())
fun JsonElement?.toArray(): JsonArray = if(this is JsonArray) this else jsonArray()
/**
 * Defaults cover null, JsonNull and content that can't be parsed, such as "abc" for toInt, but
 * jsonPrimitive throws IllegalArgumentException on an object or array.
 */
fun JsonElement?.toBool(default: Boolean = false): Boolean = this?.jsonPrimitive?.booleanOrNull ?: default
fun JsonElement?.toInt(default: Int = 0): Int = this?.jsonPrimitive?.intOrNull ?: default
fun JsonElement?.asString(default: String = ""): String = this?.jsonPrimitive?.contentOrNull ?: default
fun JsonElement?.asText(default: String = ""): String = this?.asString(default) ?: default

/**
 * Null at any step carries through to the result, but a non-object in the middle makes jsonObject
 * throw; an empty path returns the receiver.
 */
fun JsonElement?.get(vararg path: String): JsonElement? {
    var e = this
    for(pathElement in path) {
        e = e?.jsonObject?.get(pathElement)
    }

    return e
}

/**
 * Throws if the top-level value is not an object.
 */
fun objectFromString(string: String) = jsonx.parseToJsonElement(string).jsonObject

/**
 * The bytes are read as UTF-8 and parsed leniently; the result must be an object or jsonObject
 * throws.
 */
fun parseJsonObject(buf: ByteArray, contextMoniker: String) =
    buf.inputStream().use {
        jsonx.parseToJsonElement(it.readAllBytes().toString(Charsets.UTF_8))
    }.jsonObject
