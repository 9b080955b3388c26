/*
 * Enumerates related-event actions, pairing each constant with its string type key.
 */
package app.ui.relatedevents

enum class RelatedEventAction(val type: String) {
    TYPE_RELOAD("reload"),
    TYPE_OPEN_LINK("openLink"),
    TYPE_LOGIN_STATUS("loginStatus")
}
