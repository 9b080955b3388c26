/*
 * Abstract base whose one method maps a format to an int support value.
 */
package player.core;

public abstract class FormatSupportChecker {
    public abstract int getFormatSupport(h.g.a.b.a0 textFormat);
}
