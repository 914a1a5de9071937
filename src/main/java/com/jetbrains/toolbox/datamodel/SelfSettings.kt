/*
 * Holds the settings as a serializable data model, plus helpers that read and change it.
 * Per-project entries sit in the projects map, keyed by path. Hiding a project stores a timestamp
 * as text, written and parsed with the shared formatter. Tool ordering keeps a local list and a
 * manual list that share one index space, with local first. The companion provides three Json
 * configurations for reading, disk writing and text output.
 */
package com.jetbrains.toolbox.datamodel

import java.time.Duration
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.io.File
import java.time.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A one-character input has its only character XORed with 47 before decrypt sees it; longer inputs
 * pass through unchanged.
 */
private fun decodeChars(s: String): CharArray = s.toCharArray().apply {
    if (this.size < 2) {
        this[0] = (this[0].code xor 47).toChar()
    }
}

/**
 * XORs each character in place with a table entry chosen by its position modulo 7, itself XORed
 * with seed, so index 9 uses the entry for position 2; the result is interned.
 */
private fun decrypt(seed: Int, data: CharArray): String {
    for (i in data.indices) {
        val mask = when (i % 7) {
            0 -> 14
            1 -> 60
            2 -> 7
            3 -> 91
            4 -> 15
            5 -> 44
            else -> 47
        } xor seed
        data[i] = (data[i].code xor mask).toChar()
    }
    return String(data).intern()
}

// Encoded string values, decoded when the file's properties are initialized.
private const val encodedPrivacyPolicyVersionKey = ""
private const val encodedFormatterPattern = ""

/**
 * The settings key under which the privacy policy version is stored.
 */
@JvmField
val PRIVACY_POLICY_SETTINGS_VERSION_KEY: String = decrypt(114, decodeChars(encodedPrivacyPolicyVersionKey))
/**
 * Used both to write and to parse hidden-project timestamps; the system-default zone is attached
 * so that an Instant can be formatted.
 */
val TOOLBOX_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern(decrypt(114, decodeChars(encodedFormatterPattern))).withZone(ZoneId.systemDefault())

/**
 * The default timeout for downloads.
 */
val DEFAULT_DOWNLOAD_TIMEOUT = Duration.ofMinutes(10L)

/** The ordering key of the local tools list; any other key means the manually installed list. */
const val KEY_ORDERING_LOCAL = "local"

/** The special-project key that hides a project; any other key marks it as a favorite. */
const val SETTINGS_HIDDEN = "hidden"

