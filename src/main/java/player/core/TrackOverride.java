package player.core;

/**
 * A track the user picked: its group and its index in the group.
 */
public final class TrackOverride {

    public final int groupIndex;
    public final int trackIndex;

    public TrackOverride(int groupIndex, int trackIndex) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }
}
