/*
 * Wraps a RemoteFeedItem with its local channel, install and application directories, and flags
 * for detection, uninstaller and admin launch. The companion factories parse or accept a feed
 * item, pick the detected flag and directories, and funnel into one private wrap that checks the
 * paths on disk before building the item. Instance methods then report validity, whether the item
 * can be uninstalled, and where its feed-item file lives under the install directory.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.RemoteFeedItem
import com.jetbrains.toolbox.datamodel.jsonx
import java.io.File
import java.util.Comparator
import kotlinx.serialization.json.JsonObject

data class LocalFeedItem(
    override val feedItem: RemoteFeedItem,
    val channel: LocalChannel,
    val installDir: String,
    val applicationDir: String,
    val detected: Boolean = false,
    val uninstaller: String? = null,
    val runAsAdministrator: Boolean = false,
    val title: String = ""
) : LiteLocalFeedItem {
    companion object {
        // Encoded string tables, decoded once when the class is loaded
        private val strings = decodeStrings(
            14, "", 8, 59, "", 14, 78, 0x5f,
            intArrayOf(116, 55, 57, 26, 95, 34, 95)
        )
        private val companionStrings = decodeStrings(
            15, "", 7, 31, "", 5, 76, 0x20,
            intArrayOf(60, 117, 98, 70, 127, 37, 32)
        )

        /**
         * Orders items only by their wrapped feed items, using RemoteFeedItem.compareByVersion;
         * channel and directories play no part.
         */
        val compareByVersion = Comparator<LocalFeedItem> { o1, o2 ->
            RemoteFeedItem.compareByVersion.compare(o1.feedItem, o2.feedItem)
        }

        /**
         * For a detected install, the install path is used as both the install and the application
         * directory, and detected is true; this JsonObject overload always leaves title empty.
         */
        fun detectedApplication(
            baseItem: JsonObject,
            installPath: String,
            channel: LocalChannel,
            windowsUninstallerFile: String?,
        ) = wrap(baseItem, installPath, installPath, channel, windowsUninstallerFile, true)

        fun detectedApplication(
            baseItem: RemoteFeedItem,
            installPath: String,
            channel: LocalChannel,
            windowsUninstallerFile: String?,
            title: String = ""
        ) = wrap(baseItem, installPath, installPath, channel, windowsUninstallerFile, true, title)

        /**
         * Local items never carry an uninstaller and are marked not detected, so isInstalled()
         * returns true for them.
         */
        fun localApplication(
            baseItem: JsonObject,
            installPath: String,
            appPath: String,
            channel: LocalChannel
        ) =
            wrap(baseItem, installPath, appPath, channel, null, false)

        fun localApplication(
            baseItem: RemoteFeedItem,
            installPath: String,
            appPath: String,
            channel: LocalChannel
        ) =
            wrap(baseItem, installPath, appPath, channel, null, false)

        /**
         * Builds a File in the given directory, naming it from the companion string table.
         */
        fun getFeedItemFile(installDir: String): File {
            return File(installDir, companionStrings[13])
        }

        fun getFeedItemFile(installDir: File): File {
            return File(installDir, companionStrings[8])
        }


        private fun wrap(
            baseItem: JsonObject,
            installPath: String,
            appPath: String,
            channel: LocalChannel,
            windowsUninstallerFile: String?,
            isDetected: Boolean
        ): LocalFeedItem {
            // Decodes the JSON with jsonx into a RemoteFeedItem first, so malformed feed JSON
            // fails here before any path is checked.
            return wrap(
                jsonx.decodeFromJsonElement(RemoteFeedItem.serializer(), baseItem),
                installPath,
                appPath,
                channel,
                windowsUninstallerFile,
                isDetected
            )
        }

        private fun wrap(
            baseItem: RemoteFeedItem,
            installPath: String,
            appPath: String,
            channel: LocalChannel,
            windowsUninstallerFile: String?,
            isDetected: Boolean,
            title: String = ""
        ): LocalFeedItem {
            val installFolder = File(installPath)
            val appFolder = File(appPath)
            // File.path is kept only when the folder exists; for example an existing "opt//app/"
            // becomes "opt/app" on Unix, while a missing path is stored exactly as given.
            val resolvedInstallPath = if (installFolder.exists()) installFolder.path else installPath
            val resolvedAppPath = if (appFolder.exists()) appFolder.path else appPath
            // runAsAdministrator is always false here; withRunAsAdministrator makes a copy with a
            // different value.
            return LocalFeedItem(
                baseItem,
                channel,
                resolvedInstallPath,
                resolvedAppPath,
                isDetected,
                windowsUninstallerFile,
                false,
                title
            )
        }

        // Splits each source into chunks (the first of the given length, every later one prefixed by its
        // length char) and XOR-decodes every chunk with the key and the 7-entry table
        private fun decodeStrings(
            count: Int,
            first: String,
            firstChunk: Int,
            firstKey: Int,
            second: String,
            secondChunk: Int,
            secondKey: Int,
            singleCharMask: Int,
            table: IntArray
        ): Array<String?> {
            // Entries are filled in order across both sources; slots past the last decoded chunk
            // stay null.
            val result = arrayOfNulls<String>(count)
            var index = 0
            for ((source, chunk, key) in listOf(
                Triple(first, firstChunk, firstKey),
                Triple(second, secondChunk, secondKey)
            )) {
                var length = chunk
                var position = 0
                while (true) {
                    val chars = source.substring(position, position + length).toCharArray()
                    // One-character chunks get an extra XOR with singleCharMask before the
                    // table-based XOR.
                    if (chars.size < 2) {
                        chars[0] = (chars[0].code xor singleCharMask).toChar()
                    }
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (key xor table[j % 7])).toChar()
                    }
                    result[index++] = String(chars).intern()
                    position += length
                    if (position >= source.length) break
                    // After each chunk, the next char's code gives the following chunk's length,
                    // and that length char itself is skipped.
                    length = source[position].code
                    position++
                }
            }
            return result
        }
    }

    /**
     * Installed items can always be uninstalled; detected ones depend on the OS: Windows needs an
     * uninstaller, macOS always allows it, and other systems return false.
     */
    fun canBeUninstalled(): Boolean {
        if (isInstalled()) return true
        return when {
            OS.isWindows && uninstaller != null -> true
            OS.isMac -> true
            // On Linux both the install directory and its parent must be writable, since the
            // directory itself is removed from the parent.
            OS.isLinux -> File(installDir).let { it.canWrite() && it.parentFile.canWrite() }
            else -> false
        }
    }

    val channelId: String get() = channel.channelId // redundant shortcut
    val applicationType: String get() = feedItem.applicationType
    val build: String get() = feedItem.build


    /**
     * With no argument this falls back to the item's own installDir, then uses the File overload.
     */
    fun getFeedItemFile(installDir: String? = null) = getFeedItemFile(
        File(
            installDir
                ?: this.installDir
        )
    )

    override fun getApplicationDir() = File(applicationDir)


    fun isDetected() = detected
    fun isInstalled() = !isDetected()
    /**
     * Valid only when the channel id and install directory are non-empty and the feed item reports
     * itself valid.
     */
    fun isValid(): Boolean {
        return channel.channelId != "" && installDir != "" && feedItem.isValid()
    }

    fun toDebugString(): String {
        return buildString {
            append(strings[10])
            append(channelId)
            append(strings[13])
            append(feedItem.toDebugString())
            append('}')
        }
    }

    /**
     * Copies every other field unchanged, so only the admin flag differs from the original.
     */
    fun withRunAsAdministrator(runAsAdministrator: Boolean): LocalFeedItem {
        return LocalFeedItem(feedItem, channel, installDir, applicationDir, detected, uninstaller, runAsAdministrator, title)
    }

    /**
     * Compares the stored strings exactly, so two spellings of the same directory count as
     * different.
     */
    fun isEqualByInstallDir(other: LocalFeedItem): Boolean {
        return this.installDir == other.installDir
    }

    /**
     * The prefix comes from the decoded string table, followed by the application type, build and
     * install directory separated by spaces.
     */
    override fun toString(): String {
        return "${strings[7]}${feedItem.applicationType} ${feedItem.build} $installDir"
    }
}
