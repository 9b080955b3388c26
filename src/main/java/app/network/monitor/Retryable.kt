package app.network.monitor

/**
 * Something that can run its check or request again, e.g. on each interval of a periodic check.
 */
interface Retryable {
    fun retry()
}
