package com.jetbrains.toolbox.datamodel

/**
 * Something run with extra environment variables; adding one gives a new [T].
 */
interface WithAdditionalEnvironmentVariables<T> {
    val intellijOptions: AdditionalInstallStep.IntelliJOptions?
    val additionalEnvironmentVariables: Map<String, String>

    operator fun plus(env: Pair<String, String>): T
}
