/*
 * Sits in front of a replaceable delegate of type d, so callers keep one object while c swaps the
 * delegate. Transfer callbacks that arrive through the u methods go to the u returned by
 * delegate.d(), and activeSources records which sources that u has seen start. b adds a source, g
 * forwards only for recorded sources, and a forwards for recorded sources and then drops them.
 * Events raised by the delegate reach transferListener, which fans them out to every listener
 * registered through h.
 */
package player.core;

import android.os.Handler;

import support.Disposable;
import app.log.Logger2;
import h.g.a.b.c1.d;
import h.g.a.b.c1.f_2;
import h.g.a.b.c1.h_2;
import h.g.a.b.c1.u;
import h.g.a.b.d1.i_2;

import java.util.HashSet;
import java.util.Set;

public class BandwidthMeterWrapper implements d, u {
    public final Handler handler;
    /**
     * Listeners are added through h and removed through e; transferListener calls each of them.
     */
    public final i_2<d.a> listeners;
    /**
     * Sources whose start was forwarded to the current delegate; the set is cleared on each swap,
     * so transfers begun under an old delegate are dropped afterwards.
     */
    public final Set<f_2> activeSources;
    public d delegate;
    public final d.a transferListener = new d.a() {
        @Override
        public void a(final int intervalMs, final long totalBytesTransferred, final long bitrateEstimate) {
            listeners.b(new i_2.a() {
                @Override
                public void a(Object listener) {
                    ((d.a) listener).a(intervalMs, totalBytesTransferred, bitrateEstimate);
                }
            });
        }
    };
    public boolean logEnabled;

    public BandwidthMeterWrapper(Handler handler) {
        this.handler = handler;
        this.listeners = new i_2<>();
        this.activeSources = new HashSet<>();
        this.logEnabled = false;
    }

    @Override
    public void a(f_2 src, h_2 dataSpec, boolean isNetwork) {
        // A source never recorded by b did not reach the delegate's start callback, so its end is
        // skipped as well.
        if (!activeSources.contains(src)) {
            //ignore
            return;
        }
        if (delegate != null) {
            u u = delegate.d();
            if (u != null) {
                if (logEnabled) {
                    Logger2.debug("BandwidthMeterWrapper", "onTransferEnd: src=" + src + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                u.a(src, dataSpec, isNetwork);
                // Removal follows a forwarded end only; with no delegate or a null u the source
                // stays recorded.
                activeSources.remove(src);
            }
        }
    }

    @Override
    public void b(f_2 src, h_2 dataSpec, boolean isNetwork) {
        if (delegate != null) {
            u u = delegate.d();
            if (u != null) {
                if (logEnabled) {
                    Logger2.debug("BandwidthMeterWrapper", "onTransferStart: src=" + src + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                u.b(src, dataSpec, isNetwork);
                // The source is recorded only after a forwarded start, so a start seen while the
                // delegate or its u is null also silences that source's later g and a calls.
                activeSources.add(src);

            }
        }
    }

    /**
     * Order matters: the old delegate loses transferListener and is disposed first, and the new
     * one is attached before transferListener is registered on it with handler. Passing null only
     * detaches the old one.
     */
    public void c(final d delegate) {
        if (this.delegate != null) {
            this.delegate.e(transferListener);
            if (this.delegate instanceof Disposable) {
                ((Disposable) this.delegate).dispose();
            }
        }
        activeSources.clear();
        this.delegate = delegate;
        if (delegate != null) {
            if (delegate instanceof Disposable) {
                ((Disposable) delegate).attach();
            }
            this.delegate.h(handler, transferListener);
        }
    }

    @Override
    public void e(d.a listener) {
        this.listeners.c(listener);
    }

    @Override
    public long f() {
        // Without a delegate the result is 0.
        return this.delegate != null ? this.delegate.f() : 0;
    }

    @Override
    public void g(f_2 src, h_2 dataSpec, boolean isNetwork, int bytesTx) {
        if (!activeSources.contains(src)) {
            //ignore
            return;
        }
        if (delegate != null) {
            u u = delegate.d();
            if (u != null) {
                if (logEnabled) {
                    Logger2.debug("BandwidthMeterWrapper", "onBytesTransferred: src=" + src + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork + ", bytesTx=" + bytesTx);
                }
                u.g(src, dataSpec, isNetwork, bytesTx);
            }
        }
    }

    @Override
    public void h(Handler eventHandler, d.a eventListener) {
        this.listeners.a(eventHandler, eventListener);
    }

    @Override
    public u d() {
        // Returning this makes the wrapper its own u, so transfer events pass through the source
        // tracking above rather than straight to the delegate.
        return this;
    }

    @Override
    public void i(f_2 src, h_2 dataSpec, boolean isNetwork) {
        if (delegate != null) {
            u u = delegate.d();
            if (u != null) {
                if (logEnabled) {
                    Logger2.debug("BandwidthMeterWrapper", "onTransferInitializing: src=" + src + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                u.i(src, dataSpec, isNetwork);
            }
        }
    }
}
