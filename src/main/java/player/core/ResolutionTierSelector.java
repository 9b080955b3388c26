/*
 * Ranks a0 formats into tiers 1, 2 or 4 by comparing format.o and format.p with 1920x1080 and
 * 1280x720; a format for which n_2.f(format.i) is not 2 gets 0.
 */
package player.core;

import android.util.Pair;

import h.g.a.b.a0;
import h.g.a.b.d1.n_2;

public class ResolutionTierSelector extends FormatSupportChecker {

    public static final Pair<Integer, Float> LOW_TIER = new Pair<>(1, 0.2f);
    public static final Pair<Integer, Float> MID_TIER = new Pair<>(2, 0.5f);
    public static final Pair<Integer, Float> HIGH_TIER = new Pair<>(4, 1f);

    @Override
    public int getFormatSupport(a0 format) {
        if (n_2.f(format.i) == 2) {
            if (format.o > 1920 || format.p > 1080) { // Anything above 1080p
                return HIGH_TIER.first;
            }
            if (format.o < 1280 && format.p < 720) { // Anything below 720p
                return LOW_TIER.first;
            }
            // Mixed cases end here: 1920x1080, 1280x720 and 1280x480 all return 2.
            return MID_TIER.first;
        }
        return 0;
    }
}
