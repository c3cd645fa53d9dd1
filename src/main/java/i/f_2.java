package i;

import app.channellist.MatchAdapter;

/** The match list's refresh: binds every card again, then posts itself again after 60 s. */
public final class f_2 implements Runnable {
    public final int kind;
    public final MatchAdapter adapter;

    public f_2(int kind, MatchAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        adapter.handler.postDelayed(this, 60000L);
    }
}
