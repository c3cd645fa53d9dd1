/*
 * Deferred action that starts a channel through ChannelLauncher.launch with the stored activity
 * and channel. MainScreenCallback stores one in the activity's pendingAction when a channel or a
 * favorite is clicked.
 */
package app.selnono.background;

import player.ChannelLauncher;
import app.stream.model.Channel;
import com.ixmevel.app.ui.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelPlayAction extends Lambda implements Function0 {
    /**
     * MainScreenCallback passes 0 for a channel-list click and 1 for a favorite click; kind
     * selects a branch, but every branch makes the same launch call.
     */
    public final int kind;
    public final MainActivity activity;
    public final Channel channel;

    public ChannelPlayAction(MainActivity mainActivity, Channel channel, int kind) {
        super(0);
        this.kind = kind;
        this.activity = mainActivity;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        Channel channel = this.channel;
        MainActivity mainActivity = this.activity;
        int kind = this.kind;
        // Each of the four kind paths, checked case by case, calls
        // ChannelLauncher.launch(mainActivity, channel) once and returns Unit.INSTANCE, so kind
        // does not change the outcome.
        switch (kind) {
            case 0:
                switch (kind) {
                    case 0: {
                        ChannelLauncher.launch(mainActivity, channel);
                        break;
                    }
                    default: {
                        ChannelLauncher.launch(mainActivity, channel);
                        break;
                    }
                }
                return Unit.INSTANCE;
            default:
                switch (kind) {
                    case 0: {
                        ChannelLauncher.launch(mainActivity, channel);
                        break;
                    }
                    default: {
                        ChannelLauncher.launch(mainActivity, channel);
                        break;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
