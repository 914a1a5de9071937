/*
 * Checks the natural order of project entries. Favorites come first by name, then the rest by
 * newest lastModified, with equal times ordered by name.
 */
package com.jetbrains.toolbox.datamodel

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ApplicationManagerModelProjectEntryTest {
    private fun project(name: String, favorite: Boolean = false, lastModified: Long = 0) =
        ApplicationManagerModelProjectEntry(
            key = name,
            project = ApplicationManagerModelProjectEntry.ProjectJson(
                name, "/p/$name", favorite, "~/p/$name", lastModified, emptyList(), "", ""
            ),
            openItems = emptyList(),
            defaultOpenItemKey = "",
        )

    @Test
    fun `sorts favorites by name, then the newest first, ties by name`() {
        val projects = listOf(
            project("old", lastModified = 10),
            project("zeta", favorite = true, lastModified = 1),
            project("new-b", lastModified = 30),
            project("alpha", favorite = true, lastModified = 99),
            project("new-a", lastModified = 30),
        )

        // alpha and zeta lead because they are favorites, despite zeta's low time. new-a and new-b
        // tie at 30, so their names decide.
        assertEquals(listOf("alpha", "zeta", "new-a", "new-b", "old"), projects.sorted().map { it.key })
    }
}
