/*
 * Stand-in (stubs/) for the app's content server, which is not to be had here: a small HTTP server on loopback that
 * serves the channels, live events and config documents, the remote config values, the update APK and a DASH
 * manifest from the data files in stubs/data. Channels and live events need the X-Netsom-Pass header to equal the
 * pass the server was started with. In the JSON files "{{base}}" stands for this server's address, and "{{now+N}}"
 * for the time N minutes from now, written as the app reads start times (Africa/Nairobi wall clock).
 * Run: java -cp target/classes contentserver.ContentServer [port] [pass] (port 0 picks a free one).
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer implements AutoCloseable {
    private static final Pattern NOW = Pattern.compile("\\{\\{now([+-]\\d+)}}");

    private final HttpServer server;
    private final Path data;
    private final String pass;

    public ContentServer(int port, String pass, Path data) throws IOException {
        this.data = data;
        this.pass = pass;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/channels.json", exchange -> serve(exchange, "channels.json", "application/json", true));
        server.createContext("/live_events.json", exchange -> serve(exchange, "live_events.json", "application/json", true));
        server.createContext("/config.json", exchange -> serve(exchange, "config.json", "application/json", false));
        server.createContext("/remote_config.json", exchange -> serve(exchange, "remote_config.json", "application/json", false));
        server.createContext("/app.apk", exchange -> serve(exchange, "app.apk", "application/vnd.android.package-archive", false));
        server.createContext("/stream/manifest.mpd", exchange -> serve(exchange, "manifest.mpd", "application/dash+xml", false));
        server.start();
    }

    /** The address of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void serve(HttpExchange exchange, String file, String type, boolean needsPass) throws IOException {
        try (exchange) {
            if (needsPass && !pass.equals(exchange.getRequestHeaders().getFirst("X-Netsom-Pass"))) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            byte[] body = Files.readAllBytes(data.resolve(file));
            if (file.endsWith(".json")) {
                String text = withTimes(new String(body, StandardCharsets.UTF_8)).replace("{{base}}", url(""));
                body = text.getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String withTimes(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Africa/Nairobi"));
        Matcher matcher = NOW.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            long minutes = Long.parseLong(matcher.group(1));
            matcher.appendReplacement(out, format.format(new Date(System.currentTimeMillis() + minutes * 60_000L)));
        }
        return matcher.appendTail(out).toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String pass = args.length > 1 ? args[1] : "local-pass";
        ContentServer server = new ContentServer(port, pass, Path.of("stubs", "data"));
        System.out.println("Content server at " + server.url("/"));
    }
}
