package app.http;

import java.util.Map;

/**
 * HTTP config that creates HTTP data-sources.
 */
public interface HttpDataSourceConfig extends h.g.a.b.c1.f_2.a {

    /**
     * Returns a map of query params.
     *
     * @return a map of query params.
     */
    Map<String, String> getQueryParams();

    /**
     *
     * @return a map of additional HTTP headers.
     */
    Map<String, String> getHeaders();

    /**
     * Creates the data source
     *
     * @param dataType The data-type of the request
     * @return the data source instance.
     */
    h.g.a.b.c1.f_2 createSource(int dataType);
}
