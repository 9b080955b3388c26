/*
 * Each create call returns a new WidevineSessionProvider.
 */
package player.core;

public class DrmTodayCallbackFactory implements RendererFactoryProvider {
    @Override
    public RendererFactory create() {
        return new WidevineSessionProvider();
    }
}
