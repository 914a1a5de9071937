package com.jetbrains.toolbox

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Storage(
  var compatibilityIssuesVersion: String? = null,
  /**
   * Controls whether the available tools section is displayed.
   */
  var displayAvailableTools: Boolean = true,
  /**
   * Controls whether the manually installed tools section is displayed.
   */
  var displayManuallyInstalledTools: Boolean = true,
  /**
   * Controls whether the online tools section is displayed.
   */
  var displayOnlineTools: Boolean = true,
  /**
   * The date of the first run.
   */
  var firstRunDate: String? = null,
  var notifiedOfExtension: Boolean = false,
  /**
   * The selected main page tab.
   */
  var selectedMainPageTab: Tab = Tab.Tools,
  /**
   * Hashes of accepted license agreements.
   */
  val acceptedLicenseAgreementHashes: MutableList<String> = mutableListOf(),
  /**
   * Indicates when the End-User Agreement was accepted, or null if never accepted.
   */
  var euaAccepted: String? = null,
  /**
   * Last started version.
   */
  var lastStartedVersion: String = strings[4],
  /**
   * The last version that showed the what's new page.
   */
  var lastShownWhatsNewVersion: String? = null
) {

  companion object {
    val parser = Json {
      prettyPrint = false
      isLenient = true
      ignoreUnknownKeys = true
      encodeDefaults = true
    }

    private var strings = arrayOf<String>()

    init {
      /* Decodes the string table. Every entry after the first one of a segment
       * is preceded by a char holding its length.
       */
      run {
        val xorKey = 0x6e

        fun decodeChars(encoded: String): CharArray {
          val chars = encoded.toCharArray()

          if (chars.size < 2) {
            chars[0] = (chars[0].code xor xorKey).toChar()
          }

          return chars
        }

        fun decodeString(localKey: Int, encodedChars: CharArray): String {
          for (i in encodedChars.indices) {
            encodedChars[i] = (encodedChars[i].code xor (localKey xor when (i % 7) {
              0 -> 0x2d
              1 -> 0x5e
              2 -> 0x15
              3 -> 0x73
              4 -> 0x0e
              5 -> 0x0c
              else -> 0x6e
            })).toChar()
          }

          return String(encodedChars).intern()
        }

        val decoded = ArrayList<String>(21)

        fun decodeSegment(data: String, firstLength: Int, localKey: Int) {
          var length = firstLength
          var index = 0
          while (true) {
            decoded.add(decodeString(localKey, decodeChars(data.substring(index, index + length))))
            index += length
            if (index >= data.length) {
              break
            }
            length = data[index].code
            index++
          }
        }

        decodeSegment("", 18, 0x63)
        decodeSegment("", 9, 0x72)

        strings = decoded.toTypedArray()
      }
    }
  }
}
