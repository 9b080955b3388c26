/*
 * Adds no members to PlayerBase. RateLimitMetric looks this class up as a key in the SDK plugin
 * map.
 */
package player.format;

import app.config.PlayerBase;

public class PlayerMetricBase extends PlayerBase {
}
