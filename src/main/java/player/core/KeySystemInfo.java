/*
 * Parcelable pair of a key-system string and a license URL, either possibly null, compared and
 * hashed by those two values alone.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

public class KeySystemInfo implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, which reads in the same order
     * writeToParcel writes: keySystem, then licenseUrl.
     */
    public static final Parcelable.Creator<KeySystemInfo> CREATOR = new Parcelable.Creator<KeySystemInfo>() {
        @Override
        public KeySystemInfo createFromParcel(Parcel in) {
            return new KeySystemInfo(in);
        }

        @Override
        public KeySystemInfo[] newArray(int size) {
            return new KeySystemInfo[size];
        }
    };
    public final String keySystem;
    public final String licenseUrl;

    public KeySystemInfo(Parcel in) {
        keySystem = in.readString();
        licenseUrl = in.readString();
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) {
            return true;
        }
        if (pO == null || KeySystemInfo.class != pO.getClass()) {
            return false;
        }

        KeySystemInfo that = (KeySystemInfo) pO;

        if (!h.g.a.b.d1.z.a(keySystem, that.keySystem)) {
            return false;
        }
        return h.g.a.b.d1.z.a(licenseUrl, that.licenseUrl);

    }

    @Override
    public int hashCode() {
        // Null fields add 0; for example both null gives 0, and a keySystem hash k with a null
        // licenseUrl gives 31*k.
        int result = 0;
        result = 31 * result + (keySystem != null ? keySystem.hashCode() : 0);
        result = 31 * result + (licenseUrl != null ? licenseUrl.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keySystem);
        dest.writeString(licenseUrl);
    }
}
