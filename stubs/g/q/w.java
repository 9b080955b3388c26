package g.q;

import androidx.lifecycle.Observer;

/**
 * Stand-in name for androidx.lifecycle.Observer (g.q.w), whose onChanged the code implements and
 * calls as d. onChanged hands on to d; no behaviour of its own.
 */
public interface w<T> extends Observer<T> {
    /** onChanged */
    void d(T value);

    @Override
    default void onChanged(T value) {
        d(value);
    }
}
