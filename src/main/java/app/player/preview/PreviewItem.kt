package app.player.preview

/**
 * One preview PreviewController shows over its bar; has no members.
 */
interface PreviewItem
