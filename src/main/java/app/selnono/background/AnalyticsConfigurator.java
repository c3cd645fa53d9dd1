/*
 * Answers several callback types at once. As a Function it turns a media Clock into a new
 * DefaultAnalyticsCollector, while its task-completion and track-invalidation callbacks do
 * nothing.
 */
package app.selnono.background;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Function;
import com.google.firebase.messaging.FirebaseMessaging;

import callbacks.Callback;

public final class AnalyticsConfigurator implements OnCompleteListener, Function, TrackSelector.InvalidationListener, Callback {
    public AnalyticsConfigurator(FirebaseMessaging.AutoInit init) {}

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public Object apply(Object param) {
        // Any argument that is not a Clock raises ClassCastException here.
        Clock clock = (Clock) param;
        return new DefaultAnalyticsCollector(clock);
    }

    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        // Defers to the interface's default handling.
        TrackSelector.InvalidationListener.super.onRendererCapabilitiesChanged(renderer);
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        // Nothing to select again.
    }

    public AnalyticsConfigurator() {}
}
