/*
 * Mutable request description passed along the request modifier chain; the constructor rejects a
 * null URI and copies the header map, treating null headers as empty.
 */
package app.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RequestData {
    public final int type;
    public byte[] body;
    public final Map<String, String> headers;
    public Uri uri;


    public RequestData(int type, Uri uri, Map<String, String> headers, byte[] body) {
        this.type = type;
        this.body = body;
        Objects.requireNonNull(uri, "Null Uri not permitted");
        this.headers = new HashMap<>(headers == null ? new HashMap<>() : headers);
        this.uri = uri;
    }
}
