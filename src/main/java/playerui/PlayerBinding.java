package playerui;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.media3.ui.PlayerView;

import com.ixmevel.app.R;

/** The views of the player screen (layout activity_player). */
public final class PlayerBinding {
    public final FrameLayout root;
    public final PlayerView playerView;
    public final ProgressBar loadingIndicator;
    public final Button retryButton;

    private PlayerBinding(FrameLayout root) {
        this.root = root;
        this.playerView = root.findViewById(R.id.playerView);
        this.loadingIndicator = root.findViewById(R.id.loadingIndicator);
        this.retryButton = root.findViewById(R.id.retryButton);
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        return new PlayerBinding((FrameLayout) inflater.inflate(R.layout.activity_player, null, false));
    }
}
