package app.di.provider;

/**
 * The app module: stateless; the factories of this package take it as their module and only check
 * that it is there.
 */
public final class TokenConfig {
}
