/*
 * Immutable value holding one remote feed entry with its listed versions, installed builds, stable
 * item, license and its installed and online flags.
 */
package com.jetbrains.toolbox.datamodel

data class ApplicationManagerModelRemoteEntryModel(
	val feedItem : ApplicationManagerModelRemoteFeedItem,
	val isInstalled : Boolean = false,
	val isOnline: Boolean = false,
	val name: String,
	val versions: List<RemoteFeedItem>,
	val installedBuilds: List<String> = emptyList(),
	val stable: ToolOpenItem.FeedItem?,
	val license: LicenseInfo = LicenseInfo()
)
