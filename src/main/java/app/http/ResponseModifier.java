/*
 * Receives a copy of an opened response's URI and headers.
 */
package app.http;

public interface ResponseModifier {

    ResponseData modifyResponse(ResponseData data);
}
