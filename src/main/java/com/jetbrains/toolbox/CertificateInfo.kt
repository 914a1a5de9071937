/*
 * Holds six text fields describing a certificate. At class load, the companion decodes an 18-slot
 * string table by XOR, and toString places those strings between the field values. equals and
 * hashCode both use all six fields in declaration order, so equal instances hash alike.
 */
package com.jetbrains.toolbox

data class CertificateInfo(val id:String,
                           val subject:String,
                           val issuer:String,
                           val validFrom:String,
                           val validTo:String,
                           val sha256fingerprint:String){
    companion object {
        private val strings: Array<String?>

        // Single-character chunks get an extra XOR before the main decode step
        private fun prepare(encoded:String): CharArray {
            val chars = encoded.toCharArray()
            if (chars.size < 2) {
                chars[0] = (chars[0].code xor 0x27).toChar()
            }
            return chars
        }

        /**
         * Changes the array in place, then interns the result. Each char is XORed with the key and
         * with a mask picked by index mod 7, so index 8 uses 79 ^ key.
         */
        private fun decode(key:Int, encodedChars:CharArray): String {
            var index = 0
            var len = encodedChars.size
            while(len>index) {
                val mask = when(index % 7) {
                    0 -> 118;1 -> 79;2 -> 59;3 -> 27;4 -> 78;5 -> 112;else -> 39
                }
                encodedChars[index] = ((mask xor key) xor encodedChars[index].code).toChar()
                ++index
            }
            return String(encodedChars).intern()
        }

        init {
            var decoded: Array<String?> = arrayOfNulls(18)
            var count = 0
            var encoded = ""
            var start = -1
            var chunkLength = 2
            var limit = encoded.length
            // Each pass decodes one chunk into the next table slot. The char after a chunk gives
            // the next chunk's length, and start++ at the loop head steps past that length char.
            outer@ while (true) {
                var key = 16
                start++
                var chunk = encoded.substring(start, start + chunkLength)
                var secondPart = false
                while (true) {
                    decoded[count++] = decode(key, prepare(chunk))
                    start += chunkLength
                    if (secondPart) {
                        if (start < limit) {
                            chunkLength = encoded[start].code
                        } else {
                            break@outer
                        }
                    } else {
                        if (start < limit) {
                            chunkLength = encoded[start].code
                            continue@outer
                        }
                        // Once the first source is used up, reading restarts on a second source
                        // with key 98 and a first chunk length of 19, and stops when that source
                        // runs out.
                        encoded = ""
                        limit = encoded.length
                        chunkLength = 19
                        start = -1
                    }
                    key = 98
                    start++
                    chunk = encoded.substring(start, start + chunkLength)
                    secondPart = true
                }
            }
            // The table is assigned once, after decoding has finished.
            strings = decoded
        }
    }
    override
    fun toString():String {
        // Table slots 16, 14, 17, 15, 4 and 7, in that order, come before the six fields.
        return "${strings[16]}" + this.id + strings[14] + this.subject + strings[17] + this.issuer + strings[15] + this.validFrom + strings[4] + this.validTo + strings[7] + this.sha256fingerprint + ")"
    }
    override
    /**
     * Polynomial hash with base 31 over the fields in declaration order.
     */
    fun hashCode() = 31 * (31 * (31 * (31 * (31 * id.hashCode() + subject.hashCode()) + issuer.hashCode()) + validFrom.hashCode()) + validTo.hashCode()) + sha256fingerprint.hashCode()
    override
    fun equals (other: Any?): Boolean {
        // An identity match returns true before any field is compared.
        if (this === other) return true
        if (other !is CertificateInfo) return false
        if (this.id != other.id) return false
        if (this.subject != other.subject) return false
        if (this.issuer != other.issuer) return false
        if (this.validFrom != other.validFrom) return false
        if (this.validTo != other.validTo) return false
        if (this.sha256fingerprint != other.sha256fingerprint) return false

        return true
    }

}
