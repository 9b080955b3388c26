/*
 * Supplies a new WiseplayTrackBuilder as the renderer factory on each create call.
 */
package player.core;

public class DefaultRendererFactoryProvider implements RendererFactoryProvider {
   @Override
   public RendererFactory create() {
      return new WiseplayTrackBuilder();
   }
}
