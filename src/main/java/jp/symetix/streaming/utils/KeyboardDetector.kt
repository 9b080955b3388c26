/*
 * Logs a debug message each time the observed lifecycle reaches ON_RESUME or ON_PAUSE, and holds
 * no state.
 */
package jp.symetix.streaming.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import org.slf4j.LoggerFactory

class KeyboardDetector : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        LoggerFactory.getLogger(KeyboardDetector::class.java).debug("onLifecycleResume: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        LoggerFactory.getLogger(KeyboardDetector::class.java).debug("onLifecyclePause: ")
    }
}
