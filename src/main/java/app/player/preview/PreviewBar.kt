/*
 * Interface with no members, taken by PreviewController's constructor.
 */
package app.player.preview

interface PreviewBar
