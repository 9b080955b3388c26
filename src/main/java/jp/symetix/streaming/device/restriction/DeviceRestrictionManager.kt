package jp.symetix.streaming.device.restriction

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.network.monitor.Retryable

/**
 * Class for managing periodic background check of restricted device status.
 * - Lifecycle aware: checks only run between ON_START and ON_STOP
 */
internal class DeviceRestrictionManager : LifecycleObserver {
    /**
     * 15 × 60 × 1000 = 900000 ms between checks.
     */
    private val checkIntervalMillis: Int = 900000 // 15 minutes interval

    /**
     * Main thread Handler for scheduling the periodic task
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Runnable that performs the periodic check and reschedules itself
     */
    private val checkRunnable: Runnable = object : Runnable {
        override fun run() {
            logger<DeviceRestrictionManager>().debug("runnableLoopingRestriction")
            // A null checker skips the check but the loop still reschedules itself below.
            restrictionChecker?.retry()
            // Re-posts itself on the main thread, so the loop keeps running until removeCallbacks
            // in disconnectListener.
            handler.postDelayed(this, checkIntervalMillis.toLong())
        }
    }

    /**
     * Checker that is retried on every interval
     */
    var restrictionChecker: Retryable? = null

    /**
     * Called when the lifecycle reaches the ON_START state.
     * Starts the periodic notifications of device restriction status check.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun connectListener() {
        logger<DeviceRestrictionManager>().debug("connectListener")
        // Removing first keeps a repeated ON_START from queueing a second parallel loop.
        handler.removeCallbacks(checkRunnable) // Clear any existing callbacks
        // The first check runs one full interval after start, not immediately.
        handler.postDelayed(checkRunnable, checkIntervalMillis.toLong()) // Start the loop
    }

    /**
     * Called when the lifecycle reaches the ON_STOP state.
     * Stops the periodic notifications of device restriction status check.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun disconnectListener() {
        logger<DeviceRestrictionManager>().debug("disconnectListener")
        handler.removeCallbacks(checkRunnable) // Stop the loop
    }
}
