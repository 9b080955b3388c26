package g.h.b;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stand-in for the databinding adapters' TextViewBindingAdapter.setText as the bindings call it
 * (g.h.b.d.D; not served): sets the text unless it shows that text already.
 */
public final class d {
    private d() {
    }

    public static void D(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (TextUtils.equals(oldText, text) || (text == null && oldText.length() == 0)) {
            return;
        }
        view.setText(text);
    }
}
