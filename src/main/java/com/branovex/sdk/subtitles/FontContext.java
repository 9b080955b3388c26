/*
 * Builds one configured TextPaint from a subtitle's styling attributes and exposes the text
 * metrics that layout code needs. The typeface is resolved in a fixed order: the render context's
 * override typeface if one is set, then the normalised family name in the font map, then the raw
 * name in the typeface table, and finally font id 0 with a warning. Bold, italic and oblique flags
 * are applied last to whichever typeface was found. The outline and edge values are stored
 * unchanged for callers.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import media.player.core.fonts.FontRegistry;
import app.log.Logger2;

import java.util.Locale;

public class FontContext
{
    private static final String TAG = "FontContext";

    /**
     * Supplies the Android Context for loading fonts and an optional override style that outranks
     * the requested family.
     */
    private final SubtitlesRenderContext renderContext;
    public final int                     outlineThicknessPx;
    public final int                     outlineBlurRadiusPx;
    public final int                     outlineColorARGB;
    public final int                     edgeType;
    public final TextPaint textPaint;


    public FontContext (SubtitlesRenderContext renderContext,
                 int colorARGB,
                 String fontFamily,
                 float fontSizePx,
                 boolean isUnderlined,
                 boolean isLineThrough,
                 boolean isOverlined,
                 boolean isBold,
                 boolean isItalic,
                 boolean isOblique,
                 int outlineThicknessPx,
                 int outlineBlurRadiusPx,
                 int outlineColorARGB,
                 int edgeType)
    {
        this.renderContext = renderContext;
        this.outlineThicknessPx = outlineThicknessPx;
        this.outlineBlurRadiusPx = outlineBlurRadiusPx;
        this.outlineColorARGB = outlineColorARGB;
        this.edgeType = edgeType;

        // Anti-aliasing smooths glyph edges, and linear text scaling keeps glyph sizes
        // proportional to the pixel size.
        textPaint = new TextPaint (Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG );

        textPaint.setUnderlineText (isUnderlined);
        textPaint.setStrikeThruText (isLineThrough);
        textPaint.setTypeface (getTypeFace (fontFamily, isBold, isItalic, isOblique));
        textPaint.setTextSize (fontSizePx);
        textPaint.setColor (colorARGB);
        // With LEFT alignment, the x coordinate given to drawText is the left edge of the text.
        textPaint.setTextAlign (Paint.Align.LEFT);
    }


    private Typeface getTypeFace (String requestedFamily,
                                  boolean isBold,
                                  boolean isItalic,
                                  boolean isOblique)
    {
        int style = getFontStyle (isBold, isItalic, isOblique);
        // When the override typeface is set, requestedFamily is never read, so a null family is
        // tolerated only on this path.
        if (renderContext.overrideStyle != null &&
            renderContext.overrideStyle.typefaceSet)
        {
            return FontRegistry.applyStyle (renderContext.overrideStyle.typeface, style);
        }
        else
        {
            Typeface typeface;

            Context context = renderContext.context;

            Typeface[] typefaces = FontRegistry.typefaces;
            // requestedFamily must not be null. It is lowercased in the root locale and
            // stripped of whitespace, so "Sans Serif" and "sansserif" find the same entry.
            Integer fontId = FontRegistry.FONT_MAP.get (
                    requestedFamily.toLowerCase (Locale.ROOT).replaceAll ("\\s+", ""));

            if (fontId != null)
            {
                typeface = FontRegistry.loadFont (fontId, context);
            }
            else
            {
                // Falls back to the exact, unnormalised name, so here "Sans Serif" and "sansserif"
                // are different keys.
                typeface = FontRegistry.TYPEFACES.get (requestedFamily);
                if (typeface == null)
                {
                    Logger2.warn ("SubtitleFonts", "Unable to resolve font for family: " + requestedFamily);
                    // An unresolvable family still renders text, using the font with id 0 instead
                    // of failing.
                    typeface = FontRegistry.loadFont (0, context);
                }
            }
            return FontRegistry.applyStyle (typeface, style);
        }
    }


    public float ascent ()
    {
        // Paint.ascent() is negative because it lies above the baseline; negating it gives a
        // positive height, for example -18 becomes 18.
        return -textPaint.ascent ();
    }


    public float descent ()
    {
        return textPaint.descent ();
    }


    public float measureTextWidth (String text)
    {
        // A null or empty string measures as 0 without calling measureText.
        if (text == null || text.isEmpty ())
        {
            return 0;
        }
        else
        {
            return textPaint.measureText (text);
        }
    }


    /**
     * The flags are added as bits: bold alone gives BOLD (1), italic or oblique gives ITALIC (2),
     * and both give 3, which is BOLD_ITALIC; italic and oblique together still add ITALIC only
     * once.
     */
    private static int getFontStyle (boolean fontWeight, boolean fontStyle, boolean isOblique)
    {
        int style = 0;
        if (fontWeight)
        {
            style += Typeface.BOLD;
        }
        if (fontStyle || isOblique)
        {
            style += Typeface.ITALIC;
        }
        return style;
    }
}
