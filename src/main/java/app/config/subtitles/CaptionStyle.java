/*
 * Holds one immutable set of subtitle drawing settings, where every value comes with a boolean
 * saying whether it was chosen, and readers such as SubtitleViewAdapter check that flag before
 * applying the value. All fields are final and filled once by the single constructor, so a change
 * of style means a new instance. The static withOpacity helper turns a 0-to-1 opacity into the
 * alpha byte of a colour, which is how the text and background opacities reach the view.
 */
package app.config.subtitles;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * How subtitles are drawn: colours, opacities, edge, typeface, font scale, gravity and margins,
 * each with a flag telling whether it was set (an unset value leaves the subtitle's own style).
 */
public final class CaptionStyle {

    /**
     * Fallback that SubtitleViewAdapter uses when typeface is null, so the view is never handed a
     * null typeface.
     */
    public static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;

    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeColor;
    public final int edgeType;
    /**
     * Expected between 0 and 1; withOpacity clamps anything outside, so 1.5 acts as 1 and -0.2 as
     * 0.
     */
    public final float textOpacity;
    public final float backgroundOpacity;
    public final int edgeWidth;
    public final Typeface typeface;
    public final float fontScale;
    public final int textGravity;
    public final boolean textGravitySet;
    public final boolean foregroundColorSet;
    public final boolean backgroundColorSet;
    public final boolean windowColorSet;
    public final boolean edgeColorSet;
    public final boolean textOpacitySet;
    public final boolean backgroundOpacitySet;
    public final boolean edgeWidthSet;
    public final boolean typefaceSet;
    public final boolean edgeTypeSet;
    public final int marginBottom;
    public final int marginLeft;
    public final int marginRight;
    public final int marginTop;
    public final boolean applyEmbeddedStyles;
    public final int captionMode;

    /**
     * Each argument is copied into the field of the same name, in this order; with so many
     * adjacent ints and booleans, a caller that swaps two still compiles but styles the wrong
     * property.
     */
    public CaptionStyle(int foregroundColor, int backgroundColor, int windowColor, int edgeColor, int edgeType,
                        float textOpacity, float backgroundOpacity, int edgeWidth, Typeface typeface, float fontScale,
                        int textGravity, boolean textGravitySet, boolean foregroundColorSet,
                        boolean backgroundColorSet, boolean windowColorSet, boolean edgeColorSet,
                        boolean textOpacitySet, boolean backgroundOpacitySet, boolean edgeWidthSet,
                        boolean typefaceSet, boolean edgeTypeSet, int marginBottom, int marginLeft, int marginRight,
                        int marginTop, boolean applyEmbeddedStyles, int captionMode) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeColor = edgeColor;
        this.edgeType = edgeType;
        this.textOpacity = textOpacity;
        this.backgroundOpacity = backgroundOpacity;
        this.edgeWidth = edgeWidth;
        this.typeface = typeface;
        this.fontScale = fontScale;
        this.textGravity = textGravity;
        this.textGravitySet = textGravitySet;
        this.foregroundColorSet = foregroundColorSet;
        this.backgroundColorSet = backgroundColorSet;
        this.windowColorSet = windowColorSet;
        this.edgeColorSet = edgeColorSet;
        this.textOpacitySet = textOpacitySet;
        this.backgroundOpacitySet = backgroundOpacitySet;
        this.edgeWidthSet = edgeWidthSet;
        this.typefaceSet = typefaceSet;
        this.edgeTypeSet = edgeTypeSet;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.applyEmbeddedStyles = applyEmbeddedStyles;
        this.captionMode = captionMode;
    }

    /** A colour with the alpha of the opacity (0 to 1). */
    public static int withOpacity(int color, float opacity) {
        // Clamps the opacity, scales it to 0-255 and rounds, so 0.5 gives 127.5, which rounds to
        // 128. The colour's own alpha is dropped and only its red, green and blue are kept. A NaN
        // opacity passes through both clamps, and Math.round turns it into alpha 0.
        return Color.argb(Math.round(Math.max(0f, Math.min(1f, opacity)) * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
