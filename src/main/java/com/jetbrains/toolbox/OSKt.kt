/*
 * Expands environment-variable references in path strings and detects the Linux distribution from
 * release files, using string tables built once at class initialization. Variable lookup tries the
 * process environment, then fallbacks under StandardPaths.home, and otherwise keeps the matched
 * text. unpackStrings splits each length-prefixed literal and passes every segment through
 * decodeString. The distro is computed lazily once, from the first candidate file that exists and
 * reads without error, or else LinuxDistro.unknown.
 */
package com.jetbrains.toolbox

import java.io.File
import org.tinylog.kotlin.Logger

private val strings: Array<String> = mutableListOf<String>().also {
  unpackStrings("", 11, 59, 0x19, intArrayOf(91, 35, 54, 7, 58, 86, 25), it)
  unpackStrings("", 21, 99, 0x19, intArrayOf(91, 35, 54, 7, 58, 86, 25), it)
}.toTypedArray()

@JvmField
val versionRegex: String = strings[7]

fun expandEnvironmentVariables(path: String): String {
  var result: String = path

  // Two patterns run in turn; group 1 of each match is the variable name, and an unresolved match
  // is replaced by its own text, so it survives both passes unchanged.
  result = Regex(strings[4]).replace(result, transform = {
    it.groupValues[1].resolveEnvironmentVariable(default = it.value)
  })

  result = Regex(strings[3]).replace(result, transform = {
    it.groupValues[1].resolveEnvironmentVariable(default = it.value)
  })

  return result
}

private fun String.resolveEnvironmentVariable(default: String): String {
  if (OS.isWindows) {
    // On Windows this one name is answered from a different variable, skipping the fallbacks
    // below.
    if (this == strings[8]) return System.getenv(strings[0])
  }
  // Order of precedence is the real environment, then the home-based default, then the original
  // match text.
  return System.getenv(this) ?: defaultEnvironmentVariableValue(this) ?: default
}

private fun defaultEnvironmentVariableValue(envVar: String): String? {
  return when (envVar) {
    strings[1] -> (StandardPaths.home / strings[5]).absolutePath
    strings[11] -> (StandardPaths.home / strings[10] / strings[2]).absolutePath
    strings[13] -> (StandardPaths.home / strings[6]).absolutePath
    else -> null
  }
}

val linuxOsReleaseInfo: LinuxDistro by lazy {
  LinuxRelease.strings.let {
    listOf(
      (it[9]) to LinuxDistro(it[0], it[6]),
      (it[5]) to LinuxDistro(it[1], it[2]),
      (it[7]) to LinuxDistro(it[3], it[11])
    )
  }.firstNotNullOfOrNull { (fileName, distro) ->
    runCatching {
      val file = File(fileName)
      if (!file.exists()) return@runCatching null
      val contents = file.readText()
      val find = { regex: String ->
        Regex(regex)
          .find(contents)
          ?.groupValues
      }
      // A match without group 1 gives one fixed name, no match gives another, so name is never
      // null.
      val name = find(distro.name)?.let { groups -> groups.getOrNull(1) ?: LinuxRelease.strings[4] }
        ?: LinuxRelease.strings[12]
      val version = find(distro.version)?.getOrNull(1) ?: ""
      Logger.info("${LinuxRelease.strings[8]}$fileName${LinuxRelease.strings[10]}$name $version")
      LinuxDistro(name, version)
    }.getOrNull()
  } ?: LinuxDistro.unknown
}

private object LinuxRelease {
  val strings: Array<String> = mutableListOf<String>().also {
    unpackStrings("", 14, 65, 0x71, intArrayOf(49, 14, 48, 55, 102, 78, 113), it)
    unpackStrings("", 32, 31, 0x71, intArrayOf(49, 14, 48, 55, 102, 78, 113), it)
  }.toTypedArray()
}

// Splits a packed literal into segments, each following a char that holds its length, and decodes them into [out]
private fun unpackStrings(packed: String, firstLength: Int, key: Int, mask: Int, table: IntArray, out: MutableList<String>) {
  var length = firstLength
  var start = 0
  while (true) {
    out += decodeString(key, mask, table, packed.substring(start, start + length))
    start += length
    // Stops once the next segment would start at or past the end.
    if (start >= packed.length) return
    length = packed[start].code
    start++
  }
}

private fun decodeString(key: Int, mask: Int, table: IntArray, segment: String): String {
  val chars = segment.toCharArray()
  // A one-char segment is also XORed with mask before the shared step.
  if (chars.size < 2) chars[0] = (chars[0].code xor mask).toChar()
  for (index in chars.indices) {
    // The table repeats every 7 chars; with key 59, index 8 uses table[1] = 35, so that char is
    // XORed with 24.
    chars[index] = (chars[index].code xor (key xor table[index % 7])).toChar()
  }
  return String(chars).intern()
}
