/*
 * Menu row kinds: language first, then a help header group and an about header group.
 */
package jp.symetix.streaming.core.model.entity

enum class EMenuItemType {

    TYPE_LANGUAGE,

    TYPE_HEADER_HELP,
    TYPE_RECOMMEND_ENVIRONMENT,

    TYPE_HEADER_ABOUT,
    TYPE_TERM_OF_USE,
    TYPE_PRIVACY_POLICY,
    TYPE_CONTACT_INFORMATION

}
