package app.di.provider;

/**
 * Build settings read by the providers. The base URL of the streaming API can be pointed elsewhere
 * (a local API server, for runs and tests) with the system property "streaming.plus.base.url".
 */
public final class BuildConfig {
  public static final String STREAMING_PLUS_BASE_URL =
      System.getProperty("streaming.plus.base.url", "https://live.example/");
}
