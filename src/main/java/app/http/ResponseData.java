/*
 * Response description given to response modifiers; the constructor rejects a null URI and takes a
 * shallow copy of the header map, so the value lists stay shared with the caller.
 */
package app.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ResponseData {
    public final int type;
    public byte[] body;
    public final Map<String, List<String>> headers;
    public final Uri uri;


    public ResponseData(int type, Uri uri, Map<String, List<String>> headers, byte[] body) {
        this.type = type;
        this.body = body;
        Objects.requireNonNull(uri, "Null Uri not permitted");
        this.headers = new HashMap<>(headers == null? new HashMap<>() : headers);
        this.uri = uri;
    }
}
