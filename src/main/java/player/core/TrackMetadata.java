package player.core;

import android.os.Parcel;

/**
 * Tags the format of a sideloaded subtitle track with its URL and label, so that the track
 * selector can tell it apart and name it.
 */
public final class TrackMetadata implements h.g.a.b.w0.a.b {

    public final String url;
    public final String label;

    public TrackMetadata(String url, String label) {
        this.url = url;
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrackMetadata> CREATOR = new Creator<TrackMetadata>() {
        @Override
        public TrackMetadata createFromParcel(Parcel in) {
            return new TrackMetadata(in.readString(), in.readString());
        }

        @Override
        public TrackMetadata[] newArray(int size) {
            return new TrackMetadata[size];
        }
    };
}
