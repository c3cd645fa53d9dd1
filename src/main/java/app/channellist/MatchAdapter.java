/*
 * Shows live match cards, sorting each submitted list and choosing a status per card from the
 * event's live flag and its start time parsed in the Africa/Nairobi zone, with a match taken to
 * run two hours from its start. Upcoming cards get a countdown runnable, live ones a blinking
 * "LIVE NOW" label, and finished ones "ENDED". Clicks on the card or its watch button both go
 * through ItemClickListener to onMatchClick. A refresh task is scheduled on a main-thread Handler
 * when the adapter attaches to a RecyclerView and removed when it detaches.
 */
package app.channellist;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;


import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.ImageViewTarget;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.stream.model.LiveEvent;
import databinding.ItemLiveMatchBinding;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for live match cards.
 */
public final class MatchAdapter extends ListAdapter {
    public final Function1 onMatchClick;
    /**
     * A main-thread handler used here only for refreshTask; each card holder has its own handler
     * for countdowns.
     */
    public final Handler handler;
    public final MatchRefreshTask refreshTask;

    public MatchAdapter(Function1 onMatchClick) {
        // Type 1 makes the diff callback match LiveEvent entries by getId, and areContentsTheSame
        // then uses LiveEvent.equals.
        super(new ItemDiffCallback(1));
        this.onMatchClick = onMatchClick;
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshTask = new MatchRefreshTask(this);
    }

