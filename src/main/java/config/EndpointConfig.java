package config;

/** The configuration a {@link app.remote.RemoteEndpoint} carries. */
public final class EndpointConfig {
}
