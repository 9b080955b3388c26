/*
 * Marker interface with no members, implemented by CompatConfig.
 */
package app.orientation.compat

interface CompatMarker
