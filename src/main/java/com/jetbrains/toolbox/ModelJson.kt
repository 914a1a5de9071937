/*
 * Holds entry lists and links a remote entry to a local one, returning null unless the build is in
 * the remote entry's installedBuilds; manual entries are searched only when no local entry
 * matches.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.ApplicationManagerModelLocalEntryModel
import com.jetbrains.toolbox.datamodel.ApplicationManagerModelRemoteEntryModel

data class ModelJson(
  val local: List<ApplicationManagerModelLocalEntryModel> = listOf(),
  val online: List<ApplicationManagerModelLocalEntryModel> = listOf(),
  val manual: List<ApplicationManagerModelLocalEntryModel> = listOf(),
  val remote: List<ApplicationManagerModelRemoteEntryModel> = listOf()
) {
  fun matchLocalEntry(
    remoteEntry: ApplicationManagerModelRemoteEntryModel,
    build: String = remoteEntry.feedItem.build
  ) = build.takeIf { remoteEntry.installedBuilds.contains(build) }?.let {
    local.filterByBuild(build, remoteEntry.feedItem.applicationType)
      .ifEmpty { manual.filterByBuild(build, remoteEntry.feedItem.applicationType) }
      .run { find { it.progress != null } ?: lastOrNull() }
  }
}
