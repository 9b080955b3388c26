package g.b.g;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in name for androidx.appcompat.widget.AppCompatTextView, as the code extends it (g.b.g.z).
 * No behaviour of its own.
 */
public class z extends AppCompatTextView {
    public z(Context context) {
        super(context);
    }

    public z(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public z(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
