/*
 * Parcelable key/value pair implementing b; both strings round-trip through a Parcel, and CREATOR
 * rebuilds the entry.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

import h.g.a.b.a0;
import h.g.a.b.w0.a.b;

public class DataEntry implements b {
    public final String key;
    public final String value;

    public DataEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Both b accessors return null, so only key and value carry data.
     */
    @Override
    public byte[] q0() {
        return null;
    }

    @Override
    public a0 t() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key is written before the value; the Parcel constructor must read them in the same
        // order or the two fields swap.
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    public DataEntry(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the type, so the name
     * must stay as it is.
     */
    public static final Parcelable.Creator<DataEntry> CREATOR = new Parcelable.Creator<DataEntry>() {
        @Override
        public DataEntry createFromParcel(Parcel source) {
            return new DataEntry(source);
        }

        @Override
        public DataEntry[] newArray(int size) {
            return new DataEntry[size];
        }
    };
}
