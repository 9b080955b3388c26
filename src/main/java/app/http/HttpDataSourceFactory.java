/*
 * Builds the player's HTTP data sources. createSource takes the SSL socket factory from the player
 * controller when one is available, creates a CustomHttpDataSource with no extra query parameters,
 * and wraps it in an OfflineFallbackSource. d() delegates with data type 2, and both map getters
 * return empty maps.
 */
package app.http;

import android.content.Context;

import com.branovex.android.PlayerSDK;

import player.core.PlayerController;
import h.g.a.b.c1.u;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLSocketFactory;

/**
 * Default HTTP data-source factory
 */
public class HttpDataSourceFactory implements HttpDataSourceConfig {

    public Context context;
    public u transferListener;
    public PlayerController playerConfig;
    public NetworkConfiguration httpConfig;
    public String sessionId;

    public HttpDataSourceFactory(Context context, u transferListener, PlayerController playerConfig) {
        this.context = context;
        this.transferListener = transferListener;
        this.playerConfig = playerConfig;
        // The network configuration is read once here, so the controller must be non-null at
        // construction.
        this.httpConfig = playerConfig.getNetworkConfiguration();
    }

    @Override
    public h.g.a.b.c1.f_2 createSource(int dataType) {
        SSLSocketFactory socketFactory = null;
        if (playerConfig != null) {
            // A null result picks the constructor that takes no socket factory.
            socketFactory = playerConfig.sslSocketFactory.get();
        }
        // sessionId is created on first use and then reused as the user agent for every source
        // this factory makes.
        if (sessionId == null) {
            sessionId = new SdkInfo().toString();
        }
        // Throws NullPointerException before any source is built if PlayerSDK.timeProvider is null.
        Objects.requireNonNull(PlayerSDK.timeProvider);
        CustomHttpDataSource htp_source = socketFactory != null
                ?
                new CustomHttpDataSource(
                        sessionId,
                        Collections.<String, String>emptyMap(),
                        transferListener,
                        httpConfig, dataType, socketFactory
                )
                :
                new CustomHttpDataSource(
                        sessionId,
                        Collections.<String, String>emptyMap(),
                        transferListener,
                        httpConfig, dataType
                );

        return new OfflineFallbackSource(context, transferListener, htp_source, playerConfig);
    }

    @Override
    public h.g.a.b.c1.f_2 d() {
        return createSource(2);
    }

    @Override
    public Map<String, String> getQueryParams() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }
}
