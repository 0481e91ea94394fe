/*
 * Supplies the rows of a contestant's feed list from its own list of FeedPost items. getView
 * inflates or reuses a row, binds it through a ViewHolder, and fills in the author, relative date,
 * title, text, like and comment counts and, when the post has media, an image pager. Like taps
 * call the fragment's vote repository and update the post and row in the same tap. Share taps
 * build a text share shown through a system chooser. The other tappable areas forward to an item
 * listener that receives the row position as a string tag. The fragment passed in supplies
 * settings, fonts, drawables, analytics and dp conversion.
 */
package pt.iol.bigbrother.ui.contestant.adapters;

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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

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
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantFragment;
import pt.iol.bigbrother.ui.utils.views.PagerContainer;

public class ContestantFeedAdapter extends ArrayAdapter<FeedPost> {

    public final Context context;
    public final ContestantFragment fragment;
    public final int layoutResId;
    /**
     * The list the adapter actually serves: getCount, getItemViewType, getView and getFeedPost all
     * read from it rather than from the ArrayAdapter's storage.
     */
    public List<FeedPost> feedPosts = new ArrayList<>();
    public View.OnClickListener itemClickListener;
    public boolean adsDisplayed = false;
    /** Set when a child view has handled a click, so the item listener does not open the post. */
    public boolean clickConsumed = false;
    /**
     * Starts at 5 and is replaced by the settings value each time addPosts finds a non-empty
     * advertisement frequency.
     */
    public int adFrequency = 5;

    /**
     * The data list goes both to ArrayAdapter and, through addPosts, into feedPosts, so the
     * fragment's settingsProvider must already be usable here.
     */
    public ContestantFeedAdapter(Context context, int layoutResourceId, ContestantFragment fragment, List<FeedPost> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.fragment = fragment;
        this.layoutResId = layoutResourceId;
        addPosts(data);
    }

    /**
     * Reads the ad frequency from the current settings before appending. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException, and the posts are then not added. Posts are
     * appended as given, with no duplicate check.
     */
    public void addPosts(List<FeedPost> data) {
        GenericSettings settings = fragment.settingsProvider.getSettings();
        if (settings != null) {
            String adFrequencyValue = settings.getAdvertisementFrequency();
            if (adFrequencyValue != null && !adFrequencyValue.isEmpty()) {
                adFrequency = Integer.parseInt(adFrequencyValue);
            }
        }
        feedPosts.addAll(data);
    }

    /**
     * clear empties the ArrayAdapter's own list and feedPosts is replaced by a fresh list, so
     * getCount drops to zero. adFrequency and the two flags keep their values.
     */
    public void reset() {
        clear();
        feedPosts = new ArrayList<>();
    }

