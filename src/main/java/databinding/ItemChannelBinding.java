package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** The views of a channel card (layout item_channel). */
public final class ItemChannelBinding {
    public CardView root;
    public ImageView favoriteIcon;
    public ImageView channelLogo;
    public TextView channelCategory;
    public TextView channelName;
}
