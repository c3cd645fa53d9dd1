package app.channellist;

/** The match list's refresh: binds every card again, then posts itself again after 60 s. */
public final class MatchRefreshTask implements Runnable {
    public final MatchAdapter adapter;

    public MatchRefreshTask(MatchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        adapter.handler.postDelayed(this, 60000L);
    }
}
