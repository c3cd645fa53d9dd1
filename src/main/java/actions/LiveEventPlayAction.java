package actions;

import android.content.Intent;

import com.ixmevel.app.ui.MainActivity;
import com.ixmevel.app.ui.PlayerActivity;

import app.stream.model.LiveEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Stored by MainScreenCallback as the pending action of a live event click: starts the player on its stream. */
public final class LiveEventPlayAction extends Lambda implements Function0 {
    public final MainActivity activity;
    public final int kind;
    public final LiveEvent event;

    public LiveEventPlayAction(MainActivity activity, int kind, LiveEvent event) {
        super(0);
        this.activity = activity;
        this.kind = kind;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        LiveEvent event = this.event;
        Intent intent = new Intent(activity, PlayerActivity.class)
                .putExtra(PlayerActivity.EXTRA_URL, event.getMpdUrl())
                .putExtra("channelName", event.getHome() + " vs " + event.getAway());
        activity.startActivity(PlayerActivity.putStream(intent, event.getReferer(), event.getOrigin(), event.getCookie(),
                event.getUserAgent(), event.getHeaders(), event.getKeyId(), event.getKey(), event.hasDrm()));
        return Unit.INSTANCE;
    }
}
