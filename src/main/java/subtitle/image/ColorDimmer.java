/*
 * Darkens a packed ARGB color by a fixed step per channel.
 */
package subtitle.image;

import android.graphics.Color;

public class ColorDimmer {
    public static int darken(int color, int amount) {
        int alpha = Color.alpha(color);
        // Each unit of amount takes 16 from red, green and blue, floored at 0, while alpha is
        // kept; amount 3 turns red 200 into 152.
        int red = Math.max(0, Color.red(color) - (amount * 16));
        int green = Math.max(0, Color.green(color) - (amount * 16));
        int blue = Math.max(0, Color.blue(color) - (amount * 16));

        return Color.argb(alpha, red, green, blue);
    }
}
