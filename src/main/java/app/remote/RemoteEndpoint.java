package app.remote;

import config.EndpointConfig;

import java.net.URL;

/** A URL together with its configuration and a label. */
public final class RemoteEndpoint {
    public final EndpointConfig config;
    public final URL url;
    public final String label;

    /**
     * Parameters are taken in url, config, label order, unlike the fields. None of them is checked
     * for null.
     */
    public RemoteEndpoint(
            URL url,
            EndpointConfig config,
            String label
    ) {
        this.url = url;
        this.config = config;
        this.label = label;
    }
}
