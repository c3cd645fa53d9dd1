/*
 * Dispatches main-screen events by kind, reading and writing fields of one MainActivity. The
 * load-state kinds drive the progress spinners, the swipe refresh, the empty view and the list
 * adapters, and re-run any typed search against fresh data. The String kinds set the scrolling
 * live label or switch the channel category. Click kinds log a FirebaseAnalytics event, store a
 * play action in pendingAction and open remoteUrl. Kind 3 shows a one-time announcement dialog
 * whose button is tied to a countdown coroutine kept in fetchJob.
 */
package app.selnono.background;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmevel.app.R;
import com.ixmevel.app.ui.MainActivity;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import androidx.lifecycle.LifecycleOwnerKt;

import actions.LiveEventPlayAction;
import app.channellist.ChannelListAdapter;
import app.channellist.MatchAdapter;
import databinding.MainBinding;
import app.stream.model.Channel;
import app.stream.model.LiveEvent;

/**
 * Main screen callback; kind 0 and 1 handle the live event and channel list states, 2 the live label,
 * 3 the announcement popup, 4 a live event click, 5 a channel click, 6 a category pick and any other
 * kind a favorite channel click.
 */
public final class MainScreenCallback extends Lambda implements Function1 {
    /**
     * Chosen once in the constructor; invoke(Object) switches on it to pick the overload and the
     * argument cast, and the overloads switch on it again.
     */
    public final int kind;
    /**
     * Activity whose binding, adapter, list, analytics and dialog fields the overloads read or
     * replace; reading one of those fields before it is initialized throws
     * UninitializedPropertyAccessException.
     */
    public final MainActivity activity;

