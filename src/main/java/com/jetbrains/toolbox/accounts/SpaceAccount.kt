package com.jetbrains.toolbox.accounts

public class SpaceAccount(
  override val userInfo: SpaceAccountInfo,
  override val provider: AccountProvider<SpaceAccount>
) : Account {

  override val id: String
     get() = userInfo.id

  override val active: Boolean
     get() = true

  override val tokens: String
     get() = throw NotImplementedError(stringTable[3] + stringTable[0])
  companion object {
  private val stringTable: Array<String>

  init {
    val table = arrayOfNulls<String>(4)
    var count = 0
    // first packed block: segments decoded with key 11, the first one 19 chars long,
    // every following one prefixed by its length
    var packed = ""
    var segmentLength = 19
    var pos = -1
    while (true) {
      pos++
      table[count++] = decodeXor(11, toXorChars(packed.substring(pos, pos + segmentLength)))
      pos += segmentLength
      if (pos >= packed.length) {
        break
      }
      segmentLength = packed[pos].code
    }
    // second packed block: segments decoded with key 3, the first one 8 chars long
    packed = ""
    segmentLength = 8
    pos = -1
    while (true) {
      pos++
      table[count++] = decodeXor(3, toXorChars(packed.substring(pos, pos + segmentLength)))
      pos += segmentLength
      if (pos >= packed.length) {
        break
      }
      segmentLength = packed[pos].code
    }
    @Suppress("UNCHECKED_CAST")
    stringTable = table as Array<String>
  }

  private fun toXorChars(s: String): CharArray {
    val cs = s.toCharArray()
    if (cs.size < 2) {
      cs[0] = (cs[0].code xor 8).toChar()
    }
    return cs
  }

  // XORs every char with the key combined with a 7-step rotating mask
  private fun decodeXor(key: Int, cs: CharArray): String {
    for (i in cs.indices) {
      val mask = when (i % 7) {
        0 -> 117
        1 -> 11
        2 -> 102
        3 -> 117
        4 -> 75
        5 -> 56
        else -> 8
      }
      cs[i] = (cs[i].code xor (key xor mask)).toChar()
    }
    return String(cs).intern()
  }
}
}
