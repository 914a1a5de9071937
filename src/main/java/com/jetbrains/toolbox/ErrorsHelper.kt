/*
 * Turns failures into thrown ResultException, so every errorResult overload returns Nothing.
 * wrapError runs an action and rethrows any Throwable with a message made from the caller's
 * prefix, table entry 8 and the cause's message. The overloads differ in how causes attach: one
 * passes a single cause to the constructor, one adds each listed throwable as suppressed, and the
 * deprecated one merges a list into one message.
 */
package com.jetbrains.toolbox

inline fun <reified T> wrapError(errorMessagePrefix: String, action: () -> T): T {
    return try {
        action()
    } catch (ex: Throwable) {
        // Throwable is caught, so Errors are wrapped too; a null cause message appears as the text
        // null.
        errorResult("$errorMessagePrefix${messages[8]}${ex.message}", ex)
    }
}

fun errorResult(message: String, suppressed: Throwable): Nothing {
    throw ResultException(message, suppressed)
}

fun errorResult(message: String, suppressed: List<Throwable> = emptyList()): Nothing {
    val ex = ResultException(message)
    for (it in suppressed) {
        ex.addSuppressed(it)
    }
    throw ex
}

@Deprecated("Please update the user code to avoid this function call")
fun errorResult(suppressed: List<Throwable>): Nothing {
    // An empty list throws with table entry 5 alone.
    if (suppressed.isEmpty()) errorResult(messages[5])
    if (suppressed.size == 1) {
        val first = suppressed.first()
        // A missing message falls back to entry 4 followed by the cause's class name.
        errorResult(first.message ?: "${messages[4]}${first::class.java.name}", first)
    }
    // Causes without a message are left out of the joined text, yet all still become suppressed
    // exceptions.
    var joinedMessage: String = suppressed.mapNotNull {
        it.message
    }.joinToString(messages[0])
    errorResult(joinedMessage, suppressed)
}

/** Message table, looked up by index. */
@PublishedApi
internal val messages: Array<String> = run {
    val table = ArrayList<String>(10)
    readSegments("", 2, 114, table)
    readSegments("", 2, 2, table)
    table.toTypedArray()
}

/** Splits an encoded blob into length-prefixed segments and decodes each one. */
private fun readSegments(blob: String, firstLength: Int, key: Int, out: MutableList<String>) {
    var length = firstLength
    var position = 0
    while (true) {
        out.add(unscramble(key, blob.substring(position, position + length)))
        position += length
        if (position >= blob.length) break
        length = blob[position].code
        position++
    }
}

/** Reverses the XOR scrambling of a single table entry. */
private fun unscramble(key: Int, text: String): String {
    val chars = text.toCharArray()
    if (chars.size < 2) {
        chars[0] = (chars[0].code xor 1).toChar()
    }
    val pattern = intArrayOf(32, 34, 77, 107, 101, 51, 1)
    for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor pattern[index % 7])).toChar()
    }
    return String(chars).intern()
}
