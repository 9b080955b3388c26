/*
 * Empty interface with no methods; types implement it only as a marker.
 */
package app.http;

public interface ModifierTag {
}
