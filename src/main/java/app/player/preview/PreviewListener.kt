/*
 * Interface with no members; PreviewController keeps an optional one.
 */
package app.player.preview

interface PreviewListener
