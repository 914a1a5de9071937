/*
 * Holds the local state of one installed or detected tool and adds a lookup of its logs directory.
 * getLogsDirectory uses the tool's configured data location when one is set, joining two entries
 * of a file-level string table under it. Otherwise it falls back to the feed item's platform
 * default, which may be null. The table is decoded once at load with the same segment scheme,
 * using its own single-char XOR and key table.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.div

import java.io.File
import com.jetbrains.toolbox.ActionProgress

// Encoded string table, decoded once when the file class is loaded.
private val strings: Array<String?> = decodeStrings()

fun ApplicationManagerModelLocalEntryModel.getLogsDirectory(): File? {
  val path = settingsModel.intellij?.dataLocation

  // A null location and an empty one both lead to the fallback, so a blank setting never yields a
  // relative path.
  return if (path.isNullOrEmpty()) {
    feedItem.intelliJPlatform?.defaultLogsDirectory
  }
  else {
    // The div operator appends slot 2 and then slot 1 as nested path parts.
    File(path) / strings[2]!! / strings[1]!!
  }
}

// The chunk holds segments, every segment after the first preceded by its length as a char.
private fun decodeStrings(): Array<String?> {
  val out = arrayOfNulls<String>(3)
  val chunk = ""
  var count = 0
  var pos = -1
  var segmentLength = 6
  while (true) {
    pos++
    out[count++] = decode(118, prepare(chunk.substring(pos, pos + segmentLength)))
    pos += segmentLength
    if (pos >= chunk.length) {
      break
    }
    // The char that follows a segment gives the next segment's length, and pos is incremented at
    // the top of the loop to step past it.
    segmentLength = chunk[pos].code
  }
  return out
}

private fun prepare(segment: String): CharArray {
  val chars = segment.toCharArray()
  if (chars.size < 2) {
    chars[0] = (chars[0].code xor 0x21).toChar()
  }
  return chars
}

private fun decode(key: Int, chars: CharArray): String {
  val table = intArrayOf(13, 33, 113, 63, 73, 102, 33)
  for (index in chars.indices) {
    chars[index] = (chars[index].code xor (key xor table[index % 7])).toChar()
  }
  return String(chars).intern()
}

data class ApplicationManagerModelLocalEntryModel(
    val feedItem: ApplicationManagerModelRemoteFeedItem,
    val isInstalled: Boolean = true,
    val progress: ActionProgress? = null,
    val displayPath: String,
    val fullPath: String,
    val isDetected: Boolean,
    val isLegacy: Boolean,
    val settingsModel: ToolSettingsModel,
    val shouldDisambiguate: Boolean,
    val canBeUninstalled: Boolean,
    val promoteUninstall: Boolean,
    val settings: ChannelSettings?,
    val channelId: String,
    val license: LicenseInfo,
    val installRollback: InstallItemInfo?,
    val defaultUpdate: InstallItemInfo?,
    val skippedUpdate: InstallItemInfo?,
    val downgrade: RemoteFeedItem?,
    val skippedUpdates: List<SkippedUpdateInfo>,
    val filter: ToolUpdateFilter,
    val defaultOpenItem: ToolOpenItem?,
    val openItems: List<ToolOpenItem>,
    val customItems: Map<String, ToolOpenItem>
)
