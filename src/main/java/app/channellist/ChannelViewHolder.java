/*
 * Holds the bound views of one channel row, with the card root as the item view, and tints the
 * favorite icon for the current favorite state.
 */
package app.channellist;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemChannelBinding;

/**
 * View holder for a channel row.
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ChannelListAdapter adapter;
    public final ItemChannelBinding binding;

    public ChannelViewHolder(ChannelListAdapter adapter, ItemChannelBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }

    /**
     * A color filter is set in both branches, so each bind replaces any tint left over from the
     * row's previous channel.
     */
    public final void setFavorite(boolean isFav) {
        if (isFav) {
            this.binding.favoriteIcon.setColorFilter(Color.parseColor("#007AFF"));
        } else {
            this.binding.favoriteIcon.setColorFilter(Color.parseColor("#666666"));
        }

    }
}
