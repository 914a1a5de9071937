/*
 * Models an enterprise account whose id comes from the supplied account info and whose token read
 * always throws. The error text comes from a four-entry string table built once when the companion
 * initializes. unpack splits each packed segment into chunks, prepare adjusts one-char chunks, and
 * decode XORs every char with the segment key combined with a mask that cycles by position.
 */
package com.jetbrains.toolbox.enterprise

import com.jetbrains.toolbox.accounts.Account
import com.jetbrains.toolbox.accounts.AccountProvider
import com.jetbrains.toolbox.accounts.ToolboxEnterpriseAccountInfo

class ToolboxEnterpriseAccount(
    provider: AccountProvider<out Account>,
    override val active: Boolean,
    override val userInfo: ToolboxEnterpriseAccountInfo
) : Account {

    /**
     * Delegates to userInfo on each read, so the id follows that object instead of a stored copy.
     */
    override val id: String
        get() = userInfo.id

    override val provider: AccountProvider<Account> = provider

    override val tokens: String
        get() {
            // Reading tokens never yields a value; the thrown message joins table entries 2 and 3.
            throw NotImplementedError(strings[2] + strings[3])
        }

    companion object {
        /**
         * Filled in when the companion object initializes, before any access to tokens can read
         * it.
         */
        private val strings: Array<String> = buildStrings()

        // Decodes the encoded string table from its two packed segments.
        private fun buildStrings(): Array<String> {
            val result = arrayOfNulls<String>(4)
            // The first segment fills from slot 0 with an 8-char first chunk under key 53, and its
            // returned count is where the second segment begins.
            val count = unpack(result, 0, "", 8, 53)
            unpack(result, count, "", 33, 86)
            @Suppress("UNCHECKED_CAST")
            return result as Array<String>
        }

        // Each chunk is preceded by a char holding its length, except the first one.
        private fun unpack(result: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
            var count = start
            var length = firstLength
            var pos = 0
            while (true) {
                result[count++] = decode(key, prepare(blob.substring(pos, pos + length)))
                pos += length
                if (pos >= blob.length) {
                    return count
                }
                // After the first chunk, each length is the code of the char just past the
                // previous chunk, and pos then skips that length char.
                length = blob[pos].code
                pos++
            }
        }

        private fun prepare(chunk: String): CharArray {
            val chars = chunk.toCharArray()
            // Only one-char chunks get this extra XOR with 0xa before the positional decode.
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 0xa).toChar()
            }
            return chars
        }

        private fun decode(key: Int, chars: CharArray): String {
            for (index in chars.indices) {
                // The mask repeats every 7 positions; e.g. index 9 gives 9 % 7 = 2, so that char
                // is XORed with key xor 104.
                val mask = when (index % 7) {
                    0 -> 33
                    1 -> 83
                    2 -> 104
                    3 -> 71
                    4 -> 50
                    5 -> 75
                    else -> 10
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
            }
            // Interning makes equal decoded strings share one instance.
            return String(chars).intern()
        }
    }
}
