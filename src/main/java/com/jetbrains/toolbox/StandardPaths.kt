/*
 * Computes a set of platform-dependent directories and files once, when the object is first
 * touched. It branches on the OS flags and prefers environment variables or native known-folder
 * lookups, falling back to paths built from the canonical path of the home property. Every
 * property name, variable name and path segment is taken by index from a table that decodeStrings
 * builds with decryptToString before any other initializer runs. Later properties reuse earlier
 * ones, so their declaration order must be kept, and on an OS that none of the flags match several
 * initializers throw and the object cannot be initialized. The XDG lists are getters that reread
 * the environment on each access, and findExecutable searches a path list at call time.
 */
package com.jetbrains.toolbox

import com.sun.jna.platform.win32.KnownFolders
import com.sun.jna.platform.win32.Shell32Util
import java.io.File

@Suppress("MemberVisibilityCanBePrivate")
object StandardPaths {

    // Must stay the first property: every other initializer reads from it
    private val strings: Array<String> = decodeStrings()

    val home: File = File(System.getProperty(strings[22]))

    val appData: String = if (OS.isWindows) {
        val appDataFromEnv: String? = System.getenv(strings[58])
        // The fallback suffix is appended with no separator added, so any separator comes from the
        // table entry; the same holds for every home-based fallback below.
        appDataFromEnv ?: "${home.canonicalPath}${strings[37]}"
    } else if (OS.isMac) {
        "${home.canonicalPath}${strings[25]}"
    } else if (OS.isLinux) {
        val appDataFromEnv: String? = System.getenv(strings[1])
        appDataFromEnv ?: "${home.canonicalPath}${strings[46]}"
    } else {
        throw IllegalStateException(strings[26])
    }

    /**
     * div resolves each segment as a child of the previous File, so appData must already be set,
     * which the declaration order guarantees.
     */
    val appDataLocationFile: File = File(appData).div(strings[30]).div(strings[9])

    val appDataLocation = appDataLocationFile.absolutePath

    val applicationsLocationFile: File = when {
        OS.isLinux -> {
            home.div(strings[33]).div(strings[52]).div(strings[55])
        }
        OS.isWindows -> {
            val appDataFile = File(appData)
            appDataFile.div(strings[11])
                .div(strings[18])
                .div(strings[2])
                .div(strings[57])
        }
        OS.isMac -> File(strings[14])
        else -> throw IllegalStateException(strings[6])
    }

    val localAppData: String = when {
        OS.isWindows -> {
            // The known-folder lookup is tried first, and only a null result falls back to the
            // home-based path.
            Shell32Util.getKnownFolderPath(
                KnownFolders.FOLDERID_LocalAppData
            ) ?: "${home.canonicalPath}${strings[44]}"
        }
        OS.isMac -> {
            "${home.canonicalPath}${strings[47]}"
        }
        OS.isLinux -> {
            val appLocalDataFromEnv: String? = System.getenv(strings[3])
            appLocalDataFromEnv ?: "${home.canonicalPath}${strings[16]}"
        }
        else -> throw IllegalStateException(strings[6])
    }

    // Empty on every OS but Windows
    val roamingAppData: String = if (OS.isWindows) {
        Shell32Util.getKnownFolderPath(
            KnownFolders.FOLDERID_RoamingAppData
        ) ?: "${home.canonicalPath}${strings[8]}"
    } else {
        ""
    }

    val appLocalDataLocationFile: File = File(localAppData).div(strings[41]).div(strings[0])
    /**
     * When roamingAppData is empty (every OS but Windows), this File has no parent directory and
     * resolves as a relative path.
     */
    val appRoamingDataLocationFile: File = File(roamingAppData).div(strings[41]).div(strings[0])

    val appLocalDataLocation: String = appLocalDataLocationFile.absolutePath

    /**
     * Returns a path where the application configuration files must be stored
     */
    val configLocationFile: File = when {
        OS.isLinux -> {
            val appRoamingDataFromEnv: String? = System.getenv(strings[49])
            File(appRoamingDataFromEnv ?: "${home.canonicalPath}${strings[27]}")
        }
        OS.isMac -> {
            home.div(strings[53]).div(strings[4])
        }
        OS.isWindows -> {
            // This is the same File instance as appLocalDataLocationFile, so on Windows
            // configuration and local data share one directory.
            appLocalDataLocationFile
        }
        else -> throw IllegalStateException(strings[6])
    }

