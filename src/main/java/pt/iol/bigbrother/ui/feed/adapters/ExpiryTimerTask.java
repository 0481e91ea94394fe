/*
 * Runs once per second on a java.util.Timer background thread for one feed post. While the
 * adapter's fragment exists, is added and has an activity, it posts an ExpiryUiUpdater to that
 * activity's UI thread, because the countdown views may only be touched there; otherwise the tick
 * returns quietly and the timer keeps running.
 */
package pt.iol.bigbrother.ui.feed.adapters;

import java.util.TimerTask;

import pt.iol.bigbrother.core.api.model.feed.FeedPost;

public class ExpiryTimerTask extends TimerTask {

    public final FeedAdapter.FeedViewHolder holder;
    public final FeedAdapter adapter;
    public final FeedPost post;

    public ExpiryTimerTask(FeedAdapter adapter, FeedPost post, FeedAdapter.FeedViewHolder holder) {
        this.adapter = adapter;
        this.post = post;
        this.holder = holder;
    }

    @Override
    public void run() {
        if(FeedAdapter.getFragment(adapter) == null) {
            return;
        }

        if(!FeedAdapter.getFragment(adapter).isAdded()) {
            return;
        }

        if (FeedAdapter.getFragment(adapter).getActivity() == null) {
            return;
        }


        FeedAdapter.getFragment(adapter).getActivity().runOnUiThread(new ExpiryUiUpdater(this));
    }

}
