package G1;

import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

import app.channellist.LiveMatchViewHolder;

/**
 * The countdown to an upcoming match's start, shown in the card's countdown view and posted again each second; at
 * the start the row is bound again, which shows it live.
 */
public final class q_2 implements Runnable {
    public final Date start;
    public final int kind;
    public final LiveMatchViewHolder holder;

    public q_2(Date start, int kind, LiveMatchViewHolder holder) {
        this.start = start;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        long left = start.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            int position = holder.getBindingAdapterPosition();
            if (position != -1) {
                holder.adapter.notifyItemChanged(position);
            }
            return;
        }
        long seconds = left / 1000;
        ((TextView) holder.binding.y).setText(String.format(Locale.US, "Starts in %02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
        holder.handler.postDelayed(this, 1000L);
    }
}
