package g.q;

import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in name for androidx.lifecycle.MutableLiveData, as the code extends it (g.q.t). No
 * behaviour of its own.
 */
public class t<T> extends MutableLiveData<T> {
}
