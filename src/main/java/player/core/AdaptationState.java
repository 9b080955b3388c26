package player.core;

/**
 * How the track selector adapts: whether it selects an audio track at all, and whether it prefers
 * video track groups that have linked groups.
 */
public class AdaptationState {

    public boolean selectAudio = true;
    public boolean preferLinkedGroups;
}
