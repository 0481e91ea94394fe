/*
 * Timer task that FeedPostFragment.startExpiryTimer schedules every second. Each tick does nothing
 * while the fragment is detached or has no activity; otherwise it posts a PostTimerUpdater to the
 * UI thread, which reads the post, holder and fragment kept here.
 */
package pt.iol.bigbrother.ui.feed.fragments;

import java.util.TimerTask;

import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.ui.feed.adapters.FeedAdapter;

public class PostExpiryTask extends TimerTask {
    public final FeedPost post;
    public final FeedAdapter.FeedViewHolder holder;
    public final FeedPostFragment fragment;

    public PostExpiryTask(final FeedPostFragment fragment, final FeedPost post, final FeedAdapter.FeedViewHolder holder) {
        this.fragment = fragment;
        this.post = post;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        fragment.getActivity().runOnUiThread(new PostTimerUpdater(this));
    }
}
