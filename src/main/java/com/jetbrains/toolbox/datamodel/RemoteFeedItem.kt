/*
 * Models one application entry of a remote JSON feed, deserialized with kotlinx.serialization,
 * with defaults for every optional key. Download details are forwarded from the nested package so
 * the item can serve as a DownloadableItem. String fields for release and expiry are parsed on
 * demand, and any parse failure becomes null. The companion comparators order lists of items by
 * major version, build, quality and name.
 */
package com.jetbrains.toolbox.datamodel

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import org.tinylog.kotlin.Logger

@Serializable
data class RemoteFeedItem(
    @SerialName("id") val applicationType: String,
    val name: String,
    val supersedes: List<SupersededApplication> = emptyList(),
    val vendor: Vendor? = null,
    val description: String = "",
    @SerialName("description_i18n") val descriptionTranslated: Map<String, String> = emptyMap(),
    @SerialName("order_value") val orderValue: Int = 0,
    val expires: String = "",
    val released: String = "",
    @SerialName("icon_url") val iconUrl: String = "",
    @SerialName("home_url") val homeUrl: String = "",
    @SerialName("home_url_i18n") val homeUrlTranslated: Map<String, String> = emptyMap(),
    val version: String,
    @SerialName("major_version") val majorVersion: ApplicationMajorVersion = ApplicationMajorVersion.MAX,
    val build: String,
    val quality: ApplicationQuality = ApplicationQuality.default,
    @SerialName("whats_new") val whatsNew: WhatsNew? = null,
    @SerialName("supported_languages") val languages: List<SupportedLanguage> = emptyList(),
    val licensing: RemoteFeedItemLicensing? = null,
    @SerialName("license_agreement") val licenseAgreement: LicenseAgreement? = null,
    val `package`: ApplicationPackage,
    @SerialName("post_install") val afterInstall: AdditionalInstallAction? = null,
    @SerialName("before_uninstall") val beforeUninstall: AdditionalInstallAction? = null,
    val uninstall: UninstallOptions? = null,
    val activation: Activation? = null,
    @SerialName("intellij_platform") val intelliJPlatform: IntelliJPlatformData? = null,
    val resharper: ReSharperData? = null,
    @SerialName("product_overview") val productOverview: ProductOverview? = null
) : DownloadableItem {

    // Online MetaFeed items pass without further checks; any other item needs a non-empty type, a
    // non-empty version and a valid package, and a failure is logged.
    fun isValid(): Boolean {
        if (isOnline) {
            return true
        }

        val result = applicationType != "" && version != "" && `package`.isValid

        if (!result) {
            Logger.error("bad feed item ${applicationType} ${version} ${`package`.isValid}")
        }

        return result
    }

    // True only for type "MetaFeed" with an empty version and a Zip package, which is exactly the
    // shape that isValid would otherwise reject for its empty version.
    val isOnline: Boolean
        get() {
            if (applicationType == "MetaFeed") {
                if (version.isEmpty() && `package`.type == ApplicationPackageType.Zip) {
                    return true
                }
            }
            return false
        }

    fun getSupersededTypes(): List<String> {
        return supersedes.map { it.id }
    }

    override val checksums: List<RemoteChecksum> get() {
        return `package`.checksums
    }

    override val downloadUrl: String get() {
        return `package`.url
    }


    override val downloadSize: Long get() {
        return `package`.size
    }

    override val auth: Authenticator? get() {
        return `package`.auth
    }

    fun getMajorReleaseDate(): LocalDate? {
        return try {
            // Plain let runs even when licensing or its releaseDate is null, so parse throws and
            // the catch below returns null.
            licensing?.releaseDate.let {
                LocalDate.parse(it, DateTimeFormatter.ISO_DATE)
            }
        } catch (ex: Throwable) {
            // The failure is logged only for items whose licensing is required, so other items
            // fall back to null without a log line.
            if (licensing?.required == true) {
                Logger.debug("Cannot parse licensing.releaseDate of ${getPresentableFullNameAndVersionAndBuild()}: $ex")
            }
            null
        }
    }

    fun getBuyURL(): String {
        // Falls back to homeUrl when licensing or its buyUrl is null.
        return licensing?.buyUrl ?: homeUrl
    }

    fun getPresentableFullName(): String = name
    fun getPresentableDescription(): String = description
    fun getPresentableFullNameAndVersion(): String = "$name $version"
    // For example, name "X", version "1.2" and build "345" give "X 1.2.b345".
    fun getPresentableFullNameAndVersionAndBuild(): String = "$name $version.b$build"
    fun getPostInstallSteps(): List<AdditionalInstallStep> {
        return afterInstall?.steps ?: emptyList()
    }

    fun getBeforeUninstallSteps(): List<AdditionalInstallStep> {
        return beforeUninstall?.steps ?: emptyList()
    }

    fun qualityOrder(): Int {
        return quality.order
    }

    fun versionOrder(): Int {
        return majorVersion.order
    }

    fun getExpirationDate(): Instant? {
        return try {
            // The text must be an ISO date-time with a time part, or parsing fails. Only its local
            // fields are kept, and the system's current offset is applied, so an offset written in
            // the text is not used. Empty or malformed text yields null.
            OffsetDateTime.now().offset.let {
                val ta = DateTimeFormatter.ISO_DATE_TIME.parse(expires)
                val ldt = LocalDateTime.from(ta)
                ldt.toInstant(it)
            }
        } catch (ex: Throwable) {
            null
        }
    }

    fun toJson(): JsonObject {
        return jsonx.encodeToJsonElement(serializer(), this) as JsonObject
    }

    fun toDebugString(): String {
        return this.toJson().toString()
    }

    // Matches on type and build only, so items that differ in version or any other field still
    // count as the same.
    fun isEqualByID(other: RemoteFeedItem): Boolean {
        return this.applicationType == other.applicationType
                && this.build == other.build
    }

    override fun toString(): String {
        return "$debugPrefix${getPresentableFullNameAndVersionAndBuild()}"
    }

    companion object {
        private const val debugPrefix = "RemoteFeedItem "

        // Newest major version first, then newest build first
        val compareByVersion: Comparator<RemoteFeedItem> = compareBy<RemoteFeedItem> {
            it.majorVersion
        }.thenBy {
            // Builds are compared through Version rather than as raw strings.
            Version(it.build)
        }.reversed()

        /**
         * Reversing the whole chain puts the highest quality order first but flips the version
         * tie-break, so within one quality the oldest major version and build come first.
         */
        val compareByQualityAndVersion: Comparator<RemoteFeedItem> = compareBy<RemoteFeedItem> {
            it.qualityOrder()
        }.then(compareByVersion).reversed()

        /**
         * Names sort ascending, and within one name the newest version comes first.
         */
        val compareByNameAndVersion: Comparator<RemoteFeedItem> = compareBy<RemoteFeedItem> {
            it.name
        }.then(compareByVersion)

    }


}
