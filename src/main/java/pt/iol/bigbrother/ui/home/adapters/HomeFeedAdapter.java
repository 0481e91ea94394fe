/*
 * Binds feed posts to item views: the title, a first-media image with a video marker, edge margins
 * and, in premium mode, a badge plus a live expiry countdown. Countdown state lives in a map from
 * post id to java.util.Timer. startExpiryTimer replaces any timer for the post with a new one that
 * fires ExpiryTimerTask every second, which hands ExpiryUiUpdate to the UI thread to redraw the
 * holder and, at zero, to cancel the timer and store null. A stored null stops later binds from
 * restarting that countdown until cancelTimers swaps in a fresh map.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import app.base2.FeedFragment2;

import app.util.TokenUtils;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;

public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, so item count and positions come straight
     * from that list.
     */
    public List<FeedPost> posts = new ArrayList<>();
    public View.OnClickListener onItemClickListener;
    public final FeedFragment2 fragment;
    /**
     * Post id to countdown timer: no key means no countdown has been started yet, a null value
     * means the countdown was stopped, and otherwise the value is the post's Timer.
     */
    public Map<String, Timer> timers = new HashMap<>();
    public final boolean premiumMode;

    public HomeFeedAdapter(FeedFragment2 fragment, List<FeedPost> posts, boolean premiumMode) {
        this.fragment = fragment;
        cancelTimers();
        this.posts = posts;
        this.premiumMode = premiumMode;
    }

    /**
     * These static accessors let ExpiryTimerTask and ExpiryUiUpdate reach the fragment and the
     * shared timer map.
     */
    public static FeedFragment2 getFragment(HomeFeedAdapter adapter) {
        return adapter.fragment;
    }

    public static Map<String, Timer> getTimers(HomeFeedAdapter adapter) {
        return adapter.timers;
    }

    /**
     * Stops every timer in the map so that no task keeps posting UI updates, then starts a new
     * map. This also forgets stored nulls, so stopped posts get a fresh countdown on their next
     * bind.
     */
    public void cancelTimers() {
        if (timers != null) {
            for (Map.Entry<String, Timer> entry : timers.entrySet()) {
                Timer timer = entry.getValue();
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }
        }
        timers = new HashMap<>();
    }

    /**
     * Linear search by id; it returns null for a null id or when no post matches.
     */
    public FeedPost findPost(String postId) {
        if (postId != null) {
            for (FeedPost post : posts) {
                if (postId.equals(post.getId())) {
                    return post;
                }
            }
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        FeedPost post = posts.get(i);

        // Nothing is bound while the fragment is detached or has no activity; the holder keeps
        // whatever it showed before.
        if (!fragment.isAdded() || fragment.getActivity() == null) return;
        if (premiumMode) {
            viewHolder.premiumPostBadge.setVisibility(View.VISIBLE);
            if (post.getExpireDate() != null) {
                startExpiryTimer(viewHolder, post);
            } else {
                viewHolder.postTimer.setVisibility(View.GONE);
            }
        } else {
            viewHolder.postTimer.setVisibility(View.GONE);
            viewHolder.premiumPostBadge.setVisibility(View.GONE);
        }
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) viewHolder.postItem.getLayoutParams();
        // Outer items get 24dp on their outer side and 4dp elsewhere: in a list of 5, position 0
        // gets 24/4 and position 4 gets 4/24. A single item matches only the first branch, so it
        // gets 24 on the left and 4 on the right.
        if (i == 0) {
            params.setMargins(fragment.dpToPx(24), 0, fragment.dpToPx(4), 0);
        } else if (i == posts.size() - 1) {
            params.setMargins(fragment.dpToPx(4), 0, fragment.dpToPx(24), 0);
        } else {
            params.setMargins(fragment.dpToPx(4), 0, fragment.dpToPx(4), 0);
        }

        viewHolder.postTitle.setText(post.getTitle());
        // The post id goes in the view tag so that one shared listener can tell which post was
        // tapped. With no listener set, the tag and the click handler are left as they were.
        if (onItemClickListener != null) {
            viewHolder.postItem.setTag(post.getId());
            viewHolder.postItem.setOnClickListener(onItemClickListener);
        }

        // Only the first media entry is used, and both its type and url keys are read.
        if (post.getMedia() != null) {
            JsonArray medias = post.getMedia().getAsJsonArray();
            if (medias != null) {
                if (medias.size() > 0) {
                    JsonObject media = medias.get(0).getAsJsonObject();
                    if (media != null) {
                        String mimeType = media.get("type").getAsString();
                        String url = media.get("url").getAsString();
                        // Any type other than image counts as video and shows the video icon.
                        if (!mimeType.equals("image")){
                            viewHolder.postVideoIcon.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.postVideoIcon.setVisibility(View.GONE);
                        }
                        // A thumb key, when present, is loaded instead of the url.
                        if(media.get("thumb")!=null){
                            url = media.get("thumb").getAsString();
                        }
                        if (url != null && !url.isEmpty()) {
                            Glide.with(fragment).load(url).into(viewHolder.postImage);
                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_feed_item, viewGroup, false);
        return new ViewHolder(v, fragment);
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.postItem) public RelativeLayout postItem;
        @BindView(R.id.postItemCardview) public CardView postItemCardview;
        @BindView(R.id.postTitle) public TextView postTitle;
        @BindView(R.id.postImage) public ImageView postImage;
        @BindView(R.id.postVideoIcon) public ImageView postVideoIcon;
        @BindView(R.id.premiumPostBadge) public ImageView premiumPostBadge;
        @BindView(R.id.postTimer) public RelativeLayout postTimer;
        @BindView(R.id.postTimerImage) public ImageView postTimerImage;
        @BindView(R.id.postTimerText) public TextView postTimerText;
        @BindView(R.id.postTimerRemaining) public TextView postTimerRemaining;

        /**
         * Fonts and the EXPIRES_IN label are set once per holder, not on every bind. The label is
         * read through TokenUtils, with the string resource passed as its default.
         */
        public ViewHolder(@NonNull View itemView, FeedFragment2 fragment) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            postTitle.setTypeface(fragment.mediumFont);
            postTimerText.setTypeface(fragment.regularFont);
            postTimerRemaining.setTypeface(fragment.boldFont);
            postTimerText.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "EXPIRES_IN", fragment.getResources().getString(R.string.EXPIRES_IN)));
        }
    }

    /**
     * Reuses the timer stored for this post or makes a new one. A stored null means the countdown
     * was stopped, so this hides the timer view and returns early.
     */
    public final void startExpiryTimer(@NonNull ViewHolder viewHolder, FeedPost post) {
        if (timers == null) return;
        Timer timer = null;
        // containsKey separates a post never seen before, which gets a new Timer that the branches
        // below cancel, from one whose stored value is null.
        if (timers.containsKey(post.getId())) {
            timer = timers.get(post.getId());
        } else {
            timer = new Timer();
        }

        if (timer == null) {
            viewHolder.postTimer.setVisibility(View.GONE);
            return;
        }

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate = sdf.parse(post.getExpireDate());
            // Current UTC time, cut to whole seconds like the expiry date
            Date endDate = sdf.parse(sdf.format(new Date()));
            // A positive diff means time is left; for example, an expiry of 12:00:00 at a current
            // time of 11:59:30 gives 30000 ms.
            long diff = startDate.getTime() - endDate.getTime();

            // Less than an hour left: highlighted timer style
            if (diff <= 60 * 60 * 1000) {
                viewHolder.postTimerRemaining.setTextColor(ContextCompat.getColor(viewHolder.postTimerRemaining.getContext(), R.color.exp_cd92120));
                viewHolder.postTimer.setBackground(ContextCompat.getDrawable(viewHolder.postTimer.getContext(), R.drawable.post_timer_shape_hour));
                Glide.with(viewHolder.postTimerImage.getContext()).load(R.drawable.icon_timer_full).into(viewHolder.postTimerImage);
            } else {
                viewHolder.postTimerRemaining.setTextColor(ContextCompat.getColor(viewHolder.postTimerRemaining.getContext(), R.color.exp_cfffff));
                viewHolder.postTimer.setBackground(ContextCompat.getDrawable(viewHolder.postTimer.getContext(), R.drawable.post_timer_shape));
                Glide.with(viewHolder.postTimerImage.getContext()).load(R.drawable.icon_timer).into(viewHolder.postTimerImage);
            }

            // For a positive diff the seconds remainder is always between 0 and 59, so this branch
            // runs whenever time is left.
            if (diff > 0 && (TimeUnit.MILLISECONDS.toSeconds(diff) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)) != -1)) {

                // Cancelling first keeps one task per post. A cancelled java.util.Timer accepts no
                // new tasks, hence the new instance.
                timer.cancel();
                timer.purge();
                timers.put(post.getId(), null);

                ExpiryTimerTask expiryTimerTask = new ExpiryTimerTask(this, post, viewHolder);
                timer = new Timer();
                // The first update runs at once, then every 1000 ms on this Timer's own background
                // thread.
                timer.scheduleAtFixedRate(expiryTimerTask, 0, 1000);
                timers.put(post.getId(), timer);

            } else {
                // The post has already expired; the stored null keeps later binds from making
                // timers for this post.
                timer.cancel();
                timer.purge();
                timers.put(post.getId(), null);
                viewHolder.postTimer.setVisibility(View.GONE);
                return;
            }
        } catch (ParseException e) {
            // On an unparsable date the countdown is hidden and the map entry is left unchanged.
            timer.cancel();
            viewHolder.postTimer.setVisibility(View.GONE);
            return;
        }

        viewHolder.postTimer.setVisibility(View.VISIBLE);
    }
}
