package app.channellist;

import android.view.View;

import app.stream.model.LiveEvent;

/**
 * Forwards clicks on a match to the adapter's match callback.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final MatchAdapter adapter;
    public final LiveEvent item;

    /**
     * kind only picks a switch branch. Every value, not just 0 and 1, invokes onMatchClick with
     * this match.
     */
    public ItemClickListener(MatchAdapter adapter, LiveEvent item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        // Card (0) and button (1) clicks do the same thing
        switch (this.kind) {
            case 0:
                this.adapter.onMatchClick.invoke(this.item);
                return;
            default:
                this.adapter.onMatchClick.invoke(this.item);
                return;
        }
    }
}
