package g.h.e.a;

import android.content.Context;

import java.util.WeakHashMap;

/**
 * Stand-in name for androidx.core.hardware.display.DisplayManagerCompat as the code reads it
 * (g.h.e.a.a): a = the per-context instance cache, b = the context. The code looks the display
 * service up through b itself.
 */
public final class a {
    public static final WeakHashMap<Context, a> a = new WeakHashMap<>();

    public final Context b;

    public a(Context context) {
        this.b = context;
    }
}
