package app.channellist;

import androidx.recyclerview.widget.DiffUtil;

import app.stream.model.LiveEvent;
import kotlin.jvm.internal.Intrinsics;

/**
 * Diff callback shared by the list adapters.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    /**
     * ChannelListAdapter passes 0 and MatchAdapter passes 1.
     */
    public final int type;

    public ItemDiffCallback(int type) {
        this.type = type;
    }

    /** Type 0 compares list keys (header category or channel id), type 1 live event ids. */
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (type == 0) {
            return Intrinsics.areEqual(((ListItem) oldItem).getKey(), ((ListItem) newItem).getKey());
        }
        return Intrinsics.areEqual(((LiveEvent) oldItem).getId(), ((LiveEvent) newItem).getId());
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }
}
