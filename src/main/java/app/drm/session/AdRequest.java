package app.drm.session;

import android.os.Parcelable;

/**
 * The adverts data of a player configuration: handed to the registered ad session factories, the
 * first of which that knows it creates the ad player.
 */
public interface AdRequest extends Parcelable {
}
