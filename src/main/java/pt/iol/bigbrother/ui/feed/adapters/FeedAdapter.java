/*
 * Backs a feed list whose posts are mixed with ad rows. The constructor copies the given posts
 * into its own posts list with an ad entry after every six, and getCount, getItemViewType and
 * getView all read that list. getView inflates a fresh row for each position: ad rows go to the
 * fragment's ad loader, while post rows get details, a gallery, click handlers and, in premium
 * contexts, an expiry countdown. Countdowns are Timers stored in expiryTimers by post id; each
 * fires an ExpiryTimerTask every second, which reaches the fragment and the map through the static
 * accessors.
 */
package pt.iol.bigbrother.ui.feed.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.base2.FeedFragment2;
import app.gallery.GalleryPagerAdapter;
import app.util.DateHelper;
import app.util.NumberFormatter;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.ui.feed.fragments.FeedFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPremiumFragment;
import pt.iol.bigbrother.ui.utils.views.PagerContainer;

public class FeedAdapter extends ArrayAdapter<FeedPost> {

    public final Context context;
    public final FeedFragment2 fragment;
    public final LayoutInflater inflater;
    public final int layoutResId;

    /**
     * The list the adapter actually displays, ads included. ArrayAdapter's own list holds only the
     * constructor's posts, so the two differ in size once ads are inserted.
     */
    public List<FeedPost> posts = new ArrayList<>();
    public boolean refreshing = false;
    /**
     * Attached at bind time to the author area of posts that have a contestant, so a listener set
     * after rows are bound reaches only rows bound later.
     */
    public View.OnClickListener itemClickListener;

    /**
     * Maps a post id to the Timer driving its countdown. A key mapped to null marks a countdown
     * that was stopped or has ended, and updateExpiryTimer treats that as "do not restart";
     * cancelAllTimers replaces the whole map.
     */
    public Map<String, Timer> expiryTimers;

    /**
     * imageUrl becomes the image of every inserted ad entry. objects is also handed to
     * ArrayAdapter, but display reads only from posts.
     */
    public FeedAdapter(Context context, FeedFragment2 fragment, int layoutResId, List<FeedPost> objects, String imageUrl) {
        super(context, layoutResId, objects);

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        this.layoutResId = layoutResId;
        expiryTimers = new HashMap<>();
        this.cancelAllTimers();

        populateWithAds(objects, imageUrl);
    }

    public void populateWithAds(List<FeedPost> objects, String imageUrl){
        // An ad entry is inserted before every sixth post
        for(int i = 0; i < objects.size(); i++) {
            if (i != 0 && i % 6 == 0) {
                this.posts.add(new FeedPost(true, imageUrl));
            }
            this.posts.add(objects.get(i));
        }
    }

