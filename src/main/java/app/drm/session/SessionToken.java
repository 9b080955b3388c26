package app.drm.session;

import android.os.Parcelable;

/**
 * The ad schedule of a player configuration (INTENT_AD_SCHEDULE): with it, as with adverts data,
 * the player plays through an ad player. value stands for the schedule in the configuration's hash.
 */
public abstract class SessionToken implements Parcelable {

    public int value;
}
