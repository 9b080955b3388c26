/*
 * Wraps an Observer so that a value from a SingleLiveEvent is forwarded only while the event's
 * shared pending flag is set.
 */
package app.livedata;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class OnceObserver implements Observer {

    public final SingleLiveEvent owner;
    public final Observer observer;

    public OnceObserver(SingleLiveEvent owner, Observer observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        SingleLiveEvent event = owner;
        Observer target = observer;
        Intrinsics.checkNotNullParameter(event, "this$0");
        Intrinsics.checkNotNullParameter(target, "$observer");
        // Deliver only if a pending value has not been consumed yet.
        if (event.pending.compareAndSet(true, false)) {
            target.onChanged(value);
        }
    }
}
