/*
 * Pairs a menu row's display title with its EMenuItemType kind.
 */
package jp.symetix.streaming.core.model.entity

data class MenuItem(
    val title: String,
    val type: EMenuItemType
)
