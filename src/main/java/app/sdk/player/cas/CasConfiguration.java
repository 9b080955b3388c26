package app.sdk.player.cas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The conditional access (CAS) configuration a player config carries through its intent extras.
 * The player passes it on unchanged; it holds no settings of its own.
 */
public class CasConfiguration implements Parcelable {

    public CasConfiguration() {
    }

    protected CasConfiguration(Parcel in) {
    }

    public static final Creator<CasConfiguration> CREATOR = new Creator<CasConfiguration>() {
        @Override
        public CasConfiguration createFromParcel(Parcel source) {
            return new CasConfiguration(source);
        }

        @Override
        public CasConfiguration[] newArray(int size) {
            return new CasConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
