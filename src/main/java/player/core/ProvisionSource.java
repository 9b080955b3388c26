package player.core;

/**
 * Supplies the content configuration for a request and its response.
 */
public interface ProvisionSource {

    ContentConfig getRequest();

    ContentConfig getResponse();
}
