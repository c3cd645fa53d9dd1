/*
 * Stand-in (stubs/) for Firebase Cloud Messaging: the served firebase-messaging keeps AutoInit package-private and
 * needs Google Play services. Topic subscriptions are only recorded here; no message ever arrives.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final Set<String> topics = new CopyOnWriteArraySet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /** Whether messaging starts by itself. */
    public static class AutoInit {
    }
}
