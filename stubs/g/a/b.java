package g.a;

import androidx.activity.OnBackPressedCallback;

/**
 * Stand-in for androidx.activity.OnBackPressedCallback (g.a.b) under the names the code uses:
 * a() = handleOnBackPressed, the property a = isEnabled. Hands on only.
 */
public abstract class b extends OnBackPressedCallback {
    public b(boolean enabled) {
        super(enabled);
    }

    /** handleOnBackPressed */
    public abstract void a();

    @Override
    public void handleOnBackPressed() {
        a();
    }

    /** isEnabled (the property a) */
    public final boolean getA() {
        return isEnabled();
    }

    /** setEnabled (the property a) */
    public final void setA(boolean enabled) {
        setEnabled(enabled);
    }
}
