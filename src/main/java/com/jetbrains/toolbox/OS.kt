/*
 * Detects the host operating system, CPU architecture, desktop session and Windows code page, and
 * exposes them as read-only properties of a single object. Text constants are decoded into lists
 * at initialisation, and properties index into those lists, so the order of the decodeTable calls
 * fixes what each index means. The init block records platform flags, the process ID and session
 * environment variables. cpuArch, isMacArm and systemCharset are computed once on first access,
 * while the kernel version, name-and-version, glibc version and executable path are rebuilt on
 * every read.
 */
package com.jetbrains.toolbox

import com.jetbrains.toolbox.datamodel.SelfSettings
import com.jetbrains.toolbox.datamodel.Version
import com.jetbrains.toolbox.interop.LibC
import com.jetbrains.toolbox.interop.NativeInteropMacOs
import com.jetbrains.toolbox.interop.Win32Nls
import com.sun.jna.Platform
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.ptr.IntByReference
import java.io.File
import java.nio.charset.Charset
import org.tinylog.kotlin.Logger

object OS {
  @JvmStatic
  var selfSettings: Array<SelfSettings?>? = arrayOfNulls(3)

  /**
   * Both calls append to the same list, so the second call's entries follow the first's, and every
   * strings[n] below depends on that order.
   */
  private val strings: List<String> = mutableListOf<String>().also {
    decodeTable("", 7, 15, 0x6e, intArrayOf(71, 14, 1, 122, 10, 104, 110), it)
    decodeTable("", 5, 69, 0x6e, intArrayOf(71, 14, 1, 122, 10, 104, 110), it)
  }

  @JvmField
  val WINDOWS: String = strings[3]

  @JvmField
  val MAC_OS: String = strings[12]

  @JvmField
  val LINUX: String = strings[9]

  val kernelName: String

  val type: String

  val PID: Long

  val isMac: Boolean

  val isLinux: Boolean

  val isWindows: Boolean

  private val isArm64 = Platform.isARM() && Platform.is64Bit()

  private val cpuArchNames: List<String> = mutableListOf<String>().also {
    decodeTable("", 3, 31, 0x49, intArrayOf(24, 86, 6, 57, 110, 66, 73), it)
  }

  val cpuArch by lazy {
    // The first name is chosen only for a non-ARM64 process that is not translated on macOS. For
    // example, an x64 build under translation on an ARM Mac gets the second name, because
    // processIsTranslated is true.
    if (!isArm64 && (!isMac || !NativeInteropMacOs.processIsTranslated())) cpuArchNames[0]
    else cpuArchNames[1]
  }

  private val armArchName = decode(48, prepareChars("", 0x6e), intArrayOf(56, 36, 51, 45, 126, 85, 110))

  /**
   * this will also return true in the case of Rosetta, where amd64 app is running via arm emulation
   */
  val isMacArm: Boolean by lazy {
    // True only when cpuArch equals armArchName, so a translated macOS process also qualifies.
    Platform.isMac() && cpuArch == armArchName
  }

  val xdgCurrentDesktop: String
  private val xdgSessionDesktop: String
  private val xdgSessionType: String
  val isLinuxWayland: Boolean

  private val charsetStrings: List<String> = mutableListOf<String>().also {
    decodeTable("", 10, 44, 0x5d, intArrayOf(1, 33, 42, 15, 14, 59, 93), it)
    decodeTable("", 7, 58, 0x5d, intArrayOf(1, 33, 42, 15, 14, 59, 93), it)
  }

  val systemCharset: Charset by lazy {
    // Read once before the loop; when it is null, the first failing Charset.forName returns the
    // default charset at once instead of trying the remaining prefixes.
    val settings = selfSettings
    if (OS.isWindows) {
      when (val cp = Win32Nls.INSTANCE.GetACP()) {
        65001 -> {
          Charsets.UTF_8
        }

        else -> {
          // Each prefix is joined with the code page number, for example prefix + "1252", in this
          // listed order; the first name that Charset.forName accepts is used, and the default
          // charset is used if none is accepted.
          listOf(charsetStrings[4], charsetStrings[0], charsetStrings[5], charsetStrings[8], charsetStrings[2]).firstNotNullOfOrNull { prefix ->
            try {
              Charset.forName(prefix + cp).also {
                Logger.info(charsetStrings[6] + it + charsetStrings[1] + cp)
              }
            } catch (e: Throwable) {
              if (settings == null) return@lazy Charset.defaultCharset()
              null
            }
          } ?: Charset.defaultCharset()
        }
      }
    } else {
      Charset.defaultCharset()
    }
  }

