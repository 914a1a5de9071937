/*
 * Holds internal settings that kotlinx.serialization reads and writes, where any key missing from
 * the input takes its Kotlin default; several properties use snake_case names in the serialized
 * form.
 */
package com.jetbrains.toolbox.datamodel

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nullable Booleans default to null, which leaves them apart from an explicit true or false.
 * reuseWindowTimeoutMillis defaults to 14 days, which is 1,209,600,000 ms. It is a val while every
 * other property is a var.
 */
@Serializable
data class InternalSettings(
    var enabled: Boolean = false,
    var debug_extension_id: Map<String, String> = emptyMap(),
    @SerialName("build_for_installed") var showInstalledBuild: Boolean = false,
    @SerialName("build_for_manually_installed") var showManuallyInstalledBuild: Boolean = false,
    var jetbrains_account: InternalJetBrainsAccountSettings? = null,
    var space_account: SpaceAccountSettings? = null,
    @SerialName("force_use_cdn") var forceUseCdnInternal: Boolean? = null,
    @SerialName("force_use_internal_feed") var forceUseFeedInternal: Boolean? = null,
    @SerialName("graphics_api") var graphicsApi: GraphicsApi = GraphicsApi.Default,
    @SerialName("intellij_notifications") var intelliJNotifications: Boolean? = null,
    @SerialName("reuse_window_timeout_ms") val reuseWindowTimeoutMillis: Long = Duration.ofDays(14).toMillis(),
)
