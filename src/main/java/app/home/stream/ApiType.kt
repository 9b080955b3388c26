/*
 * Names three API kinds as plain enum constants with no data attached.
 */
package app.home.stream

enum class ApiType {
    TYPE_API_DETAIL,
    TYPE_API_DRM_AND_SESSION,
    TYPE_API_CHAT,
}
