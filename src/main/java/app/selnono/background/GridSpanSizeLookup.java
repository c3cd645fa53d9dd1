/*
 * Tells a GridLayoutManager how many spans each item takes: items whose adapter view type is 0
 * take 4 spans and all others take 1. Kind 0 reads the activity's channelsAdapter and any other
 * kind its favoritesAdapter, fresh on each call.
 */
package app.selnono.background;

import androidx.recyclerview.widget.GridLayoutManager;

import app.channellist.ChannelListAdapter;
import kotlin.jvm.internal.Intrinsics;
import com.ixmevel.app.ui.MainActivity;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final MainActivity activity;

    public GridSpanSizeLookup(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (this.kind) {
            case 0: {
                ChannelListAdapter adapter = this.activity.channelsAdapter;
                // An adapter that is not yet assigned makes
                // throwUninitializedPropertyAccessException throw, so the grid cannot be laid out
                // before that adapter is set.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                    throw null;
                }
                return adapter.getItemViewType(position) == 0 ? 4 : 1;
            }
            default: {
                ChannelListAdapter adapter = this.activity.favoritesAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesAdapter");
                    throw null;
                }
                return adapter.getItemViewType(position) == 0 ? 4 : 1;
            }
        }
    }
}