    val runtimeLocationFile: File = when {
        OS.isLinux -> {
            val runtimeDataFromEnv = System.getenv(strings[48])
            // Without the variable, the path is a table prefix joined directly to the value of a
            // system property.
            File(runtimeDataFromEnv ?: (strings[10] + System.getProperty(strings[20])))
        }
        OS.isMac -> {
            home.div(strings[42]).div(strings[39])
        }
        OS.isWindows -> {
            home
        }
        else -> throw IllegalStateException(strings[6])
    }

    val desktopLocation: File = home.div(strings[31])

    /**
     * On Windows this is the parent of the executable, on Mac it is two levels above the path in a
     * system property, and elsewhere it is that property's path itself.
     */
    val applicationDir: File = if (OS.isWindows) {
        OS.applicationExecutable.parentFile
    } else if (OS.isMac) {
        File(System.getProperty(strings[23])).parentFile.parentFile
    } else {
        File(System.getProperty(strings[28]))
    }

    val applicationFile = if (OS.isMac) {
        applicationDir.div(strings[50]).div(strings[17]).div(strings[40])
    } else {
        applicationDir.div(strings[36])
    }

    /**
     * Evaluated once at initialization: each XDG data dir's child is kept only if it exists, in
     * environment order, and applicationsLocationFile is appended last without an existence check.
     */
    val applicationDirs = xdgDataDirs.map { File(it, strings[21]) }.filter { it.exists() } + applicationsLocationFile

    val tempDir: File = File(System.getProperty(strings[35]))

    /**
     * Returns the executable as given if it exists, otherwise looks it up in each directory
     * of a path-separated environment variable (on Windows also trying every listed extension)
     */
    fun findExecutable(executable: String): File? {
        // A relative name is checked against the working directory first, so a file there wins
        // over any path entry.
        val passed = File(executable)
        if (passed.exists())
            return passed

        val env = System.getenv(strings[56])
        // Directories are searched in list order and the first hit is returned; on Windows each
        // extension variant is tried before the bare name in the same directory.
        for (path in env.split(File.pathSeparator)) {
            val current = File(path, executable)
            if (OS.isWindows) {
                val extList = System.getenv(strings[38])
                for (ext in extList.split(File.pathSeparator)) {
                    val withExt = File(path, "$executable$ext")
                    if (withExt.exists())
                        return withExt
                }
            }
            if (current.exists())
                return current
        }

        return null
    }

    private fun getXdgDirs(env: String, vararg fallbacks: String): List<File> {
        val value = System.getenv(env)
        // Fallbacks are used when the variable is unset or empty, and they are returned without
        // the absolute-path and existence checks applied to listed entries.
        if (value.isNullOrEmpty()) {
            return fallbacks.map { File(it) }
        }

        // Example: "/a::rel:/a" keeps only "/a", once, and drops it as well if it does not exist.
        return value.split(':')
            .filter { part -> part.isNotEmpty() && part.startsWith('/') }
            .distinct()
            .map { File(it) }
            .filter { it.exists() }
    }

    /**
     * This is a getter, so each access rereads the variable and rechecks the disk.
     */
    val xdgDataDirs: List<File>
        get() = getXdgDirs(strings[29], strings[43], strings[45])

    val xdgConfigDirs: List<File>
        get() = getXdgDirs(strings[7], strings[19])

    // Each blob starts with a chunk of a fixed length; every following chunk is preceded by a char holding its length
    private fun decodeStrings(): Array<String> {
        val table = Array(59) { "" }
        // The count is shared across blobs, so the second blob's entries continue after the
        // first's; more than 59 entries overflow the table.
        var count = 0

        fun decodeBlob(blob: String, firstLength: Int, k: Int) {
            var length = firstLength
            var index = 0
            while (true) {
                table[count++] = blob.substring(index, index + length).decryptToString(k)
                index += length
                if (index >= blob.length) break
                // Example: with firstLength 3, "abc" followed by the char with code 2 and then
                // "de" gives the chunks "abc" and "de".
                length = blob[index].code
                index++
            }
        }

        decodeBlob("", 7, 12)
        decodeBlob("", 8, 94)
        return table
    }

    private fun String.decryptToString(k: Int): String {
        val chars = toCharArray().let {
            if (it.size < 2) {
                it[0] = (it[0].code xor 0x46).toChar()
            }
            it
        }
        for (charIndex in chars.indices) {
            // The key for position i is the value at i mod 7 combined by xor with k, so the
            // pattern repeats every seven chars, and applying the same xor again restores the
            // input.
            val code = when (charIndex.rem(7)) {
                0 -> 96
                1 -> 60
                2 -> 65
                3 -> 28
                4 -> 93
                5 -> 73
                else -> 70
            }
            chars[charIndex] = (chars[charIndex].code xor code.xor(k)).toChar()
        }
        // intern makes equal decoded strings share one instance.
        return String(chars).intern()
    }
}
