package media.player.core.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The subtitle fonts: the generic font families subtitles name (e.g. TTML's "monospaceSansSerif"),
 * each mapped to a font id whose typeface is made once, and the typefaces an app registers by name.
 */
public final class FontRegistry {

    public static final Typeface defaultTypeface = Typeface.DEFAULT;

    /** The platform family of each font id. */
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "serif-monospace", "casual", "cursive"};

    /** The typeface of each font id once it has been loaded. */
    public static final Typeface[] typefaces = new Typeface[FAMILIES.length];

    /** Generic family names, lower case without spaces, to font ids. */
    public static final Map<String, Integer> FONT_MAP;

    /** Typefaces registered under a family name, looked up by the name exactly as given. */
    public static final Map<String, Typeface> TYPEFACES = Collections.synchronizedMap(new HashMap<String, Typeface>());

    static {
        Map<String, Integer> map = new HashMap<>();
        map.put("default", 0);
        map.put("sansserif", 0);
        map.put("sans-serif", 0);
        map.put("proportionalsansserif", 0);
        map.put("serif", 1);
        map.put("proportionalserif", 1);
        map.put("monospace", 2);
        map.put("monospacesansserif", 2);
        map.put("monospaceserif", 3);
        map.put("casual", 4);
        map.put("cursive", 5);
        FONT_MAP = Collections.unmodifiableMap(map);
    }

    private FontRegistry() {
    }

    public static Typeface loadFont(int fontId, Context context) {
        synchronized (typefaces) {
            if (typefaces[fontId] == null) {
                typefaces[fontId] = Typeface.create(FAMILIES[fontId], Typeface.NORMAL);
            }
            return typefaces[fontId];
        }
    }

    /** The typeface in the style (Typeface.BOLD, ITALIC, BOLD_ITALIC or NORMAL). */
    public static Typeface applyStyle(Typeface typeface, int style) {
        return Typeface.create(typeface, style);
    }
}
