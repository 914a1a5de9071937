package com.jetbrains.toolbox.datamodel

import kotlinx.serialization.Serializable

/**
 * A language of the user interface; its text form is its language tag.
 */
@Serializable
enum class UILanguage(private val languageTag: String) {
    EN("en"),
    DE("de"),
    ES_ES("es-ES"),
    FR("fr"),
    JA("ja"),
    KO("ko"),
    PT_BR("pt-BR"),
    RU("ru"),
    ZH_CN("zh-CN");

    override fun toString(): String = languageTag
}
