package app.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.lifecycle.ViewModelProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import data.ContentRepository;

/** The content server from stubs/ and the app's settings pointed at it. */
public final class TestEnv {
    public static final String PASS = "test-pass";

    private TestEnv() {
    }

    public static ContentServer startServer() throws IOException {
        return new ContentServer(0, PASS, Path.of("stubs", "data"));
    }

    /** Points the app's content settings and the remote config at server; a null server clears them. */
    public static void pointAt(Context context, ContentServer server, String pass) {
        forgetApplication();
        context.getSharedPreferences(ContentRepository.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("channels_url", server == null ? "" : server.url("/channels.json"))
                .putString("live_events_url", server == null ? "" : server.url("/live_events.json"))
                .putString("config_url", server == null ? "" : server.url("/config.json"))
                .putString("access_pass", pass)
                .commit();
        if (server == null) {
            System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY);
        } else {
            System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.url("/remote_config.json"));
        }
    }

    /**
     * Lifecycle keeps the first Application it sees in a static factory; Robolectric makes a new one for each test,
     * so the factory is cleared before each launch.
     */
    private static void forgetApplication() {
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Measures and lays view out 1080 pixels wide and height tall, so lists bind their rows. */
    public static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
