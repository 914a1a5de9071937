/*
 * Declares the operations for managing tools, each a suspend function, most addressed by
 * application type and channel id. It also declares observable state: the current model comes
 * through a state flow, and slots exist for license prompts, model and application updates, and
 * the start and end of update checks.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationIdAndChannel
import com.jetbrains.toolbox.datamodel.ChannelSettings
import com.jetbrains.toolbox.datamodel.LicenseAgreement
import com.jetbrains.toolbox.datamodel.OpenItem
import com.jetbrains.toolbox.datamodel.ToolOpenItem
import com.jetbrains.toolbox.datamodel.ToolSettingsModel

import kotlinx.coroutines.flow.StateFlow

interface ApplicationManager
{

    suspend fun scheduleApplicationsListRefresh(reason: ModelUpdateReason)

    suspend fun openProject(key: String, item: OpenItem, openItems: List<OpenItem>)

    suspend fun activateApplication(
        applicationType: String,
        channelId: String,
        subitem: ToolOpenItem.FeedItem?
    )

    // Unlike most operations here, installation names a build rather than a channel id.
    suspend fun installApplication(applicationType: String, build: String)

    suspend fun uninstallApplication(applicationType: String, channelId: String)

    suspend fun downgradeApplication(applicationType: String, channelId: String)

    suspend fun rollbackApplication(applicationType: String, channelId: String)

    suspend fun skipDefaultUpdateItem(applicationType: String, channelId: String)
    suspend fun updateApplication(applicationType: String, channelId: String)
    suspend fun updateLocalApplication(applicationType: String, channelId: String)
    suspend fun updateAllInstalledApplications()
    suspend fun acceptLicenseAgreement(licenseAgreement: LicenseAgreement)
    suspend fun purgeOldVersions(scheduled: Boolean)
    suspend fun saveChannelSettings(
        applicationType: String,
        channelId: String,
        settingsJson: ChannelSettings
    )

    suspend fun applySettingsModel(
        applicationType: String, channelId: String,
        model: ToolSettingsModel,
    )

    // The OS integration manager is passed in with each call rather than held by this interface.
    suspend fun openUserVmOptionsFile(
        applicationType: String,
        channelId: String,
        osIntegrationManager: OSIntegrationManager
    )

    suspend fun reorderTools(toolKeys: List<ApplicationIdAndChannel>, key: String)

    // Subitems are identified by path strings rather than by feed items.
    suspend fun reorderSubitems(applicationType: String, channelId: String, subitemsPaths: List<String>)

    suspend fun updateToolsInstallLocation(newInstallLocation: String)


    // A StateFlow always has a current value, so readers get the latest model at once without
    // waiting for an update.
    val state: StateFlow<ModelJson>
    val askToAcceptLicenseAgreement: Slot<ToolAndItem>
    val onModelUpdated: Slot<ModelUpdateReason>
    val onApplicationUpdated: Slot<LocalFeedItem>
    val onCheckingForUpdates: Slot<Unit>
    val onCheckedForUpdates: Slot<Unit>
}
