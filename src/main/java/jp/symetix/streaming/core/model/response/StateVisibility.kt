/*
 * Maps each visibility state to its string value, SHOW or HIDE.
 */
package jp.symetix.streaming.core.model.response

enum class StateVisibility(val value: String) {
    /**
     * 表示
     */
    SHOW("SHOW"),

    /**
     * 非表示
     */
    HIDE("HIDE"),
}
