/*
 * Picks a folder for shell launcher scripts and keeps it only if it is listed in a search path. On
 * Linux it tries a writable directory under the home folder, then a second one. On macOS it tries
 * one fixed directory. Any other OS gets null. The chosen folder must appear as an exact entry in
 * `path`, which by default is read from an environment variable named in the string table. The
 * result is computed once at construction, so later changes to the disk or environment are not
 * seen.
 */
package com.jetbrains.toolbox

import java.io.File

class OSShellLaunchersPathResolver(private val path: String = System.getenv(stringTable[1]) ?: "") {
  companion object {
    // Strings are stored obfuscated and decoded once when the class is loaded.
    private val stringTable: Array<String> = run {
      val table = arrayOfNulls<String>(6)
      val count = decodeSegment(table, 0, "", 6, 105)
      decodeSegment(table, count, "", 14, 53)
      @Suppress("UNCHECKED_CAST")
      table as Array<String>
    }

    /**
     * Decodes entries into `table` starting at slot `start`, and returns the next free slot so a
     * second call can continue after the first. The first entry's length is `firstLength`, and
     * each later length is the code of the character just before that entry. For example, with a
     * length of 6, chars 0..5 are decoded and index becomes 6. If data is longer, data[6] gives
     * the next length, and that entry starts at index 7.
     */
    private fun decodeSegment(table: Array<String?>, start: Int, data: String, firstLength: Int, key: Int): Int {
      var count = start
      var length = firstLength
      var index = -1
      while (true) {
        index++
        table[count++] = decode(key, prepare(data.substring(index, index + length)))
        index += length
        if (index >= data.length) return count
        length = data[index].code
      }
    }

    /**
     * Only one-character strings get this extra XOR before decoding; longer strings pass through
     * unchanged.
     */
    private fun prepare(s: String): CharArray {
      val chars = s.toCharArray()
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x27).toChar()
      }
      return chars
    }

    /**
     * Each char is XORed with key XOR a mask that cycles every 7 positions. For example, with key
     * 105 at index 8, 8 % 7 = 1, the mask is 15, and 105 xor 15 = 102. Interning makes equal
     * results share one instance.
     */
    private fun decode(key: Int, chars: CharArray): String {
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 71
          1 -> 15
          2 -> 120
          3 -> 32
          4 -> 83
          5 -> 101
          else -> 39
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }
  }

  /**
   * Runs during construction, after `path` is set by the constructor, so `checkPATHVar` can use
   * it.
   */
  private val myResolvedPath: String? = resolveLinksPath()

  fun resolveShellLinksTargetFolder(): String? {
    return myResolvedPath
  }

  private fun resolveLinksPath(): String? {
    val linksFolder = when {
      OS.isLinux -> resolvePathLinux()
      OS.isMac -> resolvePathMac()
      else -> null
    }

    if (linksFolder == null) return null

    return if (checkPATHVar(linksFolder)) linksFolder else null
  }

  private fun resolvePathLinux(): String? {
    val localBin = StandardPaths.home / stringTable[3]
    if (resolvePath(localBin)) {
      // Returns the canonical form, which is the spelling that must match a search path entry
      // exactly.
      return localBin.canonicalPath
    }

    val fallbackDir = StandardPaths.home / stringTable[0] / stringTable[5]
    return if (resolvePath(fallbackDir)) fallbackDir.canonicalPath else null
  }

  private fun resolvePathMac(): String? {
    val path = stringTable[4]
    return if (resolvePath(File(path))) path else null
  }

  private fun resolvePath(path: File): Boolean {
    return path.isDirectory && path.canWrite()
  }

  /**
   * Splits on the platform separator and needs an exact string match, so a trailing slash or a
   * symlinked spelling does not match.
   */
  private fun checkPATHVar(value: String): Boolean {
    return path.split(File.pathSeparatorChar).contains(value)
  }
}
