/*
 * Declares the platform operations the app relies on, such as clipboard access, opening files,
 * logs, URLs and proxy settings, and finding old configuration paths; a private string table,
 * filled once when the companion initialises, supplies the default log file name.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.IntelliJConfiguration
import java.io.File

interface OSIntegrationManager {
  val fromClipboard: String
  fun setToClipboard(text: String)
  fun editFile(filename: String)
  fun locateToolLogFile(logsDirectoryPath: File, logFileName: String = strings[1]): Boolean
  fun openLogFile()
  fun openSystemProxySettings()
  fun openPath(path: String)
  fun openUrl(url: String)
  fun openEventLog(eventLogPath: String)
  fun getOldConfigPaths(config: IntelliJConfiguration): List<String>

  fun getFileManagerName(): String

  companion object {
    // Encoded string table: each chunk after the first is prefixed by its length character
    private val strings: Array<String> = {
      val encoded = ""
      val result = arrayOfNulls<String>(2)
      var count = 0
      var chunkLength = '\\'.code
      var index = 0
      while (true) {
        // Chunks are decoded with key 100 in order; after the first, each chunk's length is read
        // from the character just before it.
        result[count++] = decode(100, encoded.substring(index, index + chunkLength))
        index += chunkLength
        if (index >= encoded.length) break
        chunkLength = encoded[index].code
        index++
      }
      @Suppress("UNCHECKED_CAST")
      result as Array<String>
    }()

    private fun decode(key: Int, text: String): String {
      val chars = text.toCharArray()
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x47).toChar()
      }
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 25
          1 -> 49
          2 -> 7
          3 -> 54
          4 -> 86
          5 -> 22
          else -> 71
        }
        // Each character is XORed with the key combined with a mask that repeats every seven
        // positions.
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }
  }
}
