/*
 * Immutable record of a keyId, keyData and force flag that can travel through an Android Parcel;
 * equals and hashCode both use all three fields, so instances can serve as map or set keys.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class DrmKeyInfo implements Parcelable {

    public final String keyId;
    public final String keyData;
    public final boolean force;

    /**
     * Reads fields in the same order writeToParcel writes them; force arrives as a byte, and any
     * non-zero value means true.
     */
    public DrmKeyInfo(Parcel in) {

        this.keyId = in.readString();
        this.keyData = in.readString();
        this.force = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DrmKeyInfo> CREATOR
            = new Parcelable.Creator<DrmKeyInfo>() {
        public DrmKeyInfo createFromParcel(Parcel in) {
            return new DrmKeyInfo(in);
        }

        public DrmKeyInfo[] newArray(int size) {
            return new DrmKeyInfo[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        DrmKeyInfo otherInfo = (DrmKeyInfo) other;
        return h.g.a.b.d1.z.a(keyId, otherInfo.keyId)
                && h.g.a.b.d1.z.a(keyData, otherInfo.keyData)
                && this.force == otherInfo.force;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals compares with the usual 31 multiplier; null
        // strings contribute 0.
        int result = 0;
        result = 31 * result + (keyId != null ? keyId.hashCode() : 0);
        result = 31 * result + (keyData != null ? keyData.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(force).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return keyId + ", " + keyData + ", force=" + force;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(keyId);
        out.writeString(keyData);
        out.writeByte((byte) (force ? 1 : 0));
    }
}
