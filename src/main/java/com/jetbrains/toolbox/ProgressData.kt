/*
 * Holds one snapshot of an action's progress: its step counts, estimate, type, flags and error
 * text. The `subprogress` list can nest further snapshots, forming a tree. equals, hashCode and
 * toString are written out by hand over all ten fields. Each one reaches into the children through
 * the list's own equals, hashCode and toString, so their cost grows with the size of the tree. The
 * labels used by toString are decoded from a companion string table when the class loads, before
 * any instance is printed.
 */
package com.jetbrains.toolbox

data class ProgressData(val actionId: String,
                        val name: ActionProgressTitle,
                        val currentStep: Long,
                        val totalSteps: Long,
                        val estimated: Long,
                        val progressType: ActionProgress.ProgressType,
                        val inferiorProgressActive: Boolean,
                        val cancelable: Boolean,
                        val error: String,
                        val subprogress: List<ProgressData>) {
  companion object {
    // Strings are stored obfuscated and decoded once when the class is loaded.
    private val stringTable: Array<String> = run {
      // Twenty slots are filled by two segments. The second segment starts at the slot count
      // returned by the first, so the two segments together must yield exactly 20 entries.
      val table = arrayOfNulls<String>(20)
      val count = decodeSegment(table, 0, "", 7, 4)
      decodeSegment(table, count, "", 5, 107)
      @Suppress("UNCHECKED_CAST")
      table as Array<String>
    }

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

    private fun prepare(s: String): CharArray {
      val chars = s.toCharArray()
      // Only one-character strings get this extra XOR with 0x28.
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x28).toChar()
      }
      return chars
    }

    private fun decode(key: Int, chars: CharArray): String {
      for (index in chars.indices) {
        // For example, with key 4 at index 3, the mask is 115, and 4 xor 115 = 119 is XORed into
        // that char.
        val mask = when (index % 7) {
          0 -> 50
          1 -> 101
          2 -> 100
          3 -> 115
          4 -> 90
          5 -> 80
          else -> 40
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }
  }

  override fun toString(): String {
    // Each field is preceded by its label from the table, and `subprogress` prints through
    // List.toString, which prints each child in turn.
    return (stringTable[12] + actionId + stringTable[0] + name + stringTable[7] + currentStep + stringTable[14] + totalSteps + stringTable[16] + estimated + stringTable[4] + progressType + stringTable[17] + inferiorProgressActive + stringTable[19] + cancelable + stringTable[3] + error + stringTable[10] + subprogress + ")")
  }

  override fun hashCode(): Int {
    var h = actionId.hashCode()
    h = h * 31 + name.hashCode()
    h = h * 31 + currentStep.hashCode()
    h = h * 31 + totalSteps.hashCode()
    h = h * 31 + estimated.hashCode()
    h = h * 31 + progressType.hashCode()
    // Booleans count as 1 or 0, and each step multiplies the running hash by 31 before adding the
    // next field, in the same order as equals.
    h = h * 31 + (if (inferiorProgressActive) 1 else 0)
    h = h * 31 + (if (cancelable) 1 else 0)
    h = h * 31 + error.hashCode()
    h = h * 31 + subprogress.hashCode()
    return h
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProgressData) return false

    // The check stops at the first field that differs. The `subprogress` lists are compared
    // element by element last, so the deep comparison runs only when all scalar fields already
    // match.
    return (actionId == other.actionId) &&
        (name == other.name) &&
        (currentStep == other.currentStep) &&
        (totalSteps == other.totalSteps) &&
        (estimated == other.estimated) &&
        (progressType == other.progressType) &&
        (inferiorProgressActive == other.inferiorProgressActive) &&
        (cancelable == other.cancelable) &&
        (error == other.error) &&
        (subprogress == other.subprogress)
  }
}