    /**
     * Stops every countdown, empties ArrayAdapter's list and swaps in an empty posts list, so
     * getCount then reports 0. New content has to be added through populateWithAds.
     */
    public void reset() {
        this.cancelAllTimers();
        this.clear();
        posts = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    /**
     * Type 1 marks ad entries and 0 marks posts; getViewTypeCount returns 2 to cover both.
     */
    @Override
    public int getItemViewType(int position) {
        return posts.get(position).isAd() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, @Nullable View row, ViewGroup parent) {
        int viewType = this.getItemViewType(position);
        final FeedPost post = posts.get(position);

		if(viewType == 1) {
            row = inflater.inflate(R.layout.feed_ad, parent, false);
            FeedAdapter.AdViewHolder holder = new FeedAdapter.AdViewHolder(row);
            row.setTag(holder);
            bindAdViewHolder(holder, position);
        }else if(viewType == 0) {
            row = inflater.inflate(layoutResId, parent, false);
            FeedAdapter.FeedViewHolder holder = new FeedAdapter.FeedViewHolder(row, fragment);
            row.setTag(holder);
            bindFeedItem(holder, post, position);
        }
        return row;
    }

    /**
     * Cancels and purges each live timer, which ends its thread and drops pending ticks. It then
     * replaces the map, so entries marked null are forgotten too and countdowns can start again on
     * the next bind.
     */
    public void cancelAllTimers() {
        if(this.expiryTimers != null) {
            for (Map.Entry<String, Timer> hashes : expiryTimers.entrySet()) {
                Timer timer = hashes.getValue();
                if(timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }
        }
        expiryTimers = new HashMap<>();
    }

    /**
     * These static accessors are how ExpiryTimerTask, ExpiryUiUpdater and the anonymous click
     * listeners reach the adapter's fragment, timer map, posts and context.
     */
    public static FeedFragment2 getFragment(FeedAdapter adapter) {
        return adapter.fragment;
    }

    public static Map<String, Timer> getExpiryTimers(FeedAdapter adapter) {
        return adapter.expiryTimers;
    }

    public static List<FeedPost> getPosts(FeedAdapter adapter) {
        return adapter.posts;
    }

    public static Context getAdapterContext(FeedAdapter adapter) {
        return adapter.context;
    }

    public static void shareItem(FeedAdapter adapter, String title, String text) {
        adapter.startShareIntent(title, text);
    }

    /**
     * Shares title and text as plain text through the system chooser. The subject is always the
     * app name, and the chooser title is the SHARE token, falling back to the string resource.
     */
    public final void startShareIntent(String title, String text) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // On API 21 and up the receiving app opens as a separate document task; older versions
        // instead get the flag that clears it when the task is reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }

// Add data to the intent, the receiving app will decide
// what to do with it.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        // The title and the text are joined by a blank line, so title "Hello" and a link give
        // "Hello", an empty line, then the link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + text);

        Intent chooserIntent = Intent.createChooser(shareIntent,
                TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SHARE", context.getResources().getString(R.string.SHARE)));

        // Started from the fragment, so the chooser opens over the fragment's activity.
        fragment.startActivity(chooserIntent);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * An ad row only carries a container; filling it is left to the fragment, which also gets the
     * list position.
     */
    public final void bindAdViewHolder(AdViewHolder holder, int position) {
        fragment.loadFeedAd(holder.feedAd, position);
    }

    /**
     * Holds one post row's views, bound by ButterKnife through
     * FeedAdapter$FeedViewHolder_ViewBinding. The timer, pager and ad fields can be null for
     * layouts that lack those views.
     */
    public static class FeedViewHolder {

        @BindView(R.id.feed_item_user)
        public RelativeLayout feedItemUser;
        @BindView(R.id.feed_item_user_image)
        public CircleImageView feedItemUserImage;
        @BindView(R.id.feed_item_user_name)
        public TextView feedItemUserName;
        @BindView(R.id.feed_item_date)
        public TextView feedItemDate;
        @BindView(R.id.feed_item_title)
        public TextView feedItemTitle;
        @BindView(R.id.feed_item_text)
        public TextView feedItemText;
        @BindView(R.id.feed_item_like_logo)
        public ImageView feedItemLikeLogo;
        @BindView(R.id.feed_item_like_cnt)
        public TextView feedItemLikeCnt;
        @BindView(R.id.feed_item_comment_logo)
        public ImageView feedItemCommentLogo;
        @BindView(R.id.feed_item_comment_cnt)
        public TextView feedItemCommentCnt;
        @BindView(R.id.feed_item_share)
        public ImageView feedItemShare;
        @BindView(R.id.feedDivider)
        public View feedDivider;
        @BindView(R.id.postTimer)
        public RelativeLayout postTimer;
        @BindView(R.id.postTimerImage)
        public ImageView postTimerImage;
        @BindView(R.id.postTimerText)
        public TextView postTimerText;
        @BindView(R.id.postTimerRemaining)
        public TextView postTimerRemaining;
        @BindView(R.id.feed_item_actions)
        public RelativeLayout feedItemActions;
        @BindView(R.id.pager_container_layout)
        public View pagerContainerLayout;
        @BindView(R.id.pager_container)
        public PagerContainer pagerContainer;
        @BindView(R.id.pager_view)
        public ViewPager pagerView;

        @BindView(R.id.feedPostAd)
        public RelativeLayout postAd;
        @BindView(R.id.feed_ad_layout)
        public RelativeLayout postAdLayout;


        /**
         * Applies the fragment's fonts. The countdown label starts as the EXPIRES_IN token, and
         * ExpiryUiUpdater later swaps it for POST_EXPIRED when the countdown ends.
         */
        public FeedViewHolder(View view, FeedFragment2 fragment) {
            ButterKnife.bind(this, view);

            feedItemUserName.setTypeface(fragment.mediumFont);
            feedItemDate.setTypeface(fragment.regularFont);
            feedItemTitle.setTypeface(fragment.mediumFont);
            feedItemText.setTypeface(fragment.lightFont);
            feedItemLikeCnt.setTypeface(fragment.boldFont);
            feedItemCommentCnt.setTypeface(fragment.boldFont);
            if(postTimerText != null) {
                postTimerText.setTypeface(fragment.regularFont);
                postTimerText.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "EXPIRES_IN", fragment.getResources().getString(R.string.EXPIRES_IN)));
            }
            if(postTimerRemaining != null) {
                postTimerRemaining.setTypeface(fragment.boldFont);
            }
        }
    }


    /**
     * Holds only the ad container of an ad row.
     */
    public static class AdViewHolder {
        @BindView(R.id.feedAd)
        public RelativeLayout feedAd;

        public AdViewHolder(View view) {
            ButterKnife.bind(this, view);

        }

    }
    /**
     * Binds a post row. It fills the details through bindPostDetails first, then decides whether
     * the countdown runs, sets up the media gallery and attaches the handlers that open the post.
     */
    public final void bindFeedItem(FeedViewHolder holder, final FeedPost post, final int position) {
        String id = post.getId();

        boolean premium = false;

        // Premium means the fragment is a FeedPremiumFragment, or a FeedPostFragment whose filter
        // is "premium"; any other fragment binds a non-premium row.
        if(fragment instanceof FeedPremiumFragment)
            premium = true;
        else if(fragment instanceof FeedPostFragment)
            if(((FeedPostFragment) fragment).filter.equals("premium"))
                premium = true;

        bindPostDetails(holder, post, position, premium);

        // The countdown is shown only for premium posts that have an expiry date; every other case
        // hides the timer view, and updateExpiryTimer is what makes it visible.
        if(premium) {
            if (post.getExpireDate() != null) {
                updateExpiryTimer(holder, post);
            } else {
                if(holder.postTimer != null) {
                    holder.postTimer.setVisibility(View.GONE);
                }
            }
        } else {
            if(holder.postTimer != null) {
                holder.postTimer.setVisibility(View.GONE);
            }
        }

        if(holder.pagerContainer != null) {
            final ViewPager viewPager = holder.pagerContainer.getViewPager();
            // Without media the pager collapses to zero height and drops its pages.
            if (post.getMedia() == null) {
                viewPager.getLayoutParams().height = 0;
                viewPager.removeAllViews();
            } else {
                JsonArray data = post.getMedia().getAsJsonArray();

                PagerAdapter pagerAdapter = new GalleryPagerAdapter(context, data, post.getTitle(), premium, post.getExpireDate());
                viewPager.setAdapter(pagerAdapter);
                // Setting the offscreen limit to the page count keeps every gallery page alive, so
                // swiping never rebuilds one.
                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

                viewPager.setPageMargin(15);
                viewPager.setClipChildren(false);

                // With two or more items, 15 dp side margins and a 10 px page margin let the
                // neighbouring pages show at the edges. pagerView's layout params are cast to
                // FrameLayout.LayoutParams, so its parent has to be a FrameLayout.
                if (data.size() > 1)
                    if (holder.pagerView != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) holder.pagerView.getLayoutParams();
                        layoutParams.setMargins(fragment.dpToPx(15.0F), 0, fragment.dpToPx(15.0F), 0);
                        holder.pagerView.setLayoutParams(layoutParams);
                        viewPager.setPageMargin(10);
                    }

                viewPager.setClipChildren(false);

                // With media present, the text sits directly under the gallery with no top margin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.feedItemText.getLayoutParams();
                params.topMargin = 0;
                holder.feedItemText.setLayoutParams(params);
            }
        }

        // Copied into a final local so the anonymous listeners below can capture it.
        final boolean finalPremium = premium;

        // Clicks on the gallery, title, comment icon, comment count and text all open the post.
        // Only FeedFragment and FeedPremiumFragment handle this, so in any other fragment these
        // clicks do nothing.
        if(holder.pagerContainerLayout != null) {
            holder.pagerContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getFragment(FeedAdapter.this) instanceof FeedFragment) {
                        ((FeedFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                    } else if (getFragment(FeedAdapter.this) instanceof FeedPremiumFragment) {
                        ((FeedPremiumFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                    }
                }
            });
        }

        holder.feedItemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getFragment(FeedAdapter.this) instanceof FeedFragment) {
                    ((FeedFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                } else if(getFragment(FeedAdapter.this) instanceof FeedPremiumFragment) {
                    ((FeedPremiumFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                }
            }
        });
        // This replaces the comment-icon listener set in bindPostDetails, which ran earlier; both
        // open the same post with the same premium flag.
        holder.feedItemCommentLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getFragment(FeedAdapter.this) instanceof FeedFragment) {
                    ((FeedFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                } else if(getFragment(FeedAdapter.this) instanceof FeedPremiumFragment) {
                    ((FeedPremiumFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                }
            }
        });
        holder.feedItemCommentCnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragment(FeedAdapter.this) instanceof FeedFragment) {
                    ((FeedFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                } else if (getFragment(FeedAdapter.this) instanceof FeedPremiumFragment) {
                    ((FeedPremiumFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                }
            }
        });
        holder.feedItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getFragment(FeedAdapter.this) instanceof FeedFragment) {
                    ((FeedFragment) getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                } else if(getFragment(FeedAdapter.this) instanceof FeedPremiumFragment) {
                    ((FeedPremiumFragment)  getFragment(FeedAdapter.this)).openPost(post, finalPremium);
                }
            }
        });

    }

    /**
     * Fills author, date, title, text and the like and comment counters, and wires the author,
     * like, comment, actions and share controls. premium only changes what openPost receives here;
     * hiding the share button tests the fragment type again.
     */
    public final void bindPostDetails(final FeedViewHolder holder, final FeedPost post, final int position, boolean premium) {
        String title = post.getTitle();
        String id = post.getId();

        Contestant contestant = post.getContestant();

        // With a contestant, the avatar falls back to the app icon when no photo is set, and
        // author clicks go to the shared itemClickListener with the contestant id as the view's
        // tag. Without one, the author area opens the post and the avatar and name stay as
        // inflated.
        if(contestant != null) {
            if (contestant.getPhoto() == null) {
                Glide.with(fragment).load(R.drawable.ic_launcher_app).into(holder.feedItemUserImage);
            } else {
                Glide.with(fragment).load(contestant.getPhoto()).into(holder.feedItemUserImage);
            }

            holder.feedItemUserName.setText(contestant.getName());
            holder.feedItemUser.setTag(contestant.getId());
            holder.feedItemUser.setOnClickListener(itemClickListener);
        } else {
            holder.feedItemUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getFragment(FeedAdapter.this) instanceof FeedFragment) {
                        ((FeedFragment) getFragment(FeedAdapter.this)).openPost(post, premium);
                    } else if(getFragment(FeedAdapter.this) instanceof FeedPremiumFragment) {
                        ((FeedPremiumFragment)  getFragment(FeedAdapter.this)).openPost(post, premium);
                    }
                }
            });
        }

        holder.feedItemDate.setText(DateHelper.getRelativeTimeFromIso(post.getDate()));

        holder.feedItemTitle.setText(title);
        holder.feedItemText.setText(post.getText());

        // The like state is kept on the icon itself as tag "likeTrue" or "likeFalse", and the
        // click handler reads it to decide which way to toggle.
        if(post.userLikes()) {
            holder.feedItemLikeLogo.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_fill));
            holder.feedItemLikeLogo.setTag("likeTrue");
        } else {
            holder.feedItemLikeLogo.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_outline));
            holder.feedItemLikeLogo.setTag("likeFalse");
        }

        holder.feedItemLikeCnt.setText(NumberFormatter.formatCompact(post.getLikesCount()));
        holder.feedItemCommentCnt.setText(NumberFormatter.formatCompact(post.getCommentsCount()));

        // Each tap flips the state locally without waiting for the repository call. For example, a
        // liked post with 12 likes becomes unliked with 11 shown. The matching entry in posts is
        // updated so a later rebind shows the same; position indexes posts, so it reaches the same
        // object as post.
        holder.feedItemLikeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.feedItemLikeLogo.getTag().equals("likeTrue")) {
                    getFragment(FeedAdapter.this).voteRepository.dislikePost(post.getId());
                    holder.feedItemLikeLogo.setImageDrawable(getFragment(FeedAdapter.this).getDrawable2(R.drawable.icon_like_outline));
                    holder.feedItemLikeLogo.setTag("likeFalse");
                    getPosts(FeedAdapter.this).get(position).setUserLikes(false);
                    getPosts(FeedAdapter.this).get(position).setLikesCount(getPosts(FeedAdapter.this).get(position).getLikesCount()-1);
                    holder.feedItemLikeCnt.setText(NumberFormatter.formatCompact(getPosts(FeedAdapter.this).get(position).getLikesCount()));
                    AnalyticsTracker.logFbEvent(getFragment(FeedAdapter.this).analytics, "Feed", "unlike", "id_" + post.getId());
                } else {
                    getFragment(FeedAdapter.this).voteRepository.likePost(post.getId());
                    holder.feedItemLikeLogo.setImageDrawable(getFragment(FeedAdapter.this).getDrawable2(R.drawable.icon_like_fill));
                    holder.feedItemLikeLogo.setTag("likeTrue");
                    getPosts(FeedAdapter.this).get(position).setUserLikes(true);
                    getPosts(FeedAdapter.this).get(position).setLikesCount(getPosts(FeedAdapter.this).get(position).getLikesCount()+1);
                    holder.feedItemLikeCnt.setText(NumberFormatter.formatCompact(getPosts(FeedAdapter.this).get(position).getLikesCount()));
                    AnalyticsTracker.logFbEvent(getFragment(FeedAdapter.this).analytics, "Feed", "like", "id_" + post.getId());
                }
            }
        });

        holder.feedItemCommentLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getFragment(FeedAdapter.this) instanceof FeedFragment) {
                    ((FeedFragment) getFragment(FeedAdapter.this)).openPost(post, premium);
                } else if(getFragment(FeedAdapter.this) instanceof FeedPremiumFragment) {
                    ((FeedPremiumFragment)  getFragment(FeedAdapter.this)).openPost(post, premium);
                }
            }
        });

        // The actions row as a whole also opens the post.
        holder.feedItemActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getFragment(FeedAdapter.this) instanceof FeedFragment) {
                    ((FeedFragment) getFragment(FeedAdapter.this)).openPost(post, premium);
                } else if(getFragment(FeedAdapter.this) instanceof FeedPremiumFragment) {
                    ((FeedPremiumFragment)  getFragment(FeedAdapter.this)).openPost(post, premium);
                }
            }
        });

        final String finalTitle1 = title;
        holder.feedItemShare.setVisibility(View.VISIBLE);
        holder.feedItemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareText is the DOWNLOAD_APP_SHARE token filled with the settings' share link
                // when that link is non-empty, and stays empty otherwise.
                String shareText = "";
                String link = null;

                GenericSettings settings = getFragment(FeedAdapter.this).settingsProvider.getSettings();

                if(settings != null) {
                    link = settings.getFeedShareItemsLink();

                    if (link != null && !link.isEmpty()) {
                        shareText = TokenUtils.formatTokenOrDefault(getFragment(FeedAdapter.this).settingsProvider, "DOWNLOAD_APP_SHARE",
                                getAdapterContext(FeedAdapter.this).getResources().getString(R.string.DOWNLOAD_APP_SHARE), link);
                    }
                }

                AnalyticsTracker.logFbEvent(getFragment(FeedAdapter.this).analytics, "Feed", "share", "id_" + id);

                // The post's own link wins when present and non-empty. A post with no link and no
                // settings link shares just the title followed by a blank line.
                String shareLink = post.getLink();
                if(!(shareLink != null && !shareLink.isEmpty())) {
                    shareLink = shareText;
                } else {
                    shareLink = post.getLink();
                }


                shareItem(FeedAdapter.this, finalTitle1, shareLink);

            }
        });

        // The share button was made visible above and is hidden again in premium contexts, using
        // the same fragment tests as bindFeedItem.
        if(fragment instanceof FeedPremiumFragment) {
            holder.feedItemShare.setVisibility(View.GONE);
        }


        if(fragment instanceof FeedPostFragment) {
            if(((FeedPostFragment) fragment).filter.equals("premium"))
                holder.feedItemShare.setVisibility(View.GONE);
        }

    }

    /**
     * Draws a premium post's countdown styling once and starts the Timer that keeps it ticking;
     * the map decides the case. No entry means a fresh Timer, and an entry holding a Timer means
     * that Timer is stopped and replaced. An entry holding null skips everything, including making
     * the timer view visible, so a finished or stopped countdown is not restarted until
     * cancelAllTimers resets the map.
     */
    public final void updateExpiryTimer(final FeedViewHolder holder, final FeedPost post) {
        if(this.expiryTimers != null) {
            Timer timer = null;

            if (this.expiryTimers.containsKey(post.getId())) {
                timer = this.expiryTimers.get(post.getId());
            } else {
                timer = new Timer();
            }

            if (timer != null) {
                try {
                    // Same UTC, second-precision computation as ExpiryUiUpdater, so the styling is
                    // right as soon as the row binds, before the first tick reaches the UI thread.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date expDate2 = format.parse(post.getExpireDate());
                    Date expDate = format.parse(format.format(new Date()));
                    long difference = expDate2.getTime() - expDate.getTime();

                    // As in ExpiryUiUpdater, one hour or less, boundary included, gets the warning
                    // styling.
                    if (difference <= TimeUnit.HOURS.toMillis(1)) {
                        if (holder.postTimerRemaining != null)
                            holder.postTimerRemaining.setTextColor(ContextCompat.getColor(holder.postTimerRemaining.getContext(), R.color.exp_cd92120));
                        if (holder.postTimer != null)
                            holder.postTimer.setBackground(ContextCompat.getDrawable(holder.postTimer.getContext(), R.drawable.post_timer_shape_hour));
                        if (holder.postTimerImage != null)
                            Glide.with(holder.postTimerImage.getContext())
                                    .load(R.drawable.icon_timer_full)
                                    .into(holder.postTimerImage);
                    } else {
                        if (holder.postTimerRemaining != null)
                            holder.postTimerRemaining.setTextColor(ContextCompat.getColor(holder.postTimerRemaining.getContext(), R.color.exp_cfffff));
                        if (holder.postTimer != null)
                            holder.postTimer.setBackground(ContextCompat.getDrawable(holder.postTimer.getContext(), R.drawable.post_timer_shape));
                        if (holder.postTimerImage != null)
                            Glide.with(holder.postTimerImage.getContext())
                                    .load(R.drawable.icon_timer)
                                    .into(holder.postTimerImage);
                    }

                    // This branch runs for any future expiry, since the seconds component of a
                    // positive difference lies between 0 and 59 and is never -1.
                    if (difference > 0 && TimeUnit.MILLISECONDS.toSeconds(difference) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(difference)) != -1) {
                        // Any previous Timer for this post is cancelled before the new one is
                        // stored, so at most one countdown runs per post id. The new task ticks
                        // every 1000 ms, starts at once and holds this holder, so the countdown
                        // follows the most recently bound row.
                        timer.cancel();
                        timer.purge();
                        this.expiryTimers.put(post.getId(), null);
                        timer = new Timer();
                        TimerTask timerTask = new ExpiryTimerTask(this, post, holder);
                        timer.scheduleAtFixedRate(timerTask, 0, 1000);
                        this.expiryTimers.put(post.getId(), timer);
                    } else {
                        // At or past expiry no timer starts and the id is mapped to null, so later
                        // binds of this post skip the countdown.
                        timer.cancel();
                        timer.purge();
                        this.expiryTimers.put(post.getId(), null);
                    }
                } catch (ParseException e) {
                    // An unparseable expiry date starts nothing. A Timer created above just for
                    // this call is cancelled, while a Timer already in the map is left running.
                    if (!this.expiryTimers.containsKey(post.getId()))
                        timer.cancel();
                }
                // Visibility is set for every case that gets here, including expired and
                // unparseable dates.
                if (holder.postTimer != null)
                    holder.postTimer.setVisibility(View.VISIBLE);
            }
        }
    }

}
