package app.livedata;

import kotlin.jvm.internal.Intrinsics;

import g.q.w;

/**
 * Wraps an observer so that each pending value is delivered at most once.
 */
public final class OnceObserver implements w {

    public final SingleLiveEvent owner;
    public final w observer;

    public OnceObserver(SingleLiveEvent owner, w observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void d(Object value) {
        SingleLiveEvent event = owner;
        w target = observer;
        Intrinsics.checkNotNullParameter(event, "this$0");
        Intrinsics.checkNotNullParameter(target, "$observer");
        // Deliver only if a pending value has not been consumed yet.
        if (event.pending.compareAndSet(true, false)) {
            target.d(value);
        }
    }
}
