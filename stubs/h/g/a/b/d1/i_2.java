// Plain stand-in for the ExoPlayer fork's class EventDispatcher (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.d1;

import android.os.Handler;
import android.util.Pair;
import java.util.concurrent.CopyOnWriteArrayList;

public final class i_2<T> {

    public interface a<T> {
        void a(T listener);
    }

    public final CopyOnWriteArrayList<Pair<Handler, T>> a = new CopyOnWriteArrayList<>();

    public void a(Handler handler, T listener) {
        c(listener);
        a.add(Pair.create(handler, listener));
    }

    public void b(final a<T> event) {
        for (final Pair<Handler, T> entry : a) {
            entry.first.post(new Runnable() {
                @Override
                public void run() {
                    event.a(entry.second);
                }
            });
        }
    }

    public void c(T listener) {
        for (Pair<Handler, T> entry : a) {
            if (entry.second == listener) {
                a.remove(entry);
            }
        }
    }
}
