/*
 * Carries one side-loaded track's five settings as a Parcelable, so the track can travel in a
 * Parcel together with the rest of a configuration.
 */
package drm.today.track;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track loaded from its own URL beside the stream (e.g. a subtitle file), given in the player
 * configuration.
 */
public class SideloadedTrack implements Parcelable {

    public enum Type {
        SUBTITLE
    }

    public final Type type;
    public final String url;
    public final String mimeType;
    public final String language;
    public final String name;

    public SideloadedTrack(Type type, String url, String mimeType, String language, String name) {
        this.type = type;
        this.url = url;
        this.mimeType = mimeType;
        this.language = language;
        this.name = name;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them: type, url, mimeType,
     * language, name. Adding or moving a field means changing both places together.
     */
    protected SideloadedTrack(Parcel in) {
        this(Type.valueOf(in.readString()), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type travels as its enum name and is rebuilt with valueOf, so renaming a Type
        // constant makes data parceled under the old name unreadable.
        dest.writeString(type.name());
        dest.writeString(url);
        dest.writeString(mimeType);
        dest.writeString(language);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SideloadedTrack> CREATOR = new Creator<SideloadedTrack>() {
        @Override
        public SideloadedTrack createFromParcel(Parcel in) {
            return new SideloadedTrack(in);
        }

        @Override
        public SideloadedTrack[] newArray(int size) {
            return new SideloadedTrack[size];
        }
    };
}
