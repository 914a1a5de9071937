/*
 * Checks the order of open items: installed before not installed, detected installed items after
 * the other installed ones, then by title.
 */
package com.jetbrains.toolbox.datamodel

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class OpenItemTest {
    /**
     * The title is passed both as the first argument and as the title.
     */
    private fun item(title: String, installed: Boolean, detected: Boolean = false) =
        OpenItem(title, "tool", "", installed, detected, title, "", "1")

    @Test
    fun `puts installed items first, detected ones after the others, then sorts by title`() {
        val items = listOf(
            item("remote-b", installed = false),
            item("detected-a", installed = true, detected = true),
            item("installed-b", installed = true),
            item("remote-a", installed = false),
            item("installed-a", installed = true),
        )

        assertEquals(
            listOf("installed-a", "installed-b", "detected-a", "remote-a", "remote-b"),
            items.sorted().map { it.title },
        )
    }
}
