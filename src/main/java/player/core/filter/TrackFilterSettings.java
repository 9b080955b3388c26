package player.core.filter;

import player.core.TrackLimits;

/**
 * The limits the track selector applies to video tracks, and the ones it falls back to.
 */
public class TrackFilterSettings {

    public TrackLimits videoFilter;
    public TrackLimits secondaryVideoFilter;
}