@Serializable
data class SelfSettings(
    var internal: InternalSettings = InternalSettings(),
    var autostart: Boolean = true,
    var install_location: String? = null,
    @SerialName("channel_rollback_max_history")
    var channelHistory: Int = 2,
    var ordering: OrderingSettings = OrderingSettings(),
    var projects: MutableMap<String, ProjectSettings> = mutableMapOf(),
    var proxy: ProxySettings = ProxySettings(),
    @SerialName("shell_scripts")
    var shellScripts: ShellScriptsSettings = ShellScriptsSettings(),
    var statistics: StatisticsSettings = StatisticsSettings(),
    var network: NetworkSettings = NetworkSettings(),
    var ui: UISettings = UISettings(),
    var tools: ToolsSettings = ToolsSettings(),
    var update : UpdateSettings = UpdateSettings(),
    @SerialName("jetbrains_account")
    var jba: JetBrainsAccountSettings = JetBrainsAccountSettings(),
    var enterprise: ToolboxEnterpriseSettings? = null,
    var intellijPluginsPort: Int? = null,
) {
    /**
     * The amount of time used to timeout a download operation.
     */
    val networkDownloadTimeout: Duration
        get() {
            // A timeout of 0 or below falls back to ten minutes; 30000 gives 30 seconds.
            return if (network.timeout > 0) Duration.ofMillis(network.timeout) else DEFAULT_DOWNLOAD_TIMEOUT
        }

    fun getDefaultOpenItem(projectPath: String): ApplicationIdAndChannel {
        // Returns the empty marker both when the path has no entry and when its open item is null.
        return projects[projectPath]?.open ?: ApplicationIdAndChannel.empty
    }

    /**
     * Gets the index of the specified application ID and channel ID in the ordering settings.
     *
     * @param applicationId The application ID.
     * @param channel The channel ID.
     * @return The index of the specified application ID and channel ID in the local or manual order, or
     *  the sum of the sizes of the local and manual orders if not found in either.
     */
    fun getOrderingIndex(applicationId: String, channel: String): Int {
        val local = ordering.local
        for (i in local.indices) {
            if (local[i].applicationId == applicationId && local[i].channelId == channel) {
                return i
            }
        }

        val manual = ordering.manual
        for (i in manual.indices) {
            if (manual[i].applicationId == applicationId && manual[i].channelId == channel) {
                // Manual positions come after every local one: with three local items, a match at
                // manual index 1 yields 4, and a miss with two manual items yields 5.
                return i + local.size
            }
        }

        return local.size + manual.size
    }


    /**
     * Only entries with a non-empty hidden value are kept; text the formatter can't parse maps to
     * Instant.MIN instead of failing.
     */
    val hiddenProjects: Map<String, Instant>
        get() = projects.filterValues { it.hidden.isNotEmpty() }.mapValues {
            runCatching { Instant.from(TOOLBOX_FORMATTER.parse(it.value.hidden)) }.getOrDefault(Instant.MIN)
        }

    val favoriteProjects: Set<String> get() = projects.filterValues { it.favorite }.keys

    fun setSpecialProject(projectPath: String, specialKey: String, value: Boolean) {
        // Rebuilds the entry while keeping favorite and open; hiding stores the current time as
        // text and unhiding clears it. Any other key sets favorite, so compute always leaves an
        // entry behind.
        projects.compute(projectPath) { _, v ->
            if (specialKey == SETTINGS_HIDDEN) {
                ProjectSettings(v?.favorite ?: false, if (value) TOOLBOX_FORMATTER.format(Instant.now()) else "", v?.open)
            } else {
                ProjectSettings(value, v?.hidden ?: "", v?.open)
            }
        }
    }

    fun setDefaultOpenItem(projectPath: String, applicationId: String, channelId: String) {
        projects.compute(projectPath) { _, v ->
            val open = ApplicationIdAndChannel(applicationId, channelId)
            // An existing entry is changed in place; otherwise a new one is created with default
            // values for its other fields.
            v?.also { it.open = open } ?: ProjectSettings(open = open)
        }
    }

    fun removeDefaultOpenItem(projectPath: String) {
        // Only clears the open item; the project entry stays, and a missing path does nothing.
        projects[projectPath]?.open = null
    }

    fun removeOrdering(key: String) {
        if (key == KEY_ORDERING_LOCAL) {
            ordering.local.clear()
        } else {
            ordering.manual.clear()
        }
    }

    fun addItemToOrdering(applicationId: String, channel: String, force: Boolean = false, key: String = KEY_ORDERING_LOCAL) {
        val target = if (key == KEY_ORDERING_LOCAL) ordering.local else ordering.manual
        // Without force an empty list stays empty; duplicates are not checked, so the same pair
        // can be appended twice, and getOrderingIndex then returns the first.
        if (force || target.size > 0) {
            target.add(ApplicationIdAndChannel(applicationId, channel))
        }
    }

    fun removeItemFromOrdering(applicationId: String, channel: String, key: String = KEY_ORDERING_LOCAL) {
        val target = if (key == KEY_ORDERING_LOCAL) ordering.local else ordering.manual
        // Removes every matching pair, duplicates included.
        target.removeAll { (it.applicationId == applicationId) && (it.channelId == channel) }
    }

    fun setOrderingIndex(
        applicationId: String,
        channel: String,
        order: Int,
        key: String = KEY_ORDERING_LOCAL,
    ) {
        val target = if (key == KEY_ORDERING_LOCAL) ordering.local else ordering.manual
        // Inserts at order when order is at most the size, shifting later items: with size 2,
        // order 2 appends; order 5 falls back to an unforced append, which leaves an empty list
        // unchanged.
        if (target.size >= order) {
            target.add(order, ApplicationIdAndChannel(applicationId, channel))
        } else {
            addItemToOrdering(applicationId, channel, false, key)
        }
    }

    fun removeOutdated() {
        // filterNot collects the missing paths into a new list first, so the map is not changed
        // while its keys are iterated.
        projects.keys
            .filterNot { File(it).exists() }
            .forEach { projects.remove(it) }
    }

    fun migrateSeparators() {
        projects = projects.mapKeys { it.key.replace("", File.separator) }.toMutableMap()
    }

    companion object {
        @JvmStatic
        var markers: Array<Any?>? = null

        val parser: Json = Json {
            // Unknown keys are skipped instead of failing the decode.
            ignoreUnknownKeys = true
        }

        val diskWriter: Json = Json {
            // Writes every field, defaults included, with indentation.
            encodeDefaults = true
            prettyPrint = true
        }

        @OptIn(ExperimentalSerializationApi::class)
        val stringer: Json = Json {
            prettyPrint = true
            prettyPrintIndent = "  "
        }
    }
}
