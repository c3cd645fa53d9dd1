package app.selnono.background;

import android.view.View;

import app.channellist.ChannelListAdapter;
import app.channellist.HeaderItem;

/** Kind 1 passes a tapped channel to the adapter's channel callback, kind 2 a header's category to its category callback. */
public final class OptionClickListener implements View.OnClickListener {
    public final ChannelListAdapter adapter;
    public final int kind;
    public final Object item;

    public OptionClickListener(ChannelListAdapter adapter, int kind, Object item) {
        this.adapter = adapter;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            adapter.onChannelClick.invoke(item);
        } else {
            adapter.onCategoryClick.invoke(((HeaderItem) item).category);
        }
    }
}
