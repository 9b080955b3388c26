package g.q;

import androidx.lifecycle.ViewModel;

/**
 * Stand-in name for androidx.lifecycle.ViewModel, as the code extends it (g.q.g0). No behaviour of
 * its own.
 */
public abstract class g0 extends ViewModel {
}
