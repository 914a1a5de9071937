/*
 * Checks reading an install step from feed JSON, plus how the step handles its commands and
 * environment. All checks use one step, parsed once per test instance.
 */
package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AdditionalInstallStepTest {
    /**
     * Setting ignoreUnknownKeys lets the "unknown" key in the sample be skipped.
     */
    private val feed = Json { ignoreUnknownKeys = true }

    /**
     * Each ${'$'} puts a literal dollar sign into the raw string, so the arguments hold $HOME and
     * $DIR.
     */
    private val step = feed.decodeFromString(
        AdditionalInstallStep.serializer(),
        """
        {
          "id": "register",
          "commands": [
            {"executable": "bin/setup", "arguments": ["--home=${'$'}HOME", "--dir", "${'$'}DIR"],
             "additionalEnvironmentVariables": {"MODE": "command", "ONLY_COMMAND": "1"}},
            {"executable": "bin/check"}
          ],
          "intellij": {
            "temporary_copy_directories": [{"name": "config"}, {"name": "plugins"}],
            "temporary_new_directories": [{"name": "system"}]
          },
          "additionalEnvironmentVariables": {"MODE": "step"},
          "unknown": true
        }
        """,
    )

    @Test
    fun `reads a step from feed JSON and gives its commands the step's environment`() {
        val commands = step.getCommands()

        assertEquals(listOf("bin/setup", "bin/check"), commands.map { it.executable })
        // Where both the step and the command define MODE, the step's value wins. The command's
        // own ONLY_COMMAND is kept.
        assertEquals(mapOf("MODE" to "step", "ONLY_COMMAND" to "1"), commands[0].additionalEnvironmentVariables)
        // A command with no variables of its own gets the step's variables.
        assertEquals(mapOf("MODE" to "step"), commands[1].additionalEnvironmentVariables)
        // The intellij block's directory objects are read as lists of their names.
        assertEquals(listOf("config", "plugins"), step.intellijOptions?.dirsToCopy)
        assertEquals(listOf("system"), step.intellijOptions?.dirsToCreate)
    }

    @Test
    fun `replaces every placeholder in the arguments`() {
        // The keys are the full placeholders, dollar sign included. A placeholder inside
        // --home=$HOME is replaced too.
        val arguments = step.getCommands()[0].getArguments(mapOf("${'$'}HOME" to "/home/u", "${'$'}DIR" to "/opt/tool"))

        assertEquals(listOf("--home=/home/u", "--dir", "/opt/tool"), arguments)
    }

    @Test
    fun `adds one environment variable to a step`() {
        // plus returns a step whose variables include the added pair.
        val added = step + ("EXTRA" to "yes")

        assertEquals(mapOf("MODE" to "step", "EXTRA" to "yes"), added.additionalEnvironmentVariables)
    }
}
