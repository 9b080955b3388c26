/*
 * Returns a new PlayreadyTrackBuilder on every create call.
 */
package player.core;

public class TrackBuilderFactory implements RendererFactoryProvider {
    @Override
    public RendererFactory create() {
        return new PlayreadyTrackBuilder();
    }
}
