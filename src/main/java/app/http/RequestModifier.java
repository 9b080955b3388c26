/*
 * One step of the chain: receives request data and returns the version to send.
 */
package app.http;

public interface RequestModifier {

    RequestData modifyRequest(RequestData data);
}
