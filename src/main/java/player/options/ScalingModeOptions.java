/*
 * Offers scaling modes 0, 1 and 2 and passes the chosen one to the host, while ScalingModeLabels
 * turns each mode into its label.
 */
package player.options;

import player.core.PlayerHost;

import app.util.Converter;

import java.util.Arrays;
import java.util.List;

public class ScalingModeOptions extends OptionPage<Integer> {

    public static class ScalingModeLabels implements Converter<Integer, String> {
        @Override
        public String convert(Integer s) {
            // The mode is used directly as an index, so 1 gives "Crop"; values outside 0 to 2
            // throw.
            return scalingLabels[s];
        }
    }

    public static final String[] scalingLabels = {"Fit", "Crop", "Stretch"};

    @Override
    public void apply(PlayerHost host, Integer item) {
        host.setScalingMode(item);
    }

    @Override
    public List<Integer> getOptions(PlayerHost host) {
        return Arrays.asList(0, 1, 2);
    }
}
