/*
 * Checks how account records go to and from JSON. A list of mixed UserInfo kinds goes through the
 * polymorphic UserInfo serializer, and a JetBrains account ID token's uid is read from either of
 * two keys.
 */
package com.jetbrains.toolbox.accounts

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AccountRecordsTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun `writes and reads every kind of user info by its type`() {
        val users = listOf(
            JetBrainsAccountInfo("jb-1", "Jo Doe", tokenExpired = true, lastRefreshedAt = 100, refreshExpiresIn = 200),
            SpaceAccountInfo("Jo", "Doe", "jdoe", null, "https://team.example.org", 100, null),
            ToolboxEnterpriseAccountInfo("ent-1", "jo@example.org", "jo"),
        )
        val serializer = ListSerializer(UserInfo.serializer())

        val text = json.encodeToString(serializer, users)
        // Each encoded object carries a "type" key holding its class's serial name, which decoding
        // uses to pick the class.
        val types = json.parseToJsonElement(text).jsonArray.map { it.jsonObject.getValue("type").jsonPrimitive.content }

        assertEquals(listOf("jetbrains-account", "space-account", "toolbox-enterprise"), types)
        // Decoding must give back equal objects, so every field survives the round trip, nulls
        // included.
        assertEquals(users, json.decodeFromString(serializer, text))
    }

    @Test
    fun `reads an ID token under either name of the account uid`() {
        val byUserId = json.decodeFromString(
            JetBrainsAccountOIDCToken.serializer(),
            """{"sub": "s", "jba_login": "jdoe", "user_id": "u-1", "full_name": "Jo Doe"}""",
        )
        val byAccountUid = json.decodeFromString(
            JetBrainsAccountOIDCToken.serializer(),
            """{"sub": "s", "jba_login": "jdoe", "account_uid": "u-2"}""",
        )

        // The value under user_id is read into accountUid.
        assertEquals("u-1", byUserId.accountUid)
        assertEquals("Jo Doe", byUserId.fullName)
        assertEquals("u-2", byAccountUid.accountUid)
        // Encoding writes the uid under "accountUid", not under either key it was read from, and
        // leaves out the unset fullName.
        assertEquals(
            """{"sub":"s","jba_login":"jdoe","accountUid":"u-2"}""",
            json.encodeToString(JetBrainsAccountOIDCToken.serializer(), byAccountUid),
        )
    }
}
