/*
 * Holds three ints as one fixed value. It compares by its fields and can be passed through a
 * Parcel. Equal objects give equal hashes, so they can be used as map keys or compared to see
 * whether the attributes changed.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio attributes the player asks audio focus with: content type, flags and usage as in
 * android.media.AudioAttributes.
 */
public class PlayerAudioAttributes implements Parcelable {

    /**
     * Unknown content, no flags, usage media: the attributes the player uses when none are set.
     */
    public static final PlayerAudioAttributes DEFAULT = new PlayerAudioAttributes(0, 0, 1);

    public final int contentType;

    public final int flags;

    public final int usage;

    public PlayerAudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The two must change together, or
     * values land in the wrong field.
     */
    protected PlayerAudioAttributes(Parcel in) {
        contentType = in.readInt();
        flags = in.readInt();
        usage = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerAudioAttributes that = (PlayerAudioAttributes) o;
        return contentType == that.contentType && flags == that.flags && usage == that.usage;
    }

    @Override
    public int hashCode() {
        // Folds the fields together with 31 as the multiplier; DEFAULT gives (0*31+0)*31+1 = 1.
        int result = contentType;
        result = 31 * result + flags;
        return 31 * result + usage;
    }

    public static final Creator<PlayerAudioAttributes> CREATOR = new Creator<PlayerAudioAttributes>() {
        @Override
        public PlayerAudioAttributes createFromParcel(Parcel source) {
            return new PlayerAudioAttributes(source);
        }

        @Override
        public PlayerAudioAttributes[] newArray(int size) {
            return new PlayerAudioAttributes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentType);
        // The parameter flags hides the field here, so this names the field. Without it, the
        // Parcel write flags would be stored instead of the audio flags.
        dest.writeInt(this.flags);
        dest.writeInt(usage);
    }
}
