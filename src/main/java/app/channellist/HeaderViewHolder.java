package app.channellist;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a category header.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public static final int STABILITY = 0;
    public final ChannelListAdapter adapter;
    public final h.d_2 binding;

    public HeaderViewHolder(ChannelListAdapter adapter, h.d_2 binding) {
        // binding.t must be the LinearLayout root, or the cast throws ClassCastException.
        super((LinearLayout) binding.t);
        this.adapter = adapter;
        this.binding = binding;
    }
}
