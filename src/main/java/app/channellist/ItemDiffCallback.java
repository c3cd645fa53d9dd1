package app.channellist;

import androidx.recyclerview.widget.v_2;

/**
 * Diff callback shared by the list adapters.
 */
public final class ItemDiffCallback extends v_2 {
    /**
     * ChannelListAdapter passes 0 and MatchAdapter passes 1.
     */
    public final int type;

    public ItemDiffCallback(int type) {
        this.type = type;
    }
}
