package g.h.b;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.core.app.TaskStackBuilder (g.h.b.n_2) under the names the code uses:
 * a = addNextIntentWithParentStack, a_4 = the builder's intents (the same Intent objects),
 * e = startActivities. Hands on to a real TaskStackBuilder.
 */
public final class n_2 {
    private final TaskStackBuilder builder;

    public n_2(Context context) {
        builder = TaskStackBuilder.create(context);
    }

    /** addNextIntentWithParentStack */
    public n_2 a(Intent nextIntent) {
        builder.addNextIntentWithParentStack(nextIntent);
        return this;
    }

    /** The builder's intents, in order (the property a_4). */
    public List<Intent> getA_4() {
        List<Intent> intents = new ArrayList<>();
        for (int i = 0; i < builder.getIntentCount(); i++) {
            intents.add(builder.editIntentAt(i));
        }
        return intents;
    }

    /** startActivities */
    public void e() {
        builder.startActivities();
    }
}