    // Sorts the matches before submitting them
    @Override
    public final void submitList(List items) {
        List sorted;
        // A null list goes straight to super.submitList without sorting.
        if (items != null) {
            MatchStateOrder selector = new MatchStateOrder(this);
            // sortedWith returns a new list and leaves the caller's list unchanged; the comparator
            // is a MatchStateOrder built around another one created from this adapter.
            sorted = CollectionsKt.sortedWith((Iterable) items, new MatchStateOrder(selector));
        } else {
            sorted = null;
        }
        super.submitList(sorted);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The first refresh runs 60000 ms after attaching; detaching removes any pending run, so
        // attaching again starts a fresh 60-second delay.
        this.handler.postDelayed(this.refreshTask, 60000L);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.handler.removeCallbacks(this.refreshTask);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558463, parent, false);
        // As in the channel adapter, missingId is set to each view's id before its lookup so the
        // exception names the first one that is null; the root must be a MaterialCardView or the
        // cast throws.
        int missingId = 2131361911;
        MaterialButton button = (MaterialButton) view.findViewById(2131361911);
        if (button != null) {
            missingId = 2131362110;
            ImageView awayLogo = (ImageView) view.findViewById(2131362110);
            if (awayLogo != null) {
                missingId = 2131362111;
                ImageView homeLogo = (ImageView) view.findViewById(2131362111);
                if (homeLogo != null) {
                    missingId = 2131362389;
                    TextView awayText = (TextView) view.findViewById(2131362389);
                    if (awayText != null) {
                        missingId = 2131362392;
                        TextView competitionText = (TextView) view.findViewById(2131362392);
                        if (competitionText != null) {
                            missingId = 2131362393;
                            TextView countdownText = (TextView) view.findViewById(2131362393);
                            if (countdownText != null) {
                                missingId = 2131362396;
                                TextView homeText = (TextView) view.findViewById(2131362396);
                                if (homeText != null) {
                                    missingId = 2131362402;
                                    TextView statusText = (TextView) view.findViewById(2131362402);
                                    if (statusText != null) {
                                        MaterialCardView card = (MaterialCardView) view;
                                        ItemLiveMatchBinding binding = new ItemLiveMatchBinding(card, button, awayLogo, homeLogo, awayText,
                                                competitionText, countdownText, homeText, statusText);
                                        return new LiveMatchViewHolder(this, binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder, which only ever builds LiveMatchViewHolder.
        LiveMatchViewHolder vh = (LiveMatchViewHolder) holder;
        LiveEvent match = (LiveEvent) getCurrentList().get(position);

        ItemLiveMatchBinding binding = vh.binding;
        binding.competitionText
                .setText(match.getCompetition().length() == 0 ? (CharSequence) "LIVE MATCH"
                        : (CharSequence) match.getCompetition());
        binding.homeName.setText((CharSequence) match.getHome());
        // Both logo requests use the same settings, with the platform gallery icon as placeholder
        // and error image.
        ImageView logoView = binding.homeLogo;
        String logoUrl = match.getHomeLogo();
        ImageLoader imageLoader = Coil.imageLoader(logoView.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(logoView.getContext());
        request.data(logoUrl);
        request.target(new ImageViewTarget(logoView));
        request.placeholder(android.R.drawable.ic_menu_gallery);
        request.error(android.R.drawable.ic_menu_gallery);
        imageLoader.enqueue(request.build());

        binding.awayName.setText(match.getAway());
        logoView = binding.awayLogo;
        logoUrl = match.getAwayLogo();
        imageLoader = Coil.imageLoader(logoView.getContext());
        request = new ImageRequest.Builder(logoView.getContext());
        request.data(logoUrl);
        request.target(new ImageViewTarget(logoView));
        request.placeholder(android.R.drawable.ic_menu_gallery);
        request.error(android.R.drawable.ic_menu_gallery);
        imageLoader.enqueue(request.build());
        TextView statusView = binding.matchStatus;
        // The blink and any pending countdown are cleared first, because the holder may come from
        // a row in another state. binding.countdownText is hidden until an upcoming match shows it.
        statusView.clearAnimation();
        if (vh.pendingUpdate != null) {
            vh.handler.removeCallbacks(vh.pendingUpdate);
        }

        binding.countdownText.setVisibility(View.GONE);
        MatchAdapter adapter = vh.adapter;
        String statusText;
        // Events that are not live always show "ENDED" without parsing the start time; live events
        // are split by their start time into upcoming, live or ended.
        if (!match.getIsLive()) {
            statusView.setText((CharSequence) "ENDED");
            statusView.setTextColor(Color.parseColor("#555555"));
        } else {
            try {
                // Start times are read as wall-clock times in Africa/Nairobi whatever the device
                // zone; a string that does not fit the pattern throws ParseException and lands in
                // the catch below.
                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                inputFormatter.setTimeZone(TimeZone.getTimeZone("Africa/Nairobi"));
                Date start = inputFormatter.parse(match.getStartTime());
                Date now = new Date();
                // A null start is treated like an unreadable one: the card shows the blinking live
                // label.
                if (start == null) {
                    TextView liveView = binding.matchStatus;
                    statusText = "\u25cf LIVE NOW";
                    liveView.setText((CharSequence) statusText);
                    binding.matchStatus.setTextColor(Color.parseColor("#FF3B30"));
                    LiveMatchViewHolder.startBlink(binding.matchStatus);
                } else {
                    // The end is the start plus two hours; e.g. with a start of 18:00 Nairobi time
                    // the card is live at 19:00 and ended from 20:00 on.
                    Date end = new Date(start.getTime() + TimeUnit.HOURS.toMillis(2L));
                    TextView stateView;
                    if (now.before(start)) {
                        stateView = binding.matchStatus;
                        // The label shows the start converted to local time by formatTime, and the
                        // countdown text, hidden above, is made visible.
                        statusText = formatTime(adapter, match.getStartTime());
                        stateView.setText((CharSequence) statusText);
                        binding.matchStatus.setTextColor(Color.parseColor("#AAAAAA"));
                        binding.countdownText.setVisibility(View.VISIBLE);
                        Handler holderHandler = vh.handler;
                        MatchCountdown countdown = new MatchCountdown(start, vh);
                        // The countdown is posted to run at once on the holder's handler and
                        // remembered in pendingUpdate, so the next bind of this holder can remove
                        // it before the holder is reused.
                        holderHandler.post((Runnable) countdown);
                        vh.pendingUpdate = countdown;
                    } else if (now.after(start) && now.before(end)) {
                        stateView = binding.matchStatus;
                        statusText = "\u25cf LIVE NOW";
                        stateView.setText((CharSequence) statusText);
                        binding.matchStatus.setTextColor(Color.parseColor("#FF3B30"));
                        LiveMatchViewHolder.startBlink(binding.matchStatus);
                    } else {
                        TextView endedView = binding.matchStatus;
                        statusText = "ENDED";
                        endedView.setText((CharSequence) statusText);
                        binding.matchStatus.setTextColor(Color.parseColor("#555555"));
                    }
                }
            } catch (Exception e) {
                statusView.setText((CharSequence) "\u25cf LIVE NOW");
                statusView.setTextColor(Color.parseColor("#FF3B30"));
                LiveMatchViewHolder.startBlink(statusView);
            }
        }

        // Both listeners get the same adapter and match; kind 0 marks the card and kind 1 the
        // watch button.
        binding.root.setOnClickListener(new ItemClickListener(adapter, match, 0));
        binding.watchButton.setOnClickListener(new ItemClickListener(adapter, match, 1));
    }

    // Converts the start time to the device's local "h:mm a" form
    public static final String formatTime(MatchAdapter adapter, String startTime) {
        String formatted;
        // When StringsKt.isBlank is true for startTime the result is "TBA". A value that fails to parse is
        // returned unchanged.
        if (StringsKt.isBlank(startTime)) {
            formatted = "TBA";
        } else {
            try {
                // The input is read as Africa/Nairobi time and written in the device's default
                // zone; e.g. 18:00 on a device whose zone is one hour behind becomes 5:00 PM in an
                // English locale.
                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                inputFormatter.setTimeZone(TimeZone.getTimeZone("Africa/Nairobi"));
                SimpleDateFormat localFormatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
                localFormatter.setTimeZone(TimeZone.getDefault());
                Date date = inputFormatter.parse(startTime);
                if (date != null) {
                    formatted = localFormatter.format(date);
                } else {
                    formatted = startTime;
                }

                return formatted;
            } catch (Exception e) {
                return startTime;
            }
        }

        return formatted;
    }

    // 1 = live now, 2 = upcoming, 3 = ended or not live
    public static final int getMatchState(MatchAdapter adapter, LiveEvent match) {
        // A live flag alone does not decide the state: the start time can still make it upcoming
        // (2) or ended (3), while a missing or unreadable time leaves it live (1).
        if (match.getIsLive()) {
            SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            inputFormatter.setTimeZone(TimeZone.getTimeZone("Africa/Nairobi"));

            try {
                Date start = inputFormatter.parse(match.getStartTime());
                Date now = new Date();
                if (start != null) {
                    Date end = new Date(start.getTime() + TimeUnit.HOURS.toMillis(2L));
                    // With a start of 18:00, now at 17:30 gives 2, 19:15 gives 1, 20:00 or later
                    // gives 3, and exactly 18:00 also gives 3 because after(start) is false then.
                    if (now.before(start)) {
                        return 2;
                    }

                    if (!(now.after(start) && now.before(end))) {
                        return 3;
                    }
                }
            } catch (Exception ignored) {
            }

            // Reached when the event is live and the time is either inside the two-hour window or
            // could not be read.
            return 1;
        }

        return 3;
    }
}
