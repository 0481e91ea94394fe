/*
 * Runs on a Timer's background thread at each tick and passes itself, wrapped in an
 * ExpiryUiUpdate, to the fragment's activity so the countdown views are changed on the UI thread.
 */
package pt.iol.bigbrother.ui.home.adapters;

import java.util.TimerTask;

import pt.iol.bigbrother.core.api.model.feed.FeedPost;

public class ExpiryTimerTask extends TimerTask {

    public final FeedPost post;
    public final HomeFeedAdapter.ViewHolder holder;
    public final HomeFeedAdapter adapter;

    public ExpiryTimerTask(HomeFeedAdapter adapter, FeedPost post, HomeFeedAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.post = post;
        this.holder = holder;
    }

    @Override
    public void run() {
        // A tick that arrives after the fragment is detached, or while it has no activity, is
        // dropped.
        if (HomeFeedAdapter.getFragment(adapter) != null && HomeFeedAdapter.getFragment(adapter).isAdded() && HomeFeedAdapter.getFragment(adapter).getActivity() != null){
            HomeFeedAdapter.getFragment(adapter).getActivity().runOnUiThread(new ExpiryUiUpdate(this));
        }
    }
}
