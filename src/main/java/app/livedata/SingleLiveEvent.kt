package app.livedata

import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.Nullable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData that delivers each value to its observer only once, after an explicit
 * call to setValue() or postValue().
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * True from a set or post until the first delivery.
     */
    @JvmField val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Only a warning. Every observer is wrapped, but the first one to consume the flag gets
        // the value; later ones see it cleared.
        if (hasObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // Forward a value only if it has not been delivered yet
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(@Nullable value: T?) {
        // Set before super, so the wrapper sees it during dispatch.
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        // Set immediately, while delivery happens later on the main thread.
        pending.set(true)
        super.postValue(value)
    }
}
