package com.jetbrains.toolbox

/**
 * Keychain provides access to the user's keychain.
 */
interface Keychain {
    /**
     * Write a secret to the keychain.
     *
     * @param key Key, such as a username, to access the secret.
     * @param secret The secret to write to the keychain.
     * @param service The keychain service, such as a host name.
     */
    fun writeToKeychain(key: String, secret: String, service: String = strings[0])

    /**
     * Fetch a secret from the keychain.
     *
     * @param key Key, such as a username, to access the secret.
     * @param service The keychain service, such as a host name.
     * @return The secret, or null if not present in keychain.
     */
    fun fetchFromKeychain(key: String, service: String = strings[3]): String?
}

/** String table, looked up by index. */
private val strings: Array<String> = run {
    val table = ArrayList<String>(4)
    readSegments("", 7, 89, table)
    readSegments("", 'Z'.code, 21, table)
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
    val pattern = intArrayOf(64, 12, 79, 103, 74, 3, 1)
    for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor pattern[index % 7])).toChar()
    }
    return String(chars).intern()
}
