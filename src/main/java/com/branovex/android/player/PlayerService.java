/*
 * Runs a bound Android service that logs its creation, bindings and destruction; each bind returns
 * a new, empty local binder, start requests defer to the default handling, and destruction also
 * leaves foreground state.
 */
package com.branovex.android.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.log.Logger2;

/**
 * Player service that clients can bind to.
 */

public class PlayerService extends Service {

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger2.info("PlayerService", "Binding to player service");
        // A fresh binder is built per bind and exposes no members, so binding yields only a
        // connection.
        return new LocalBinder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A binder class associated with the service.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.info("PlayerService", "Created PlayerService [" + this.hashCode() + "]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info("PlayerService", "Destroyed PlayerService [" + this.hashCode() + "]");
        // Passing true also removes the foreground notification if one was shown.
        this.stopForeground(true);
    }

}
