/*
 * A Parcelable snapshot of a flag, an id, a label, a count and an extras bundle. writeToParcel
 * writes these fields, and CREATOR rebuilds a SavedState from them through the Parcel constructor.
 */
package app.playback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SavedState implements Parcelable {
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public final Bundle extras;
    public final String id;
    public int count;
    public String label;
    public final boolean enabled;

    /**
     * Fields are read in exactly the order writeToParcel writes them: byte, string, string, int,
     * bundle. Changing the order on one side only shifts every later field.
     */
    public SavedState(Parcel parcel) {
        // Only a byte of 1 reads as true; any other byte value gives false.
        enabled = parcel.readByte() == 1;
        id = parcel.readString();
        label = parcel.readString();
        count = parcel.readInt();
        // Uses SavedState's class loader so that Parcelable values inside extras can be rebuilt.
        extras = parcel.readBundle(SavedState.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeString(id);
        parcel.writeString(label);
        parcel.writeInt(count);
        parcel.writeBundle(extras);
    }
}
