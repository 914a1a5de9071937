package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class VcsInfoTest {
    /**
     * Wraps both strings in new VcsInfo objects and compares them with the infix isSimilar.
     */
    private fun similar(left: String, right: String) = VcsInfo(left) isSimilar VcsInfo(right)

    @Test
    fun `matches one repository across the protocols of the git host`() {
        assertTrue(similar("https://github.com/owner/repo.git", "git@github.com:owner/repo.git"))
        assertTrue(similar("ssh://git@github.com/owner/repo", "https://github.com/owner/repo/"))
        assertTrue(similar("git://github.com/owner/repo.git", "https://github.com/owner/repo"))
    }

    @Test
    fun `tells repositories on the git host apart by path and protocol`() {
        assertFalse(similar("https://github.com/owner/repo.git", "https://github.com/owner/other.git"))
        assertFalse(similar("http://github.com/owner/repo.git", "https://github.com/owner/repo.git"))
    }

    @Test
    fun `needs the same host and port`() {
        assertFalse(similar("https://github.com/owner/repo", "https://example.org/owner/repo"))
        // An explicit port 8443 does not match a URL with no port.
        assertFalse(similar("https://git.example.org:8443/repo", "https://git.example.org/repo"))
    }

    @Test
    fun `matches other hosts by exact path, with scp-like remotes standing for ssh`() {
        assertTrue(similar("https://git.example.org/team/repo", "https://git.example.org/team/repo/"))
        // On other hosts a trailing slash is ignored, but a .git suffix is not.
        assertFalse(similar("https://git.example.org/team/repo.git", "https://git.example.org/team/repo"))
        assertTrue(similar("git@git.example.org:team/repo.git", "ssh://git@git.example.org/team/repo.git"))
        assertTrue(similar("git+ssh://git.example.org/team/repo", "git.example.org:team/repo"))
        assertFalse(similar("https://git.example.org/team/repo", "git@git.example.org:team/repo"))
        assertFalse(similar("https://git.example.org/team/repo", "ssh://git.example.org/team/repo"))
    }

    @Test
    fun `writes its remote as JSON`() {
        assertEquals(
            JsonObject(mapOf("remote_url" to JsonPrimitive("git@github.com:owner/repo.git"))),
            VcsInfo("git@github.com:owner/repo.git").toJson(),
        )
    }
}
