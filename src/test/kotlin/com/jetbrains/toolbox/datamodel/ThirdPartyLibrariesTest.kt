/*
 * Checks that parseThirdPartyLibraries reads a libraries array in order. Fields missing from an
 * entry come back as empty strings.
 */
package com.jetbrains.toolbox.datamodel

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ThirdPartyLibrariesTest {
    @Test
    fun `parses the list of libraries`() {
        val libraries = parseThirdPartyLibraries(
            """{"libraries": [
                 {"name": "alpha", "version": "1.2", "license": "MIT", "url": "https://example.org/alpha"},
                 {"name": "beta"}
               ]}"""
        )

        assertEquals(listOf("alpha", "beta"), libraries.map { it.name })
        assertEquals("MIT", libraries[0].license)
        // beta gives no version, so its version reads as empty.
        assertEquals("", libraries[1].version)
    }
}
