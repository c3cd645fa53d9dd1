package app.channellist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.Locale;

/**
 * The countdown to an upcoming match's start, shown in the card's countdown view and posted again each second; at
 * the start the row is bound again, which shows it live.
 */
public final class MatchCountdown implements Runnable {
    public final Date start;
    public final LiveMatchViewHolder holder;

    public MatchCountdown(Date start, LiveMatchViewHolder holder) {
        this.start = start;
        this.holder = holder;
    }

    @Override
    public void run() {
        long left = start.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                holder.adapter.notifyItemChanged(position);
            }
            return;
        }
        long seconds = left / 1000;
        holder.binding.countdownText.setText(String.format(Locale.US, "Starts in %02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
        holder.handler.postDelayed(this, 1000L);
    }
}
