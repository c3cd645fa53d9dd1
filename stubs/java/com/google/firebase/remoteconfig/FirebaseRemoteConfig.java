/*
 * Stand-in (stubs/) for Firebase Remote Config, which no registry here serves. fetchAndActivate reads a flat JSON
 * object from the address in the system property "firebase.remote_config_url" (the content server in stubs/
 * serves one) and activates its values over the defaults; with no address set the fetch fails, as when offline.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseRemoteConfig {
    public static final String URL_PROPERTY = "firebase.remote_config_url";
    private static FirebaseRemoteConfig instance;

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Every fetch asks the server again, so the fetch interval changes nothing here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        final String address = System.getProperty(URL_PROPERTY);
        return Tasks.call(executor, () -> {
            if (address == null || address.isEmpty()) {
                throw new IOException("Remote config fetch failed: no network");
            }
            try (Reader reader = new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8)) {
                JsonObject values = new Gson().fromJson(reader, JsonObject.class);
                active.clear();
                for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                    active.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            return true;
        });
    }

    private String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    public long getLong(String key) {
        String value = value(key);
        return value == null ? 0L : Long.parseLong(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }
}
