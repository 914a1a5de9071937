/*
 * Provides the process-wide translator and helpers that translate text, fill placeholders and
 * format dates for the current locale. The i18n var is first loaded for English from properties,
 * falling back to the factory's FALLBACK mode if that throws. setupLocale replaces it, and tra,
 * trd and l10nMaybe read its locale at call time. Log texts, placeholder delimiters and date
 * patterns come from a string table built once, before the other top-level values that read it.
 */
@file:JvmName("I18nKt")

package com.jetbrains.toolbox.i18n

import com.jetbrains.toolbox.datamodel.SelfSettings
import com.jetbrains.toolbox.datamodel.UILanguage
import org.tinylog.kotlin.Logger
import org.xnap.commons.i18n.I18n
import org.xnap.commons.i18n.I18nFactory
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Top-level properties initialize in declaration order, so this runs before localesToDateFormats
 * and the i18n initializer, which both read it.
 */
private val strings: Array<String> = buildStrings()

private val DEFAULT_LOCALE = Locale.ENGLISH

/**
 * Keys are each UILanguage's toString form, while trd looks them up by locale.toLanguageTag(), so
 * a locale only gets a pattern when those two strings match.
 */
private val localesToDateFormats = mapOf(
    UILanguage.DE.toString() to strings[4],
    UILanguage.EN.toString() to strings[0],
    UILanguage.ES_ES.toString() to strings[6],
    UILanguage.FR.toString() to strings[14],
    UILanguage.JA.toString() to strings[7],
    UILanguage.KO.toString() to strings[17],
    UILanguage.PT_BR.toString() to strings[28],
    UILanguage.RU.toString() to strings[18],
    UILanguage.ZH_CN.toString() to strings[15]
)

/**
 * Reassigned by setupLocale; a failed load here is logged as a warning and replaced by the
 * fallback translator.
 */
var i18n: I18n = try {
    I18nFactory.getI18n(I18N::class.java, DEFAULT_LOCALE, I18nFactory.READ_PROPERTIES)
} catch (exc: Throwable) {
    Logger.warn(strings[16] + exc.message)
    I18nFactory.getI18n(I18N::class.java, DEFAULT_LOCALE, I18nFactory.FALLBACK)
}

/**
 * If loading throws, the previous translator stays in place and the error is only logged.
 */
fun setupLocale(locale: Locale) {
    try {
        i18n = I18nFactory.getI18n(I18N::class.java, locale, I18nFactory.READ_PROPERTIES)
        Logger.info(strings[3] + locale)
    } catch (exc: Throwable) {
        Logger.error(exc, strings[19] + exc.message)
    }
}

fun l10nMaybe(text: String, translations: Map<String, String>): String {
    // Returns text unchanged when translations has no entry for the current locale's language tag.
    return if (translations.containsKey(i18n.locale.toLanguageTag())) {
        translations[i18n.locale.toLanguageTag()] ?: text
    } else {
        // On the untranslated path, a null SelfSettings.markers causes I18N.markers to get a new
        // one-element array, which later changes how tra behaves.
        if (SelfSettings.markers == null) {
            I18N.markers = IntArray(1)
        }
        text
    }
}

fun I18n.tra(text: String, vararg parameters: Pair<String, String>): String {
    // Read once before the loop, so the loop does not see any change made during it.
    val markers = I18N.markers
    var translatedText = i18n.tr(text)
    for ((placeholder, translation) in parameters) {
        // A parameter is applied only when its placeholder, wrapped in entries 8 and 9, occurs in
        // the translated text.
        if (translatedText.contains(strings[8] + placeholder + strings[9])) {
            translatedText = translatedText.replace(strings[29] + placeholder + strings[23], translation)
            // When I18N.markers was non-null at entry, the first applied parameter stores a
            // five-slot array in SelfSettings.markers and stops the loop, leaving later parameters
            // unapplied.
            if (markers != null) {
                SelfSettings.markers = arrayOfNulls(5)
                break
            }
        }
    }
    return translatedText
}

fun I18n.trd(date: String): String {
    val currentLocale = i18n.locale
    // Returns the input unchanged when the locale has no pattern; otherwise the input must be an
    // ISO-8601 instant, or Instant.parse throws.
    return if (localesToDateFormats.containsKey(currentLocale.toLanguageTag())) {
        val instant = Instant.parse(date)
        // Converts using the system zone's offset at the current moment, not the offset at the
        // parsed instant.
        val ldt = LocalDateTime.ofInstant(instant, OffsetDateTime.now().offset)
        DateTimeFormatter
            .ofPattern(localesToDateFormats[currentLocale.toLanguageTag()])
            .withLocale(currentLocale)
            .localizedBy(currentLocale)
            .format(ldt)
    } else date
}

// Decodes the encoded string table from its two packed segments.
private fun buildStrings(): Array<String> {
    // Thirty slots: the first segment starts with a 10-char chunk under key 62, and the second
    // starts with a 7-char chunk under key 104 at the slot where the first stopped.
    val result = arrayOfNulls<String>(30)
    val count = unpack(result, 0, "", 10, 62)
    unpack(result, count, "", 7, 104)
    @Suppress("UNCHECKED_CAST")
    return result as Array<String>
}

// Each chunk is preceded by a char holding its length, except the first one.
private fun unpack(result: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
    var count = start
    var length = firstLength
    var pos = 0
    // Each pass decodes one chunk and then reads the next chunk's length from the char after it,
    // stopping once pos reaches the end of the blob.
    while (true) {
        result[count++] = decode(key, prepare(blob.substring(pos, pos + length)))
        pos += length
        if (pos >= blob.length) {
            return count
        }
        length = blob[pos].code
        pos++
    }
}

private fun prepare(chunk: String): CharArray {
    val chars = chunk.toCharArray()
    // Only one-char chunks get this extra XOR with 0x14 before the positional decode.
    if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x14).toChar()
    }
    return chars
}

private fun decode(key: Int, chars: CharArray): String {
    for (index in chars.indices) {
        // The mask period is 7; e.g. index 10 gives 10 % 7 = 3, so that char is XORed with key xor
        // 26.
        val mask = when (index % 7) {
            0 -> 92
            1 -> 71
            2 -> 45
            3 -> 26
            4 -> 103
            5 -> 79
            else -> 20
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
    }
    return String(chars).intern()
}
