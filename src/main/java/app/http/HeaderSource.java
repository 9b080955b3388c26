/*
 * Lets callers clear a source's request headers, then set each one again.
 */
package app.http;

public interface HeaderSource {
    void resetHeaders();
    void setRequestProperty(String name, String value);
}
