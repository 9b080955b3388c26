package app.network.monitor

/**
 * The connection watcher a screen is given by its injector; a new one is made per injection.
 */
class NetworkMonitor
