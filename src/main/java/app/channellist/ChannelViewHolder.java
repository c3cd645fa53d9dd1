package app.channellist;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a channel row.
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public static final int STABILITY = 0;
    public static final int VIEW_TYPE_CHANNEL = 1;
    public final ChannelListAdapter adapter;
    public final h0.g_2 binding;

    public ChannelViewHolder(ChannelListAdapter adapter, h0.g_2 binding) {
        super((CardView) binding.s);
        this.adapter = adapter;
        this.binding = binding;
    }

    /**
     * Tints the icon blue for a favorite and grey otherwise. Every channel bind calls this, so a
     * recycled row never keeps the previous row's tint.
     */
    public final void setFavorite(boolean isFav) {
        if (isFav) {
            ((ImageView) this.binding.t).setColorFilter(Color.parseColor("#007AFF"));
        } else {
            ((ImageView) this.binding.t).setColorFilter(Color.parseColor("#666666"));
        }

    }
}
