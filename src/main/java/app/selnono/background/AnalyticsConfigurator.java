package app.selnono.background;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixmevel.app.ui.MainActivity;

import callbacks.Callback;
import functions.Mapper;
import tasks.OnTaskCompleteListener;
import tasks.TaskResult;

public final class AnalyticsConfigurator implements OnTaskCompleteListener, Mapper, TrackSelector.InvalidationListener, Callback {
    public AnalyticsConfigurator(FirebaseMessaging.AutoInit init) {}

    @Override
    public void onComplete(TaskResult task) {
        int defaultValue = MainActivity.DEFAULT_VALUE;
    }

    @Override
    public Object apply(Object param) {
        Clock clock = (Clock) param;
        return new DefaultAnalyticsCollector(clock);
    }

    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        androidx.media3.exoplayer.trackselection.f_2.a(this, renderer);
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        DownloadHelper.b();
    }

    public AnalyticsConfigurator() {}
}
