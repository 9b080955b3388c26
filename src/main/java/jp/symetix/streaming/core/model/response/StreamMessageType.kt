/*
 * Each constant pairs a stream message kind with its lowercase string in value.
 */
package jp.symetix.streaming.core.model.response

enum class StreamMessageType(val value: String) {
    EventNotStartedYet("event_not_started_yet"),
    EventEndedText("event_ended"),
    ArchiveStartedSoon("archive_started_soon"),
    Custom("custom"),
    AccessLimitViewer("access_limit_viewer")
}
