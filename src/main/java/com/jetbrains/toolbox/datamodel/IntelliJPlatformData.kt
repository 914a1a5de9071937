/*
 * Describes an IntelliJ-based product's platform data as read by kotlinx.serialization, and
 * resolves its default directories to files. Property-name constants are built once at load time
 * by splitting string segments into chunks and xor-ing each character with a per-segment key and a
 * mask that cycles over seven values. The companion table STRINGS is built the same way with its
 * own masks. getDefaultDirectory compares a name against four of its entries to pick a directory
 * getter.
 */
package com.jetbrains.toolbox.datamodel

import com.jetbrains.toolbox.expandEnvironmentVariables
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.File

// The property names are kept xor-encoded in two segments of length-prefixed chunks.
private val encodedStrings: Array<String> = run {
    val strings = arrayOfNulls<String>(4)
    var index = 0
    // index keeps counting across segments, so the second segment's chunks fill the slots after
    // the first's.
    for ((segment, key) in listOf("" to 61, "" to 23)) {
        // Only the first chunk has a fixed length; every later length is read from a prefix
        // character.
        var chunkLength = 16
        var start = 0
        while (true) {
            strings[index++] = decodeString(key, segment.substring(start, start + chunkLength).toXorCharArray())
            start += chunkLength
            if (start >= segment.length) {
                break
            }
            // The prefix's char code is the next chunk's length; for example, code 5 means five
            // characters, and start++ steps past the prefix.
            chunkLength = segment[start].code
            start++
        }
    }
    // The cast relies on the loops having filled all four slots.
    @Suppress("UNCHECKED_CAST")
    strings as Array<String>
}

/**
 * The constants use table slots out of order: the log path is slot 1 and the system path is slot
 * 2.
 */
val idea_config_path_property: String = encodedStrings[0]
val idea_system_path_property: String = encodedStrings[2]
val idea_plugins_path_property: String = encodedStrings[3]
val idea_log_path_property: String = encodedStrings[1]

private fun String.toXorCharArray() = toCharArray().also {
    // single-character chunks get an extra xor
    if (it.size < 2) {
        it[0] = (it[0].code xor 0x46).toChar()
    }
}

/**
 * Rewrites chars in place, xor-ing each one with key xor mask, then returns the result as a
 * string.
 */
private fun decodeString(key: Int, chars: CharArray): String {
    var index = 0
    while (true) {
        if (chars.size <= index) {
            break
        }
        // The mask depends only on the position: at index 8, 8 % 7 = 1 selects 84.
        val mask = when (index % 7) {
            0 -> 123
            1 -> 84
            2 -> 2
            3 -> 102
            4 -> 15
            5 -> 28
            else -> 70
        }
        val newChar = (key xor mask).xor(chars[index].code).toChar()
        chars.set(index, newChar)
        index++
    }
    // intern returns the shared canonical instance, so equal decoded names are the same object.
    return String(chars).intern()
}

@Serializable
data class IntelliJPlatformData(
  @SerialName("product_code")
  val productCode: String = "",
  val vmoptions: String = "",
  @SerialName("vmoptions_content")
  val vmoptionsContent: String = "",
  @SerialName("user_vmoptions_path")
  val userVmOptions: String = "",
  @SerialName("incompatible_vmoptions")
  val incompatibleVmoptions: List<String> = emptyList(),
  @SerialName("startup_wm_class")
  val startupWmClass: String = "",
  @SerialName("shell_script_name")
  val shellScriptName: String? = null,
  val config: List<IntelliJConfiguration> = emptyList(),
  @SerialName("default_config_directories")
  val defaultConfigDirectories: DefaultConfigDirectories = DefaultConfigDirectories(),
  @SerialName("java_path")
  val javaPath: String = "",
  @SerialName("toolbox_authenticated_plugins_url")
  val toolboxAuthenticatedPluginsUrl: IntelliJAuthenticatedPluginsRepoInfo? = null
) {
  /**
   * Read-only aliases that return the serialized fields unchanged.
   */
  val vmOptionsContent: String
    get() = vmoptionsContent
  val userVmOptionsFile: String
    get() = userVmOptions
  val incompatibleOptions: List<String>
    get() = incompatibleVmoptions
  val startupWMClass: String
    get() = startupWmClass
  val configurations: List<IntelliJConfiguration>
    get() = config

  /**
   * Each access expands environment variables again and builds a new File; nothing is cached.
   */
  val defaultSystemDirectory
    get() = File(expandEnvironmentVariables(defaultConfigDirectories.system))
  val defaultConfigDirectory
    get() = File(expandEnvironmentVariables(defaultConfigDirectories.config))
  val defaultPluginsDirectory
    get() = File(expandEnvironmentVariables(defaultConfigDirectories.plugins))
  val defaultLogsDirectory
    get() = File(expandEnvironmentVariables(defaultConfigDirectories.logs))

  /**
   * An unmatched name gives File("") instead of null or an exception.
   */
  fun getDefaultDirectory(name: String): File {
    return when (name) {
      STRINGS[13] -> defaultPluginsDirectory
      STRINGS[22] -> defaultSystemDirectory
      STRINGS[24] -> defaultLogsDirectory
      STRINGS[10] -> defaultConfigDirectory
      else -> File("")
    }
  }

  companion object {
    // Encoded string table; each segment holds length-prefixed chunks decoded with its own key
    private val STRINGS: Array<String?> = run {
      val strings = arrayOfNulls<String>(34)
      var count = 0
      // Each Triple holds a segment, its first chunk length (14 or 11) and its key.
      for ((data, firstLength, key) in listOf(Triple("", 14, 117), Triple("", 11, 30))) {
        var length = firstLength
        var index = 0
        while (true) {
          strings[count++] = decode(key, prepare(data.substring(index, index + length)))
          index += length
          if (index >= data.length) break
          length = data[index].code
          index++
        }
      }
      // Slots that no chunk reaches stay null, which is why the array type is nullable.
      strings
    }

    private fun prepare(text: String): CharArray {
      val chars = text.toCharArray()
      if (chars.size < 2) {
        // A single-character chunk gets this extra xor before decode, so it is xor-ed twice.
        chars[0] = (chars[0].code xor 0x62).toChar()
      }
      return chars
    }

    private fun decode(key: Int, chars: CharArray): String {
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 7
          1 -> 3
          2 -> 33
          3 -> 92
          4 -> 45
          5 -> 84
          else -> 98
        }
        // For key 117 at index 0, the character is xor-ed with 117 xor 7 = 114.
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }
  }
}
