/*
 * Builds the texts for in-app snackbar notifications. A table of message keys is decoded once,
 * when the file is first loaded, into `strings`. Each factory in SnackbarInfo's companion picks
 * keys by index, translates them through i18n.tr with its arguments, and passes header, body and
 * button labels to the private constructor. Because the constructor is private, outside code can
 * only get instances from these factories.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.analytics.Notification
import com.jetbrains.toolbox.i18n.i18n

/**
 * Filled when the top-level file class initializes, so every factory shares one decoded array, and
 * the indexes used below must stay under its 63 slots.
 */
private val strings = decodeStrings()

// Unpacks the message keys: each packed string is a run of chunks, each prefixed by its length
private fun decodeStrings(): Array<String> {
  // Sized for every key across both packed strings; count advances once per chunk, and the
  // unchecked cast at the end relies on all slots being filled.
  val result = arrayOfNulls<String>(63)
  var count = 0
  var packed = ""
  var length = packed.length
  var chunkLength = '['.code
  var position = -1
  var key = 12
  var secondPart = false
  // Each pass decodes one chunk. After that chunk, the next character holds the following chunk's
  // length. Once the first string runs out, the loop restarts on the second with its own first
  // length and key, then stops after it.
  while (true) {
    // Steps past the length character; starting from -1 makes the first chunk begin at index 0.
    position++
    result[count++] = decodeString(key, packed.substring(position, position + chunkLength))
    position += chunkLength
    if (position < length) {
      chunkLength = packed[position].code
      continue
    }
    if (secondPart) {
      break
    }
    secondPart = true
    packed = ""
    length = packed.length
    chunkLength = '\u0006'.code
    position = -1
    key = 66
  }
  @Suppress("UNCHECKED_CAST")
  return result as Array<String>
}

/**
 * XORs each character with the key combined with a mask that cycles every seven positions, then
 * interns the result so equal keys share one instance.
 */
private fun decodeString(key: Int, encoded: String): String {
  val chars = encoded.toCharArray()
  // A one-character input gets its lowest bit flipped before masking; the input must be non-empty,
  // since chars[0] is read.
  if (chars.size < 2) {
    chars[0] = (chars[0].code xor 1).toChar()
  }
  for (index in chars.indices) {
    val mask = when (index % 7) {
      0 -> 36
      1 -> 16
      2 -> 51
      3 -> 105
      4 -> 87
      5 -> 14
      else -> 1
    }
    chars[index] = (chars[index].code xor (key xor mask)).toChar()
  }
  return String(chars).intern()
}

class SnackbarInfo private constructor(
  header: String,
  body: String,
  actionLabel: String? = null,
  dismissLabel: String? = null,
  val notificationType: Notification? = null,
  val duration: InAppNotificationDuration = InAppNotificationDuration.Indefinite,
) {
  /**
   * The non-null assertion throws if join yields null for header and body.
   */
  val legacyMessage: String = Strings(header, body).join()!!

  /**
   * Stays null when join yields null for both labels.
   */
  val legacyActionLabel: String? = Strings(actionLabel, dismissLabel).join()

  companion object {
    fun closeIDEs(): SnackbarInfo {
      return SnackbarInfo(
         header = i18n.tr(strings[11]),
         body = i18n.tr(strings[39]),
         actionLabel = i18n.tr(strings[52]),
         dismissLabel = i18n.tr(strings[34]),
         notificationType = Notification.CloseIDEs
      )
    }

    fun confirmUninstall(toolName: String): SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[31]),
        body =  i18n.tr(strings[24], toolName),
        actionLabel = i18n.tr(strings[43]),
        dismissLabel = i18n.tr(strings[6]),
        notificationType = Notification.ConfirmUninstall
      )
    }

    // Reports under the same notification type as confirmUninstall.
    fun confirmRemoval(toolName: String): SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[16]),
        body = i18n.tr(strings[27], toolName),
        actionLabel = i18n.tr(strings[19]),
        dismissLabel = i18n.tr(strings[32]),
        notificationType = Notification.ConfirmUninstall
      )
    }

    // strings[55] is passed as a format argument as it is, without translation.
    fun editProxySettings(proxyUrl: String): SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[36]),
        body = i18n.tr(strings[23], proxyUrl, strings[55]),
        actionLabel = i18n.tr(strings[4]),
        dismissLabel = i18n.tr(strings[33]),
        notificationType = Notification.EditProxySettings
      )
    }

    // Issues are shown one per line; there is no dismiss label, and the duration stays Indefinite.
    fun incompatibleUpdate(version: String, compatibilityIssues: List<String>): SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[53]),
        body = i18n.tr(strings[38],
          strings[45],
          version,
          compatibilityIssues.joinToString("\n")),
        actionLabel = i18n.tr(strings[46]),
        notificationType = Notification.IncompatibleUpdate
      )
    }

    // Has no notification type and closes after the Short duration.
    fun toolLogsNotFound(toolName: String): SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[28]),
        body = i18n.tr(strings[21], toolName),
        actionLabel = i18n.tr(strings[46]),
        duration = InAppNotificationDuration.Short
      )
    }

    fun uninstallFeedback(toolName: String): SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[8], toolName),
        body = i18n.tr(strings[54]),
        actionLabel = i18n.tr(strings[26]),
        dismissLabel = i18n.tr(strings[20]),
        duration = InAppNotificationDuration.Long,
        notificationType = Notification.UninstallFeedback
      )
    }

    fun untrustedCertificate(certInfo: CertificateInfo) : SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[44]),
        body = i18n.tr(strings[2],
          certInfo.subject,
          certInfo.issuer,
          certInfo.validTo,
          certInfo.sha256fingerprint
        ),
        actionLabel = i18n.tr(strings[3]),
        dismissLabel = i18n.tr(strings[61]),
        notificationType = Notification.UntrustedCertificate
      )
    }

    // The caller's error text is the body, untranslated.
    fun updateError(error: String): SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[14]),
        body = error,
        actionLabel = i18n.tr(strings[42]),
        dismissLabel = i18n.tr(strings[40]),
        notificationType = Notification.UpdateError
      )
    }

    // Has no notification type, no dismiss label and the default Indefinite duration.
    fun statisticsWasSent(): SnackbarInfo {
      return SnackbarInfo(
        header = i18n.tr(strings[37]),
        body = i18n.tr(strings[50]),
        actionLabel = i18n.tr(strings[57])
      )
    }
  }
}
