/*
 * Loads an account's token from the keychain as JSON, checks that it is this manager's token type,
 * and refreshes it when it is expired, almost expired or a renewal is forced. The result is
 * written back and the account's expired mark is cleared. Subclasses supply the network refresh
 * call, the merge of refreshed OAuth2 data into the token, and the bookkeeping for expiry flags
 * and refresh timestamps. All refreshes on one instance go through a single mutex. Failures are
 * logged when they are of a known type and then passed to errorResult.
 */
package com.jetbrains.toolbox.accounts

import com.jetbrains.toolbox.DownloadSession
import com.jetbrains.toolbox.Keychain
import com.jetbrains.toolbox.datamodel.OAuth2Token
import com.jetbrains.toolbox.datamodel.jsonx
import com.jetbrains.toolbox.errorResult
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.time.Instant
import org.tinylog.kotlin.Logger

/**
 * A is the account type and SAT the concrete token type; a stored token that is not a SAT is
 * rejected in getToken.
 */
abstract class TokenManager<A : Account, SAT : SecureAccountToken>(
    val keychain: Keychain,
) {

    /**
     * Per instance, not shared: two managers can still refresh the same account at once.
     */
    private val refreshMutex = Mutex()

    suspend fun getToken(session: DownloadSession, account: A, forceRenew: Boolean): SAT {
        try {
            // A missing keychain entry counts as an authorization rejection, so the catch block
            // marks the account expired.
            val storedToken = fetchToken(account) ?: throw AuthorizationRejectionException(strings[16])
            @Suppress("UNCHECKED_CAST")
            val currentToken = storedToken as? SAT
                ?: throw AuthorizationRejectionException(strings[5] + storedToken.javaClass.name)
            // Only the refresh is locked; the read above and the save below are not, so two
            // callers can read the same stored token.
            val newToken = refreshMutex.withLock {
                doGetToken(session, currentToken, account, forceRenew)
            }
            // Reached only after a successful refresh; any exception above skips both the save and
            // clearing the expired mark.
            saveToken(account, newToken)
            markTokenExpired(account, false)
            return newToken
        } catch (e: Throwable) {
            // Each handler checks the exception type and returns early on a mismatch; the
            // exception then goes to errorResult with its message appended, or nothing appended
            // when the message is null.
            handleNetworkConnectivityException(e)
            handleAuthorizationRejectionException(account, e)
            errorResult("${strings[8]}${e.message ?: ""}", e)
        }
    }

    /**
     * Always refreshes, under the same lock as getToken, but reads nothing from the keychain,
     * saves nothing and leaves the expired mark unchanged.
     */
    suspend fun refreshToken(session: DownloadSession, token: SAT, account: A): SAT {
        return refreshMutex.withLock {
            doGetToken(session, token, account, forceRenew = true)
        }
    }

    protected abstract fun updateToken(oldToken: SAT, newToken: OAuth2Token): SAT
    protected abstract suspend fun getRefreshToken(
        session: DownloadSession,
        refreshToken: String
    ): OAuth2Token

    /** Marks whether the stored token of the account has expired */
    protected abstract fun markTokenExpired(account: A, expired: Boolean)

    /** Update the last refreshed timestamp */
    protected abstract fun updateRefreshTimestamp(account: A, lastRefreshedAt: Long, refreshExpiresIn: Long? = null)

    internal suspend fun doGetToken(
        session: DownloadSession,
        token: SAT,
        account: A,
        forceRenew: Boolean = false
    ): SAT {
        // If the token is still valid enough, return it without refreshing it
        if (!token.isExpiredOrAlmostExpired() && !forceRenew) {
            return token
        }
        Logger.info(strings[0])
        // Otherwise refresh it
        val refreshToken = token.refreshToken
        // A blank refresh token is rejected before any network call, so the caller marks the
        // account expired.
        if (refreshToken.isBlank()) {
            throw AuthorizationRejectionException(strings[4])
        }

        // Taken before the call, so the recorded refresh time is when the request was sent, not
        // when the reply arrived.
        val requestedAtSec = Instant.now().epochSecond
        val newToken = getRefreshToken(session, refreshToken)
        val updatedToken = updateToken(token, newToken)
        // Recorded even when the check below then rejects the new token.
        updateRefreshTimestamp(account, requestedAtSec, newToken.refreshExpiresIn)
        // A token that is already near expiry right after a refresh is rejected, and the server's
        // expiresIn goes into the message.
        if (updatedToken.isExpiredOrAlmostExpired()) {
            throw AuthorizationRejectionException("${strings[12]}${newToken.expiresIn}${strings[6]}")
        }
        return updatedToken
    }

    private fun handleAuthorizationRejectionException(account: A, e: Throwable) {
        if (e !is AuthorizationRejectionException) return
        Logger.warn(e) { AuthorizationRejectionMessage.text + e.message }
        markTokenExpired(account, true)
    }

    private fun handleNetworkConnectivityException(e: Throwable) {
        if (e !is NetworkConnectivityException) return
        Logger.warn(e) { NetworkConnectivityMessage.text }
    }

    /**
     * The keychain entry is keyed by the account id and a name built from a decoded prefix and the
     * provider id.
     */
    fun saveToken(account: Account, token: SecureAccountToken) {
        val tokenJson = jsonx.encodeToString(SecureAccountToken.serializer(), token)
        return keychain.writeToKeychain(account.id, tokenJson, "${strings[1]}${account.provider.id}")
    }

    private fun fetchToken(account: Account): SecureAccountToken? {
        // A missing entry yields null; malformed JSON throws from decodeFromString, and getToken
        // catches it.
        val tokenJson = keychain.fetchFromKeychain(account.id, "${strings[11]}${account.provider.id}") ?: return null
        return jsonx.decodeFromString(SecureAccountToken.serializer(), tokenJson)
    }

    fun removeToken(account: Account) {
        // Uses the same name prefix as saveToken, so it targets the entry that saveToken writes.
        return resetInKeychain(keychain, account.id, "${strings[1]}${account.provider.id}")
    }

    companion object {
        /**
         * Decoded once, when the companion is initialized; getToken and doGetToken index into
         * these 17 entries.
         */
        private val strings: Array<String> = buildStrings()

        // Reads two packed parts made of chunks; the first chunk length of each part is fixed,
        // every later chunk is preceded by a char holding its length
        private fun buildStrings(): Array<String> {
            val decodedStrings = arrayOfNulls<String>(17)
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = '\u0016'.code
            var seed = 104
            var pos = -1
            var secondPart = false
            while (true) {
                // The increment skips the length char: the first chunk of length 22 spans
                // positions 0 to 21, position 22 holds the next length, and the next chunk starts
                // at 23.
                pos++
                decodedStrings[count++] = decode(seed, prepare(data.substring(pos, pos + chunkLength)))
                pos += chunkLength
                if (pos < length) {
                    chunkLength = data[pos].code
                    continue
                }
                // The first time a part runs out, the loop switches to the second part with its
                // own first chunk length and seed; when the second part runs out, it stops.
                if (secondPart) {
                    break
                }
                data = ""
                length = data.length
                chunkLength = 8
                seed = 7
                pos = -1
                secondPart = true
            }
            @Suppress("UNCHECKED_CAST")
            return decodedStrings as Array<String>
        }

        private fun prepare(chunk: String): CharArray {
            val chars = chunk.toCharArray()
            // Only a one-char chunk gets this extra XOR; longer chunks pass through unchanged.
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 95).toChar()
            }
            return chars
        }

        private fun decode(seed: Int, chars: CharArray): String {
            for (i in chars.indices) {
                val c = chars[i]
                var k: Int
                // The key cycles every 7 positions; for example, index 9 gives 9 % 7 = 2, so the
                // char is XORed with seed xor 113.
                when (i % 7) {
                    0 -> k = 97
                    1 -> k = 36
                    2 -> k = 113
                    3 -> k = 80
                    4 -> k = 110
                    5 -> k = 87
                    else -> k = 95
                }
                chars[i] = (c.code xor (seed xor k)).toChar()
            }
            return String(chars).intern()
        }
    }

    /**
     * Uses the same scheme as the companion's decode, but with its own key table and single-char
     * XOR, and decodes on first access to the object.
     */
    private object NetworkConnectivityMessage {
        val text = decode(10, "")

        private fun decode(key: Int, encoded: String): String {
            val c = encoded.toCharArray()
            if (c.size < 2) {
                c[0] = (c[0].code xor 7).toChar()
            }
            for (i in c.indices) {
                val c1 = c[i]
                var k: Int
                when (i % 7) {
                    0 -> k = 31
                    1 -> k = 71
                    2 -> k = 37
                    3 -> k = 17
                    4 -> k = 37
                    5 -> k = 49
                    else -> k = 7
                }
                c[i] = (c1.code xor (key xor k)).toChar()
            }
            return String(c).intern()
        }
    }

    /**
     * Another independent decoder with its own table; its text prefixes the log line when an
     * authorization is rejected.
     */
    private object AuthorizationRejectionMessage {
        val text = decode(18, "")

        private fun decode(key: Int, encoded: String): String {
            val c = encoded.toCharArray()
            if (c.size < 2) {
                c[0] = (c[0].code xor 76).toChar()
            }
            for (i in c.indices) {
                val c1 = c[i]
                var k: Int
                when (i % 7) {
                    0 -> k = 88
                    1 -> k = 36
                    2 -> k = 60
                    3 -> k = 76
                    4 -> k = 93
                    5 -> k = 4
                    else -> k = 76
                }
                c[i] = (c1.code xor (key xor k)).toChar()
            }
            return String(c).intern()
        }
    }
}
