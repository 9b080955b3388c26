// Plain stand-in for the ExoPlayer fork's class HttpDataSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.upstream;

import h.g.a.b.c1.f_2;
import h.g.a.b.c1.h_2;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Only two request-property methods are declared here, whereas ExoPlayer's interface also has
 * clearRequestProperty and getResponseHeaders, so implementations of this stub need not provide
 * those.
 */
public interface HttpDataSource extends f_2 {

    class HttpDataSourceException extends IOException {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_READ = 2;
        public static final int TYPE_CLOSE = 3;

        public final int type;
        public final h_2 dataSpec;

        public HttpDataSourceException(h_2 dataSpec, int type) {
            super();
            this.dataSpec = dataSpec;
            this.type = type;
        }

        public HttpDataSourceException(String message, h_2 dataSpec, int type) {
            super(message);
            this.dataSpec = dataSpec;
            this.type = type;
        }

        public HttpDataSourceException(IOException cause, h_2 dataSpec, int type) {
            super(cause);
            this.dataSpec = dataSpec;
            this.type = type;
        }

        public HttpDataSourceException(String message, IOException cause, h_2 dataSpec, int type) {
            super(message, cause);
            this.dataSpec = dataSpec;
            this.type = type;
        }
    }

    class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;
        public final String responseMessage;
        public final Map<String, List<String>> headerFields;

        public InvalidResponseCodeException(int responseCode, String responseMessage, Map<String, List<String>> headerFields,
                h_2 dataSpec) {
            super("Response code: " + responseCode, dataSpec, TYPE_OPEN);
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
            this.headerFields = headerFields;
        }
    }

    void setRequestProperty(String name, String value);

    void clearAllRequestProperties();
}
