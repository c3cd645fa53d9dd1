/*
 * Holds a category header's binding, using its root as the item view, plus the adapter that
 * onBindViewHolder passes to the header's OptionClickListener.
 */
package app.channellist;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemCategoryHeaderBinding;

/**
 * View holder for a category header.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final ChannelListAdapter adapter;
    public final ItemCategoryHeaderBinding binding;

    public HeaderViewHolder(ChannelListAdapter adapter, ItemCategoryHeaderBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
