package config;

/** The configuration a {@link app.remote2.RemoteEndpoint} carries. */
public final class EndpointConfig {
}
