package player.core;

/**
 * The response for a DRM Provisioning request.
 */
@SuppressWarnings("unused")
public class ProvisionInfo {
    /**
     * @param status          The Http Response code.
     * @param drmMessage      The Message received from the provisioning server.
     * @param providerMessage The Message provided by the provider.
     * @param redirectUrl     The redirection Url, if the server responded with one.
     */
    public ProvisionInfo(final int status, final String drmMessage, final String providerMessage, final String redirectUrl) {

    }
}
