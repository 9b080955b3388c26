package app.drm;

/**
 * A code in its numeric and its raw text form, e.g. a DRMtoday response code header ("40001").
 * index is -1 when the text is not a number.
 */
public final class TrackKey {

    public final int index;
    public final String name;

    public TrackKey(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
