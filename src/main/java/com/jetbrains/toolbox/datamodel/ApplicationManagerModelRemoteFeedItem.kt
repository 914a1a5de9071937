/*
 * Holds one remote feed item as model data, and the companion's fromFeedItem builds it from a
 * RemoteFeedItem. Most fields are taken over unchanged. The description and home URL are each
 * resolved by passing the plain and translated values to l10nMaybe. Quality and the product
 * overview are converted with toModel(). nameAndVersion is computed on each read, so for name
 * "Tool" and version "1.2" it gives "Tool 1.2".
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.i18n.l10nMaybe

/**
 * A single remote feed item.
 */
data class ApplicationManagerModelRemoteFeedItem(
    val applicationType: String,
    val name: String,
    val vendor: Vendor? = null,
    val description: String = "",
    val orderValue: Int = 0,
    val expires: String = "",
    val released: String = "",
    val iconUrl: String = "",
    val homeUrl: String = "",
    val version: String,
    val majorVersion: ApplicationMajorVersion,
    val build: String,
    val quality: ApplicationManagerModelApplicationQuality,
    val whatsNew: WhatsNew? = null,
    val licensing: RemoteFeedItemLicensing? = null,
    val licenseAgreement: LicenseAgreement? = null,
    val `package`: ApplicationPackage,
    val intelliJPlatform: IntelliJPlatformData? = null,
    val resharper: ReSharperData? = null,
    val productOverview: ApplicationManagerModelProductOverview? = null
) {
    /**
     * Tool name and version, joined by a space.
     */
    val nameAndVersion: String
        get() = "$name $version"

    /**
     * Holds the only conversion from RemoteFeedItem into this model type.
     */
    companion object {
        /**
         * Construct a [ApplicationManagerModelRemoteFeedItem] instance from a [RemoteFeedItem] instance.
         *
         * Most notably, this applies [l10nMaybe] to the description and home URL of the original feed item.
         *
         * @param remoteFeedItem non-null feed item
         */
        fun fromFeedItem(remoteFeedItem: RemoteFeedItem): ApplicationManagerModelRemoteFeedItem {
            // Every parameter is passed explicitly, so none of the constructor defaults apply here
            // and empty or null source values carry straight through. The safe call on
            // productOverview keeps a missing overview null instead of converting it. quality, by
            // contrast, is always converted.
            return ApplicationManagerModelRemoteFeedItem(
                applicationType = remoteFeedItem.applicationType,
                name = remoteFeedItem.name,
                vendor = remoteFeedItem.vendor,
                description = l10nMaybe(remoteFeedItem.description, remoteFeedItem.descriptionTranslated),
                orderValue = remoteFeedItem.orderValue,
                expires = remoteFeedItem.expires,
                released = remoteFeedItem.released,
                iconUrl = remoteFeedItem.iconUrl,
                homeUrl = l10nMaybe(remoteFeedItem.homeUrl, remoteFeedItem.homeUrlTranslated),
                version = remoteFeedItem.version,
                majorVersion = remoteFeedItem.majorVersion,
                build = remoteFeedItem.build,
                quality = remoteFeedItem.quality.toModel(),
                whatsNew = remoteFeedItem.whatsNew,
                licensing = remoteFeedItem.licensing,
                licenseAgreement = remoteFeedItem.licenseAgreement,
                `package` = remoteFeedItem.`package`,
                intelliJPlatform = remoteFeedItem.intelliJPlatform,
                resharper = remoteFeedItem.resharper,
                productOverview = remoteFeedItem.productOverview?.toModel()
            )
        }
    }
}
