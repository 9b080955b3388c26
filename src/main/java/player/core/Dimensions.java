/*
 * Immutable width and height pair without equals or hashCode, so instances compare by identity.
 */
package player.core;

public class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