    /**
     * The shared text is the title, a blank line, then the link: title "Hello" with link "abc"
     * gives "Hello", an empty line, "abc". The chooser title is the "SHARE" token from settings,
     * with the SHARE string resource as the default.
     */
    public final void shareText(String title, String link) {

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // From Lollipop on, FLAG_ACTIVITY_NEW_DOCUMENT opens the share target as its own document
        // task; older versions only get the clear-when-task-reset flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } else {
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + link);
        fragment.startActivity(Intent.createChooser(sharingIntent, TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SHARE", context.getResources().getString(R.string.SHARE))));
    }

    public FeedPost getFeedPost(int position) {
        return feedPosts.get(position);
    }

    @Override
    public int getCount() {
        return feedPosts.size();
    }

    /**
     * Ads report type 1 and other posts type 0, matching the two types from getViewTypeCount, so
     * ListView only recycles rows between posts of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        FeedPost item = feedPosts.get(position);
        if (item.isAd())
            return 1;
        else
            return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row already carries its ViewHolder as its tag. A new row is inflated without
        // attaching it to parent, and its holder is built once and stored in the tag, so view
        // lookups, margin capture and font setup run only on inflation.
        if (row != null) {
            holder = (ViewHolder) row.getTag();
        } else {
            row = inflater.inflate(layoutResId, null, false);
            holder = new ViewHolder(row, fragment);
            row.setTag(holder);
        }

        final FeedPost feedPost = feedPosts.get(position);
        final ViewHolder hold;
        hold = holder;

        final Contestant contestant = feedPost.getContestant();

        // Both branches set visibility explicitly, because a recycled row may come from a post
        // whose contestant was present or absent.
        if (contestant == null) {
            hold.feedItemUserName.setVisibility(View.GONE);
            hold.feedItemUserImage.setVisibility(View.GONE);

        } else {
            hold.feedItemUserName.setVisibility(View.VISIBLE);
            hold.feedItemUserImage.setVisibility(View.VISIBLE);
            if (contestant.getPhoto() == null) {
                Glide.with(fragment).load(R.drawable.placeholder_concorrente).into(hold.feedItemUserImage);
            } else {
                Glide.with(fragment).load(contestant.getPhoto()).into(hold.feedItemUserImage);
            }

            hold.feedItemUserName.setText(contestant.getName());
        }

        if (feedPost.getDate() != null) {
            hold.feedItemDate.setText(DateHelper.getRelativeTimeFromIso(feedPost.getDate()));
        } else {
            hold.feedItemDate.setText("");
        }

        hold.feedItemTitle.setText(feedPost.getTitle());
        hold.feedItemText.setText(feedPost.getText());

        // The like icon's tag is reset from the post on every bind and is what the click listener
        // reads, so a recycled row never keeps the previous post's like state.
        if (feedPost.userLikes()) {
            hold.feedItemLikeLogo.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_fill));
            hold.feedItemLikeLogo.setTag("likeTrue");
        } else {
            hold.feedItemLikeLogo.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_outline));
            hold.feedItemLikeLogo.setTag("likeFalse");
        }

        hold.feedItemLikeCnt.setText(NumberFormatter.formatCompact(feedPost.getLikesCount()));
        hold.feedItemCommentCnt.setText(NumberFormatter.formatCompact(feedPost.getCommentsCount()));

        hold.feedItemLikeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon, tag, post flag and count all change in the same tap, right after the
                // repository call. For example, a post with 12 likes that the user had not liked
                // becomes liked with 13, and a second tap sends a dislike and returns it to 12.
                // The post object is updated too, so a rebind shows the same state.
                if (hold.feedItemLikeLogo.getTag().equals("likeTrue")) {
                    fragment.voteRepository.dislikePost(feedPost.getId());
                    hold.feedItemLikeLogo.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_outline));
                    hold.feedItemLikeLogo.setTag("likeFalse");
                    feedPost.setUserLikes(false);
                    feedPost.setLikesCount(feedPost.getLikesCount() - 1);
                    hold.feedItemLikeCnt.setText(NumberFormatter.formatCompact(feedPost.getLikesCount()));
                    AnalyticsTracker.logFbEvent(fragment.analytics, "Contestant: Detail", "unlike", "id_" + feedPost.getId());
                } else {
                    fragment.voteRepository.likePost(feedPost.getId());
                    hold.feedItemLikeLogo.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_fill));
                    hold.feedItemLikeLogo.setTag("likeTrue");
                    feedPost.setUserLikes(true);
                    feedPost.setLikesCount(feedPost.getLikesCount() + 1);
                    hold.feedItemLikeCnt.setText(NumberFormatter.formatCompact(feedPost.getLikesCount()));
                    AnalyticsTracker.logFbEvent(fragment.analytics, "Contestant: Detail", "like", "id_" + feedPost.getId());
                }
            }
        });

        String feedId = feedPost.getId();

        // Each clickable area gets the row position as a string tag, so the shared listener can
        // tell which post was tapped; the fifth row tags all four views with "4".
        if (itemClickListener != null) {
            hold.feedItemText.setTag("" + position);
            hold.feedItemText.setOnClickListener(itemClickListener);
            hold.feedItemCommentLogo.setTag("" + position);
            hold.feedItemCommentLogo.setOnClickListener(itemClickListener);
            hold.feedItemUser.setTag("" + position);
            hold.feedItemUser.setOnClickListener(itemClickListener);
            hold.feedItemActions.setTag("" + position);
            hold.feedItemActions.setOnClickListener(itemClickListener);
        }


        final String title = feedPost.getTitle();
        hold.feedItemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareText = "";

                // The context is cast to MainActivity, so the adapter must be built with that
                // activity as its context or a share tap throws ClassCastException.
                GenericSettings settings = ((MainActivity) context).interactor.getSettings();

                if (settings != null) {
                    String downloadLink = settings.getFeedShareItemsLink();

                    if (downloadLink != null && !downloadLink.isEmpty()) {
                        shareText = TokenUtils.formatTokenOrDefault(fragment.settingsProvider, "DOWNLOAD_APP_SHARE", context.getResources().getString(R.string.DOWNLOAD_APP_SHARE), downloadLink);
                    }
                }

                AnalyticsTracker.logFbEvent(fragment.analytics, "Contestant: Detail", "share", "id_" + feedId);

                // The post's own link is shared when present. Otherwise the download-app text is
                // used, and that text stays empty when there are no settings or no share link,
                // leaving only the title and a blank line.
                String link = feedPost.getLink();

                if (link == null || link.isEmpty())
                    link = shareText;
                else
                    link = feedPost.getLink();

                shareText(title, link);
            }
        });

        if (hold.pagerContainer != null) {
            ViewPager pager = hold.pagerContainer.getViewPager();

            // With no media, the pager collapses to zero height and its pages are removed; a post
            // with media gives it back the layout's 240dp, as the row may have shown a text post.
            if (feedPost.getMedia() == null) {
                pager.getLayoutParams().height = 0;
                pager.removeAllViews();
                ViewGroup.MarginLayoutParams tlp = (ViewGroup.MarginLayoutParams) hold.feedItemText.getLayoutParams();
                tlp.topMargin = hold.textTopMargin;
                hold.feedItemText.setLayoutParams(tlp);
            } else {
                pager.getLayoutParams().height = fragment.dpToPx(240f);
                JsonArray array = feedPost.getMedia().getAsJsonArray();
                // A new adapter is set on every bind, so a recycled row shows only this post's
                // media. The offscreen limit equals the page count, so the pager keeps every page
                // alive instead of recreating it on swipe.
                PagerAdapter adapter = new GalleryPagerAdapter(context, array, feedPost.getTitle(), false, null);
                pager.setAdapter(adapter);
                pager.setOffscreenPageLimit(adapter.getCount());
                pager.setPageMargin(15);
                pager.setClipChildren(false);

                // With more than one item, the inner pager gets 15dp side margins and a 10px page
                // margin, and clipChildren false lets neighbouring pages draw outside its bounds.
                // With one item, the margins captured when the holder was built are restored,
                // undoing what an earlier multi-item post set on this recycled row.
                if (array.size() > 1) {
                    if (hold.pagerView != null) {
                        FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) hold.pagerView.getLayoutParams();
                        vlp.setMargins(fragment.dpToPx(15f), 0, fragment.dpToPx(15f), 0);
                        hold.pagerView.setLayoutParams(vlp);

                        pager.setPageMargin(10);
                    }
                } else if (hold.pagerView != null) {
                    ViewGroup.MarginLayoutParams plp = (ViewGroup.MarginLayoutParams) hold.pagerView.getLayoutParams();
                    plp.setMargins(hold.pagerLeftMargin, hold.pagerTopMargin, hold.pagerRightMargin, hold.pagerBottomMargin);
                    hold.pagerView.setLayoutParams(plp);
                }

                pager.setClipChildren(false);

                // With media, the text sits directly under the pager with a top margin of 0; the
                // no-media branch puts back the margin read from the layout.
                RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) hold.feedItemText.getLayoutParams();
                vlp.topMargin = 0;
                hold.feedItemText.setLayoutParams(vlp);
            }

        }

        return row;
    }

    public boolean isAdsDisplayed() {
        return adsDisplayed;
    }

    public void markAdsDisplayed() {
        adsDisplayed = true;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isClickConsumed() {
        return clickConsumed;
    }

    /**
     * Clears the flag so the next item click is not treated as already handled.
     */
    public void resetClickConsumed() {
        clickConsumed = false;
    }

    /**
     * Created once per inflated row. The constructor binds the view fields and records the
     * layout's original text and pager margins before getView changes them, because getView needs
     * those values to undo margins set for an earlier post.
     */
    public static class ViewHolder {
        @BindView(R.id.pager_container)
        @Nullable
        public PagerContainer pagerContainer;

        @BindView(R.id.pager_view)
        @Nullable
        public ViewPager pagerView;

        @BindView(R.id.feed_item_actions)
        public RelativeLayout feedItemActions;

        @BindView(R.id.feed_item_user)
        public RelativeLayout feedItemUser;

        @BindView(R.id.feed_item_user_image)
        public ImageView feedItemUserImage;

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

        /**
         * Read from the layout params at construction, so they hold the inflated layout's values;
         * the four pager margins stay 0 when the layout has no pager view.
         */
        int textTopMargin;
        int pagerLeftMargin;
        int pagerTopMargin;
        int pagerRightMargin;
        int pagerBottomMargin;

        public ViewHolder(View view, FeedFragment2 feedFragment) {
            ButterKnife.bind(this, view);

            textTopMargin = ((ViewGroup.MarginLayoutParams) feedItemText.getLayoutParams()).topMargin;
            if (pagerView != null) {
                ViewGroup.MarginLayoutParams plp = (ViewGroup.MarginLayoutParams) pagerView.getLayoutParams();
                pagerLeftMargin = plp.leftMargin;
                pagerTopMargin = plp.topMargin;
                pagerRightMargin = plp.rightMargin;
                pagerBottomMargin = plp.bottomMargin;
            }

            // Fonts are read from the fragment once, when the row is created, so a later font
            // change on the fragment does not reach existing rows.
            feedItemUserName.setTypeface(feedFragment.mediumFont);
            feedItemDate.setTypeface(feedFragment.regularFont);
            feedItemTitle.setTypeface(feedFragment.mediumFont);
            feedItemText.setTypeface(feedFragment.lightFont);
            feedItemLikeCnt.setTypeface(feedFragment.mediumFont);
            feedItemCommentCnt.setTypeface(feedFragment.mediumFont);
        }
    }

    public static class AdViewHolder {
        public RelativeLayout feedAd;
    }

}
