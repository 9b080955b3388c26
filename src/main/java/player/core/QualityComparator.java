/*
 * Orders ViewProvider objects by ascending view id by subtracting ids, so ids 3 and 7 give -4; the
 * PlayerView argument is not kept.
 */
package player.core;

import com.branovex.android.player.PlayerView;

import java.util.Comparator;

public class QualityComparator implements Comparator {
    public QualityComparator(PlayerView view) {
    }

    @Override
    public int compare(Object first, Object second) {
        ViewProviderFactory.ViewProvider firstProvider = (ViewProviderFactory.ViewProvider) first;
        ViewProviderFactory.ViewProvider secondProvider = (ViewProviderFactory.ViewProvider) second;
        return firstProvider.getViewId() - secondProvider.getViewId();
    }
}
