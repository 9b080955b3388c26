/*
 * Yields a fresh ClearkeyDrmProvider on every create call.
 */
package player.core;

public class ClearkeyProviderFactory implements RendererFactoryProvider {
    public ClearkeyProviderFactory() {
    }

    @Override
    public RendererFactory create() {
        return new ClearkeyDrmProvider();
    }
}
