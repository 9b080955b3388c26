package app.player.core;

import app.config.PlayerBase;

/**
 * Static fields, so a change applies process-wide, to later reads only.
 */
public class TimeoutConfig extends PlayerBase {
	/**
	 * Connect timeout.
	 * <p>
	 * Default value is 5000ms.
	 */
	public static int connectTimeoutMs = 5000;
	/**
	 * Read timeout.
	 * <p>
	 * Default value is 5000ms.
	 */
	public static int readTimeoutMs = 5000;
}
