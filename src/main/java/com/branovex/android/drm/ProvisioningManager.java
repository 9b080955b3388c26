/*
 * Runs one DRM provisioning request on a handler thread and reports the outcome to the task's own
 * callback and to every callback waiting in the shared static list. All shared state (the
 * callbacks, the provisioning flag, the thread and the handler) is read and written while holding
 * lock. After each message is handled, the handler quits its looper and clears the static
 * references if they still point at it.
 */
package com.branovex.android.drm;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import h.g.a.b.t0.k_2;
import h.g.a.b.t0.n_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ProvisioningManager {

    @SuppressLint("HandlerLeak")
    public static class ProvisioningHandler extends Handler {

        public ProvisioningHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ProvisionTask task = (ProvisionTask) msg.obj;
            try {
                // The response goes only to the task's callback. Queued callbacks receive null on
                // success and a null exception on failure, and the list is emptied in both cases.
                byte[] response = task.mediaDrmCallback.c(task.uuid, task.request);
                task.callback.onSuccess(response);
                synchronized (lock) {
                    for (ProvisionCallback callback : callbacks)
                        callback.onSuccess(null);
                    callbacks.clear();
                    provisioning = false;
                }
            } catch (Exception e) {
                task.callback.onError(new ProvisionException(e));
                synchronized (lock) {
                    for (ProvisionCallback callback : callbacks)
                        callback.onError(null);
                    callbacks.clear();
                    provisioning = false;
                }
            } finally {
                synchronized (lock) {
                    // quitSafely still delivers messages that are already due, then stops the
                    // thread.
                    getLooper().quitSafely();
                    // The references are cleared only if they still belong to this handler, so one
                    // started in the meantime is not lost.
                    if (handler == this) {
                        handlerThread = null;
                        handler = null;
                    }
                }
            }
        }

    }

    public static final Object lock = new Object();
    public static final List<ProvisionCallback> callbacks = new ArrayList<>();
    /**
     * Cleared after every task; it is only read or written while holding lock.
     */
    public static boolean provisioning;
    public static HandlerThread handlerThread;
    public static ProvisioningHandler handler;

    public interface ProvisionCallback {

        void onSuccess(Object result);

        void onError(ProvisionException exception);

    }

    public static final class ProvisionException extends Exception {

        public ProvisionException(Exception cause) {
            super(cause);
        }

    }

    public static class ProvisionTask {

        public final UUID uuid;
        public final k_2 request;
        public final ProvisionCallback callback;
        public final n_2 mediaDrmCallback;

        public ProvisionTask(UUID uuid, k_2 request,
                             ProvisionCallback callback,
                             n_2 mediaDrmCallback) {
            this.uuid = uuid;
            this.request = request;
            this.callback = callback;
            this.mediaDrmCallback = mediaDrmCallback;
        }
    }

}
