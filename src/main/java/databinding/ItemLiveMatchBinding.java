package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** The views of a match card (layout item_live_match). */
public final class ItemLiveMatchBinding {
    public final MaterialCardView root;
    public final MaterialButton watchButton;
    public final ImageView awayLogo;
    public final ImageView homeLogo;
    public final TextView awayName;
    public final TextView competitionText;
    public final TextView countdownText;
    public final TextView homeName;
    public final TextView matchStatus;

    public ItemLiveMatchBinding(MaterialCardView root, MaterialButton watchButton, ImageView awayLogo, ImageView homeLogo,
                                TextView awayName, TextView competitionText, TextView countdownText, TextView homeName,
                                TextView matchStatus) {
        this.root = root;
        this.watchButton = watchButton;
        this.awayLogo = awayLogo;
        this.homeLogo = homeLogo;
        this.awayName = awayName;
        this.competitionText = competitionText;
        this.countdownText = countdownText;
        this.homeName = homeName;
        this.matchStatus = matchStatus;
    }
}
