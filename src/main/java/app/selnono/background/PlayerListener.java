/*
 * Drives the player screen's loading spinner and retry button from playback events. Buffering
 * shows the spinner, and reaching ready hides the retry button and clears the retry count. Network
 * connection failures and timeouts are retried silently up to MAX_AUTO_RETRIES times in a row; any
 * other error, and any network error past that limit, shows the retry button to the user. The
 * activity's binding must be set before any event arrives, or each handler throws.
 */
package app.selnono.background;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixmevel.app.ui.PlayerActivity;

import playerui.PlayerBinding;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerListener implements Player.Listener {
    public final PlayerActivity activity;
    public final ExoPlayer player;
    // Network failures in a row that were retried without the user; reset once playback is ready.
    private static final int MAX_AUTO_RETRIES = 3;
    private int autoRetries;

    public PlayerListener(PlayerActivity activity, ExoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        boolean isBuffering = playbackState == Player.STATE_BUFFERING;
        PlayerBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ProgressBar) binding.loadingIndicator).setVisibility(isBuffering ? View.VISIBLE : View.GONE);
        
        if (playbackState == Player.STATE_READY) {
            // Only a ready state resets the counter, so three drops with no successful load in
            // between use up the automatic retries.
            autoRetries = 0;
            PlayerBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((Button) binding2.retryButton).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        boolean isNetworkError = error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED || 
                               error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT;

        // The post-increment compares the old count. With MAX_AUTO_RETRIES at 3, errors seen at
        // counts 0, 1 and 2 retry, and the fourth sees 3 and falls through. Non-network errors
        // short-circuit and leave the count unchanged.
        if (isNetworkError && autoRetries++ < MAX_AUTO_RETRIES) {
            // Auto-retry for internet drops, a few times in a row
            PlayerBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ProgressBar) binding.loadingIndicator).setVisibility(View.VISIBLE);
            PlayerBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((Button) binding2.retryButton).setVisibility(View.GONE);

            // Silently prepare and resume playback
            player.prepare();
            player.play();
        } else {
            // Show manual retry for other errors, and for a network that stays down
            PlayerBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ProgressBar) binding.loadingIndicator).setVisibility(View.GONE);

            // Show retry button for user interaction
            PlayerBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((Button) binding2.retryButton).setVisibility(View.VISIBLE);
        }
    }
}