  /**
   * Parsed from the system property on each read rather than cached like the init-time values.
   */
  val kernelVersion get() = Version(fullKernelVersion)
  val fullKernelVersion get() = System.getProperty(strings[2])

  val nameAndVersion: String
    get() {
      var kernelNameAndVersion = "$kernelName $fullKernelVersion"
      if (isLinux) {
        val linuxDistro = linuxOsReleaseInfo
        if (linuxDistro != LinuxDistro.unknown) {
          // Only a recognised distribution is placed in front of the kernel text; otherwise the
          // plain kernel name and version are returned.
          kernelNameAndVersion = "${linuxDistro.name} ${linuxDistro.version}${strings[11]}${kernelNameAndVersion})"
        }
      }

      return kernelNameAndVersion
    }

  val glibcVersion: Version
    get() = if (isLinux) {
      // Any Throwable from the native call is logged and yields Version.ZERO, the same value that
      // non-Linux hosts get.
      try {
        Version(LibC.INSTANCE.gnu_get_libc_version())
      } catch (t: Throwable) {
        Logger.error(t, strings[8])
        Version.ZERO
      }
    } else {
      Version.ZERO
    }

  val applicationExecutable: File
    get() {
      return if (isWindows) {
        val pid = Kernel32.INSTANCE.GetCurrentProcessId()

        val process = Kernel32.INSTANCE.OpenProcess(WinNT.PROCESS_QUERY_INFORMATION, false, pid)
        val fullPath = CharArray(WinDef.MAX_PATH)
        // The size starts at the buffer length and the call overwrites it with the count of
        // characters written, so the String covers only that prefix.
        val fullPathSize = IntByReference(fullPath.size)
        Kernel32.INSTANCE.QueryFullProcessImageName(process, 0, fullPath, fullPathSize)
        Kernel32.INSTANCE.CloseHandle(process)
        File(String(fullPath, 0, fullPathSize.value))
      } else {
        StandardPaths.applicationFile
      }
    }

  init {
    // On an unrecognised platform, error throws here and initialisation of the whole object fails,
    // whereas type falls back to a default entry.
    kernelName = when {
      Platform.isLinux() -> strings[4]
      Platform.isMac() -> strings[16]
      Platform.isWindows() -> strings[15]
      else -> error(strings[5])
    }

    type = when {
      Platform.isLinux() -> strings[6]
      Platform.isMac() -> strings[12]
      Platform.isWindows() -> strings[14]
      else -> strings[0]
    }

    PID = ProcessHandle.current().pid()
    isMac = Platform.isMac()
    isLinux = Platform.isLinux()
    isWindows = Platform.isWindows()

    // Missing variables become empty strings, so the later contains check needs no null handling.
    xdgCurrentDesktop = System.getenv(strings[13]) ?: ""
    xdgSessionDesktop = System.getenv(strings[17]) ?: ""
    xdgSessionType = System.getenv(strings[7]) ?: ""

    isLinuxWayland = xdgSessionType.contains(strings[10])
  }

  // Single-character entries get an extra mask before decoding.
  private fun prepareChars(s: String, mask: Int): CharArray {
    val ar = s.toCharArray()
    // The mask is applied before decode, so a one-character entry is XORed twice: first with mask,
    // then with the key and table value.
    if (ar.size < 2) ar[0] = ar[0].code.xor(mask).toChar()
    return ar
  }

  // XORs every character with the key combined with a position-dependent value.
  private fun decode(key: Int, buf: CharArray, table: IntArray): String {
    // The table repeats every seven positions, so for example character 9 uses table[2], XORed
    // with the key.
    buf.forEachIndexed { charId, it -> buf[charId] = it.code.xor(key xor table[charId % 7]).toChar() }
    return String(buf).intern()
  }

  // Reads length-prefixed entries from a packed string and appends their decoded values.
  private fun decodeTable(packed: String, firstLength: Int, key: Int, mask: Int, table: IntArray, into: MutableList<String>) {
    // Only the first length is passed in. Each later length is the character code stored right
    // after the previous entry.
    var length = firstLength
    var index = -1
    while (true) {
      // Starting at -1 makes the first entry begin at 0. Each later increment steps past the
      // length character, so with firstLength 3 the second entry starts at index 4.
      index++
      into += decode(key, prepareChars(packed.substring(index, index + length), mask), table)
      index += length
      if (index >= packed.length) break
      length = packed[index].code
    }
  }
}
