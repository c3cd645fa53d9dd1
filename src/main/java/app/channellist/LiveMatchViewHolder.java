/*
 * Holds one match card's views plus a main-thread Handler and the countdown currently posted on
 * it, which MatchAdapter removes before each rebind.
 */
package app.channellist;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemLiveMatchBinding;

/**
 * View holder for a live match card.
 */
public final class LiveMatchViewHolder extends RecyclerView.ViewHolder {
    /**
     * The last MatchCountdown posted for this card, or null before the first upcoming-match bind;
     * it keeps its value after being removed from the handler.
     */
    public MatchCountdown pendingUpdate;
    public final MatchAdapter adapter;
    public final ItemLiveMatchBinding binding;
    public final Handler handler;

    public LiveMatchViewHolder(MatchAdapter adapter, ItemLiveMatchBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Fades the text in and out endlessly
    public static void startBlink(TextView textView) {
        // Alpha goes from 1.0 to 0.2 in 800 ms and back, so one full cycle takes 1600 ms; it stops
        // only when clearAnimation is called, as onBindViewHolder does.
        Animation animation = new AlphaAnimation(1.0F, 0.2F);
        animation.setDuration(800L);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(animation);
    }
}
