/*
 * Declares success and failure callbacks that carry a code and message, plus retry and refresh.
 */
package app.ui.event

interface EventCallbacks {
    fun onSuccess(code: String, message: String)
    fun onFailure(code: String, message: String)
    fun onRetry()
    fun onRefresh()
}
