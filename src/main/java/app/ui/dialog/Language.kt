/*
 * Pairs each language constant with the string code that LanguageDialog matches and reports.
 */
package app.ui.dialog

enum class Language(val value: String) {
    JAPANESE("ja"),
    ENGLISH("en"),
    SIMPLIFIED_CHINESE("zh"),
    TRADITIONAL_CHINESE("zh_tw")
}
