/*
 * Filters the live-event list or the channel grid on each edit of a search field, always starting
 * from the activity's full, unfiltered list rather than the previous results. Kind 0 matches
 * LiveEvent home, away and competition against sourceChannels and submits the matches to
 * liveEventsAdapter. Other kinds match Channel name and category against allChannels and submit
 * the buildListItems output to channelsAdapter. Only afterTextChanged acts.
 */
package app.selnono.background;

import android.text.Editable;
import android.text.TextWatcher;

import app.channellist.ChannelListAdapter;
import app.channellist.MatchAdapter;
import app.stream.model.Channel;
import app.stream.model.LiveEvent;
import com.ixmevel.app.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * TextWatcher for search input.
 * kind=0 → live events search
 * any other kind → channel list search
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int          kind;
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                // Live events search
                String liveQuery = String.valueOf(s);
                // String.valueOf turns a null Editable into the text "null", which is then
                // searched like any other query; an empty query restores the whole list.
                if (liveQuery.length() == 0) {
                    MatchAdapter adapter = activity.liveEventsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("liveEventsAdapter");
                        throw null;
                    }
                    adapter.submitList(activity.sourceChannels);
                } else {
                    // An event is kept when StringsKt.contains, ignoring case, accepts its
                    // home, away or competition for the query. Source order is kept.
                    Iterable all = activity.sourceChannels;
                    Collection dest = new ArrayList();
                    for (Object each : all) {
                        // An item in sourceChannels that is not a LiveEvent throws
                        // ClassCastException here.
                        LiveEvent evt = (LiveEvent) each;
                        // With the query "mad", an event whose home is "Real Madrid" matches
                        // because case is ignored; the checks stop at the first field that
                        // matches.
                        if (StringsKt.contains(evt.getHome(),        liveQuery, true)
                                || StringsKt.contains(evt.getAway(), liveQuery, true)
                                || StringsKt.contains(evt.getCompetition(), liveQuery, true)) {
                            dest.add(each);
                        }
                    }
                    MatchAdapter adapter = activity.liveEventsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("liveEventsAdapter");
                        throw null;
                    }
                    adapter.submitList((List) dest);
                }
                break;
            }

            default: {
                // Channel list search
                String chanQuery = String.valueOf(s);
                // Clearing the query returns to the grid for selectedCategory, built from the full
                // allChannels list.
                if (chanQuery.length() == 0) {
                    ChannelListAdapter adapter = activity.channelsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                        throw null;
                    }
                    Object contents = activity.allChannels;
                    adapter.submitList(
                            MainActivity.buildListItems(activity.selectedCategory,
                                    (List<Channel>) contents));
                } else {
                    Object contents = activity.allChannels;
                    Iterable iter = (Iterable) contents;
                    Collection dest = new ArrayList();
                    Iterator it = iter.iterator();
                    while (it.hasNext()) {
                        Object item = it.next();
                        Channel chan = (Channel) item;
                        // With the query "sport", a channel in category "Sports" matches even if
                        // its name does not; the order from allChannels is kept.
                        if (StringsKt.contains(chan.getName(),     chanQuery, true)
                                || StringsKt.contains(chan.getCategory(), chanQuery, true)) {
                            dest.add(item);
                        }
                    }
                    ChannelListAdapter adapter = activity.channelsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                        throw null;
                    }
                    // Matches are passed to buildListItems with null in place of selectedCategory,
                    // unlike the empty-query path above.
                    adapter.submitList(
                            MainActivity.buildListItems(null, (List<Channel>) dest));
                }
                break;
            }
        }
    }
}
