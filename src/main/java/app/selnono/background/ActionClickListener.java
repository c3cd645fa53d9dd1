/*
 * One click handler serves two purposes, and actionType chooses between them. A non-zero value
 * toggles a channel's favorite flag in preferences and updates its row. Zero records a popup
 * announcement as dismissed, cancels the activity's fetch job and closes the dialog. The meaning
 * of context, item and target depends on the same switch, so the constructor arguments must match
 * the chosen mode or the casts in onClick fail.
 */
package app.selnono.background;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ixmevel.app.ui.MainActivity;

import app.channellist.ChannelViewHolder;
import app.stream.model.Channel;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Ref.BooleanRef state;
    public final Context context;
    public final Object item;
    public final Object target;

    public ActionClickListener(Ref.BooleanRef state, Context context, Object item, Object target, int actionType) {
        this.actionType = actionType;
        this.state = state;
        this.context = context;
        this.item = item;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Favorite mode needs item to be a Channel and target a ChannelViewHolder. Favorites are
        // keyed by channel name, so two channels with the same name share one flag.
        if (this.actionType != 0) {
            // Toggle the channel in the favorites set
            Ref.BooleanRef flag = this.state;
            boolean isFavorite = false;
            Context context = this.context;
            Channel channel = (Channel) this.item;
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) this.target;
            Intrinsics.checkNotNull(context);
            String name = channel.getName();
            SharedPreferences prefs = context.getSharedPreferences("ixmevel_favorites", Context.MODE_PRIVATE);
            Set<String> stored = prefs.getStringSet("favorite_channels", new LinkedHashSet<>());
            // The set returned by getStringSet must not be modified in place, so it is copied, and
            // storing a fresh set makes the later put save the changed value.
            Set<String> favs = stored != null ? new LinkedHashSet<>(stored) : new LinkedHashSet<>();
            if (favs.contains(name)) {
                favs.remove(name);
            } else {
                favs.add(name);
                isFavorite = true;
            }
            prefs.edit().putStringSet("favorite_channels", favs).apply();
            // The shared flag and the row both get the new state, for example true right after a
            // name is added.
            flag.element = isFavorite;
            channelViewHolder.setFavorite(isFavorite);
            return;
        }
        MainActivity activity = (MainActivity) this.context;
        PopupAnnouncement ann = (PopupAnnouncement) this.item;
        Dialog dialog = (Dialog) this.target;
        // When the flag is false, the click does nothing and the dialog stays open.
        if (this.state.element) {
            SharedPreferences prefs = activity.getSharedPreferences("AppConfigPrefs", Context.MODE_PRIVATE);
            Set<String> currentDismissed = prefs.getStringSet("dismissed_popup_ids", SetsKt.emptySet());
            Set<String> updatedDismissed = currentDismissed != null ? new LinkedHashSet<>(currentDismissed) : new LinkedHashSet<>();
            // Announcements are remembered by id only, so any announcement that reuses an id
            // counts as already dismissed.
            updatedDismissed.add(ann.announcementId);
            prefs.edit().putStringSet("dismissed_popup_ids", updatedDismissed).apply();
            Job job = activity.fetchJob;
            if (job != null) {
                job.cancel(null);
            }
            dialog.dismiss();
            activity.activeDialog = null;
        }
    }
}