    public MainScreenCallback(MainActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 4. Logs live_event_clicked with match_title built as home + " vs " + away (home A and
     * away B give "A vs B") plus the competition. It then stores a LiveEventPlayAction for the
     * event in pendingAction and opens remoteUrl with a VIEW intent; nothing here plays the event,
     * it is only stored.
     */
    public final void invoke(LiveEvent event) {
        FirebaseAnalytics firebaseAnalytics = this.activity.firebaseAnalytics;
        // Analytics must be initialized first; otherwise this throws before pendingAction or the
        // intent are touched.
        if (firebaseAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
            throw null;
        }
        Bundle bundle = new Bundle();
        StringBuilder sb = new StringBuilder();
        sb.append(event.getHome());
        sb.append(" vs ");
        sb.append(event.getAway());
        bundle.putString("match_title", sb.toString());
        bundle.putString("competition", event.getCompetition());
        firebaseAnalytics.logEvent("live_event_clicked", bundle);
        // Assigning pendingAction replaces any earlier pending action, so only the most recent
        // click is kept.
        this.activity.pendingAction = new LiveEventPlayAction(this.activity, 1, event);
        MainActivity mainActivity = this.activity;
        // remoteUrl is read at click time, so a later change to that field takes effect on the
        // next click; startActivity throws ActivityNotFoundException if no app handles the URI.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.remoteUrl));
        mainActivity.startActivity(intent);
    }

    /**
     * Kind 5 is a channel-list click, and any other kind that reaches here is a favorite click.
     * The two cases differ only in the analytics event name and the ChannelPlayAction kind, 0 or
     * 1, and both kinds launch the channel the same way.
     */
    public final void invoke(Channel channel) {
        switch (this.kind) {
            case 5: {
                FirebaseAnalytics firebaseAnalytics = this.activity.firebaseAnalytics;
                if (firebaseAnalytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                    throw null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("channel_name", channel.getName());
                bundle.putString("channel_category", channel.getCategory());
                firebaseAnalytics.logEvent("channel_clicked", bundle);
                this.activity.pendingAction = new ChannelPlayAction(this.activity, channel, 0);
                MainActivity mainActivity = this.activity;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.remoteUrl));
                mainActivity.startActivity(intent);
                return;
            }
            default: {
                FirebaseAnalytics firebaseAnalytics = this.activity.firebaseAnalytics;
                if (firebaseAnalytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                    throw null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("channel_name", channel.getName());
                bundle.putString("channel_category", channel.getCategory());
                firebaseAnalytics.logEvent("favorite_channel_clicked", bundle);
                this.activity.pendingAction = new ChannelPlayAction(this.activity, channel, 1);
                MainActivity mainActivity = this.activity;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.remoteUrl));
                mainActivity.startActivity(intent);
                return;
            }
        }
    }

    /**
     * Kind 3. Shows nothing when popup is null or disabled, when StringsKt.isBlank returns true for its id
     * or message, when the id was dismissed before, when the activity is finishing or destroyed,
     * or while another dialog is showing.
     */
    public final void invoke(PopupAnnouncement popup) {
        if (popup != null && popup.enabled) {
            String announcementId = popup.announcementId;
            if (!StringsKt.isBlank(announcementId)) {
                String message = popup.message;
                if (!StringsKt.isBlank(message)) {
                    // Dismissed ids are kept in the private AppConfigPrefs file under
                    // dismissed_popup_ids; a missing set reads as empty, and matching is by exact
                    // string equality.
                    SharedPreferences prefs = this.activity.getSharedPreferences("AppConfigPrefs", Context.MODE_PRIVATE);
                    Set<String> stringSet = prefs.getStringSet("dismissed_popup_ids", SetsKt.emptySet());
                    if (stringSet == null) {
                        stringSet = SetsKt.emptySet();
                    }
                    if (!stringSet.contains(announcementId)) {
                        MainActivity mainActivity = this.activity;
                        // This is checked before the dialog is built, because showing a Dialog on
                        // a finishing or destroyed activity fails.
                        if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                            return;
                        }
                        Dialog shownDialog = mainActivity.activeDialog;
                        // activeDialog holds the dialog this code last showed, so no second
                        // announcement is built while that one is still showing.
                        if (shownDialog == null || !shownDialog.isShowing()) {
                            Job job = mainActivity.fetchJob;
                            if (job != null) {
                                // Any job already held in fetchJob is cancelled, because the field
                                // is reused below for the countdown job and the earlier job's
                                // reference would otherwise be lost.
                                job.cancel(null);
                            }
                            // Theme_Translucent_NoTitleBar gives a see-through, full-window dialog
                            // on which the dialog_pop_up layout is drawn.
                            Dialog dialog = new Dialog(mainActivity, android.R.style.Theme_Translucent_NoTitleBar);
                            // 1 is Window.FEATURE_NO_TITLE; it is requested before setContentView,
                            // the order Android requires.
                            dialog.requestWindowFeature(1);
                            dialog.setContentView(R.layout.dialog_pop_up);
                            // Neither the back key nor a touch outside the dialog cancels it, so
                            // the countdown-gated button is the user's path out.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                // -1 is MATCH_PARENT for both sizes and 17 is Gravity.CENTER, so
                                // the window fills the screen over a semi-transparent black
                                // backdrop.
                                window.setLayout(-1, -1);
                                window.setGravity(17);
                                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
                            }
                            // These lookups work only because setContentView has already inflated
                            // the layout into the dialog.
                            TextView titleView = (TextView) dialog.findViewById(R.id.popupTitle);
                            TextView messageView = (TextView) dialog.findViewById(R.id.popupMessage);
                            TextView actionButton = (TextView) dialog.findViewById(R.id.ok_button);
                            String title = popup.title;
                            // A blank title falls back to "Announcement"; the message was already
                            // checked to be non-blank.
                            titleView.setText(StringsKt.isBlank(title) ? "Announcement" : title);
                            messageView.setText(message);
                            // The same BooleanRef goes to both the click listener and the
                            // countdown coroutine, so the two share one flag.
                            Ref.BooleanRef countdownDone = new Ref.BooleanRef();
                            actionButton.setOnClickListener(new ActionClickListener(countdownDone, mainActivity, popup, dialog, 0));
                            dialog.setOnDismissListener(new PopupDismissListener(mainActivity, dialog));
                            // The button starts disabled, at 45% opacity, with the text 3; the
                            // countdown coroutine receives the button together with the flag.
                            countdownDone.element = false;
                            actionButton.setEnabled(false);
                            actionButton.setAlpha(0.45f);
                            actionButton.setText(String.valueOf(3));
                            // activeDialog is assigned before show, so the check above blocks a
                            // second popup from the moment this one appears.
                            mainActivity.activeDialog = dialog;
                            dialog.show();
                            // The job is launched in the activity's lifecycleScope, so the
                            // countdown is cancelled when that lifecycle is destroyed. It is
                            // stored in fetchJob, where the next popup cancels it.
                            mainActivity.fetchJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> CountdownCoroutineKt.countdownCoroutine(countdownDone, actionButton, (kotlin.coroutines.Continuation) cont));
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 0 updates the live-events section, and kind 1, the default here, updates the channel
     * section. Idle shows the section spinner unless a swipe refresh is already spinning, Success
     * and Error stop both spinners, and any other state does nothing.
     */
    public final void invoke(LoadState state) {
        MainActivity mainActivity = this.activity;
        MainBinding binding;
        switch (this.kind) {
            case 0:
                if (state instanceof Idle) {
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (!binding.swipeRefresh.isRefreshing()) {
                        binding.liveProgress.setVisibility(View.VISIBLE);
                    }
                } else if (state instanceof Success) {
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.liveProgress.setVisibility(View.GONE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.swipeRefresh.setRefreshing(false);
                    // The Success data is stored as the unfiltered live list, which the kind-0
                    // SearchTextWatcher filters by casting each item to LiveEvent.
                    mainActivity.sourceChannels = (List) ((Success) state).data;
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // When liveSearch holds text, clearing it and appending the same query changes
                    // the text twice, so any TextWatcher on the field runs again and refilters the
                    // new data. With "cup" typed, the list shown is the matches for "cup" rather
                    // than the full list.
                    String query = binding.liveSearch.getText().toString();
                    if (query.length() > 0) {
                        binding = mainActivity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Editable text = binding.liveSearch.getText();
                        if (text != null) {
                            text.clear();
                        }
                        binding = mainActivity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.liveSearch.append(query);
                    } else {
                        MatchAdapter matchAdapter = mainActivity.liveEventsAdapter;
                        if (matchAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("liveEventsAdapter");
                            throw null;
                        }
                        matchAdapter.submitList(mainActivity.sourceChannels);
                    }
                } else if (state instanceof Error) {
                    // On Error only the spinners stop; the live list keeps whatever was last
                    // submitted.
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.liveProgress.setVisibility(View.GONE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.swipeRefresh.setRefreshing(false);
                }
                return;
            default:
                if (state instanceof Idle) {
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (!binding.swipeRefresh.isRefreshing()) {
                        binding.channelProgress.setVisibility(View.VISIBLE);
                    }
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Idle also hides channelEmpty, so the empty message is not shown together
                    // with the loading spinner.
                    binding.channelEmpty.setVisibility(View.GONE);
                } else if (state instanceof Success) {
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.channelProgress.setVisibility(View.GONE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.swipeRefresh.setRefreshing(false);
                    List<Channel> channels = (List) ((Success) state).data;
                    // allChannels is kept unfiltered; category picks and channel searches rebuild
                    // the grid from it.
                    mainActivity.allChannels = channels;
                    // An empty result shows channelEmpty and clears the grid.
                    if (channels.isEmpty()) {
                        mainActivity.channelsAdapter.submitList(CollectionsKt.emptyList());
                        binding = mainActivity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.channelEmpty.setVisibility(View.VISIBLE);
                    } else {
                        binding = mainActivity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.channelEmpty.setVisibility(View.GONE);
                        binding = mainActivity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // This uses the same re-apply step as the live list: clearing
                        // channelSearch and appending its text re-runs any attached watcher. That
                        // watcher's non-empty-query path builds items with a null category instead
                        // of selectedCategory.
                        String query = binding.channelSearch.getText().toString();
                        if (query.length() > 0) {
                            binding = mainActivity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Editable text = binding.channelSearch.getText();
                            if (text != null) {
                                text.clear();
                            }
                            binding = mainActivity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding.channelSearch.append(query);
                        } else {
                            ChannelListAdapter channelListAdapter = mainActivity.channelsAdapter;
                            if (channelListAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                                throw null;
                            }
                            // With no query, the grid is rebuilt for the selected category through
                            // MainActivity.buildListItems.
                            channelListAdapter.submitList(MainActivity.buildListItems(mainActivity.selectedCategory, mainActivity.allChannels));
                        }
                    }
                    // Favorites are refreshed after every channel Success, including an empty
                    // result.
                    mainActivity.refreshFavorites();
                } else if (state instanceof Error) {
                    // On Error, channelEmpty is shown while the grid keeps its last submitted
                    // items.
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.channelProgress.setVisibility(View.GONE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.swipeRefresh.setRefreshing(false);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.channelEmpty.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    /**
     * Kind 2 sets the live label; kind 6, the default here, is a category pick.
     */
    public final void invoke(String text) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 2: {
                String message = text;
                // A null label throws NullPointerException, and an empty one hides the whole label
                // container.
                Intrinsics.checkNotNull(message);
                if (message.length() > 0) {
                    MainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.liveLabelContainer.setVisibility(View.VISIBLE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.liveLabel.setText(message);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // A TextView scrolls a marquee only while it is selected or focused, so
                    // selecting the label lets a marquee label move without focus.
                    binding.liveLabel.setSelected(true);
                } else {
                    MainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.liveLabelContainer.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                String category = text;
                // The category is stored before the rebuild, so later load results and cleared
                // searches use it as well. Any text in channelSearch is not applied here, and the
                // list scrolls back to the top.
                mainActivity.selectedCategory = category;
                ChannelListAdapter channelListAdapter = mainActivity.channelsAdapter;
                if (channelListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                    throw null;
                }
                channelListAdapter.submitList(MainActivity.buildListItems(category, mainActivity.allChannels));
                MainBinding binding = mainActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.channelsRecycler.scrollToPosition(0);
                return;
            }
        }
    }

    /**
     * Kinds 0 and 1 share the LoadState overload, 2 and 6 the String overload, and 5 and the rest
     * the Channel overload; those overloads switch on kind again. A value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object it) {
        // Each branch returns Unit.INSTANCE, as Function1 needs an Object result; kinds 3 and 4
        // are the only kinds with an overload of their own.
        switch (this.kind) {
            case 0:
                invoke((LoadState) it);
                return Unit.INSTANCE;
            case 1:
                invoke((LoadState) it);
                return Unit.INSTANCE;
            case 2:
                invoke((String) it);
                return Unit.INSTANCE;
            case 3:
                invoke((PopupAnnouncement) it);
                return Unit.INSTANCE;
            case 4:
                invoke((LiveEvent) it);
                return Unit.INSTANCE;
            case 5:
                invoke((Channel) it);
                return Unit.INSTANCE;
            case 6:
                invoke((String) it);
                return Unit.INSTANCE;
            default:
                invoke((Channel) it);
                return Unit.INSTANCE;
        }
    }
}
