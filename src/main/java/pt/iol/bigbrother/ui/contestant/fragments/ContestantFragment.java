/*
 * Shows one contestant's detail screen. A header holds the photo, nominee and leader badges, fan
 * and post counts, a like toggle and a chat button, and a paged list of that contestant's feed
 * posts sits below it. onCreate reads the contestant id, and onCreateView fills the header from
 * the cached contestant, then reloads contestants and fills it again. onResume starts a first-page
 * refresh, and onScroll requests older pages with lastPostDate as the cursor. Both paths go
 * through fetchPosts into showPosts or handleError, which clear the loadingMore flag that stops
 * onScroll from starting another page while one is pending.
 */
package pt.iol.bigbrother.ui.contestant.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.base.BaseActivity;
import app.events.LoginEvent;
import app.base2.FeedFragment2;
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.community.events.CommunitiesChangedEvent;
import app.util.NumberFormatter;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.Community;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.ui.community.fragments.CommunityFragment;
import pt.iol.bigbrother.ui.contestant.adapters.ContestantFeedAdapter;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;

/**
 * Acts as the click listener for the tab bar and the back button, and as the list's scroll
 * listener that drives paging.
 */
public class ContestantFragment extends FeedFragment2 implements View.OnClickListener, AbsListView.OnScrollListener {

    @BindView(R.id.contestantHeaderTitle)
    public TextView contestantHeaderTitle;
    @BindView(R.id.contestantBackButton)
    public ImageView contestantBackButton;
    @BindView(R.id.tabStoreButton)
    public ConstraintLayout tabStoreButton;
    @BindView(R.id.tabHomeButton)
    public ConstraintLayout tabHomeButton;
    @BindView(R.id.tabCommunitiesButton)
    public ConstraintLayout tabCommunitiesButton;
    @BindView(R.id.tabProfileButton)
    public ConstraintLayout tabProfileButton;
    @BindView(R.id.tabContestantsButton)
    public ConstraintLayout tabContestantsButton;
    @BindView(R.id.communitiesMessageNotification)
    public ConstraintLayout communitiesMessageNotification;
    @BindView(R.id.contestantHeader)
    public ConstraintLayout contestantHeader;
    @BindView(R.id.tabContestantsImage)
    public ImageView tabContestantsImage;

    @BindView(R.id.contestantFeedList)
    public ListView contestantFeedList;
    @BindView(R.id.contestantFeedRefresh)
    public SwipeRefreshLayout contestantFeedRefresh;
    /**
     * Not bound by ButterKnife; it is looked up in the loading footer that onCreateView inflates
     * and adds to the list.
     */
    public ImageView loadingImage;

    /**
     * Inflated apart from the fragment layout and added as the list's header row, so it scrolls
     * together with the posts.
     */
    public View headerView;
    public Contestant contestant;
    /**
     * Replaced by the repository's cached contestants on creation and again after each successful
     * reload.
     */
    public LinkedHashMap<String, Contestant> contestantsById;
    public CircleImageView contestantImage;
    public ImageView nominatedImage;
    public ImageView leaderImage;
    public TextView followersCount;
    public TextView followersLabel;
    public TextView feedCount;
    public TextView feedLabel;
    public TextView contestantName;
    public TextView contestantDescription;
    public ImageView likesIcon;
    public TextView likesLabel;
    public ContestantFeedAdapter feedAdapter;
    /**
     * Set in onViewCreated; onResume only starts a refresh once it is true, because startRefresh
     * touches views bound in onCreateView.
     */
    public boolean viewReady;
    /**
     * True while a feed request is pending. onScroll starts no new page while it is set, and
     * stopLoading and handleError clear it.
     */
    public boolean loadingMore = false;
    /**
     * Date of the last post received, sent as the cursor for the next page. A reset request sends
     * null instead.
     */
    public String lastPostDate = "";
    /**
     * Stays empty when no arguments are given, and that empty id is then used for the cache lookup
     * and the feed request.
     */
    public String contestantId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contestantId = getArguments().getString("contestantId", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.contestant, container, false);
        ButterKnife.bind(this, v);

        tabContestantsImage.setImageDrawable(getDrawable2(R.drawable.concorrentes));


        // When notifications are off, the badge keeps whatever visibility the layout gives it.
        if (isAppNotificationEnabled()) {
            communitiesMessageNotification.setVisibility(View.VISIBLE);
        }

        // Inflated with no parent because the ListView attaches it later through addHeaderView.
        headerView = inflater.inflate(R.layout.contestant_header, null, false);
        nominatedImage = headerView.findViewById(R.id.contestantImageNominated);
        leaderImage = headerView.findViewById(R.id.contestantImageLeader);
        contestantImage = headerView.findViewById(R.id.contestantImage);
        followersCount = headerView.findViewById(R.id.contestantFollowersCnt);
        followersLabel = headerView.findViewById(R.id.contestantFollowersCntText);
        feedCount = headerView.findViewById(R.id.contestantFeedCnt);
        feedLabel = headerView.findViewById(R.id.contestantFeedCntText);
        contestantName = headerView.findViewById(R.id.contestantName);
        contestantDescription = headerView.findViewById(R.id.contestantText);
        LinearLayout likes = headerView.findViewById(R.id.contestantLikes);
        likesIcon = headerView.findViewById(R.id.contestantLikesIcon);
        likesLabel = headerView.findViewById(R.id.contestantLikesText);
        LinearLayout chat = headerView.findViewById(R.id.contestantChat);
        TextView chatLabel = headerView.findViewById(R.id.contestantChatText);

        // font
        followersCount.setTypeface(mediumFont);
        followersLabel.setTypeface(lightFont);
        feedCount.setTypeface(mediumFont);
        feedLabel.setTypeface(lightFont);
        chatLabel.setTypeface(mediumFont);
        likesLabel.setTypeface(mediumFont);
        contestantName.setTypeface(mediumFont);
        contestantDescription.setTypeface(lightFont);

        // The like click handler reads this tag to choose between liking and unliking, so it must
        // be set before any click. bindContestant later sets it from userLikes.
        likesIcon.setTag("likeFalse");
        chatLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CHAT", this.getResources().getString(R.string.CHAT)).toUpperCase());
        // Cached data lets the header show at once, before the network reload below finishes.
        contestantsById = userRepository.getCachedContestants();
        contestant = contestantsById.get(contestantId);

        contestantHeaderTitle.setTypeface(mediumFont);

        if (contestant != null) {
            bindContestant(contestant);
        }

        // bindToLifecycle ties the subscription to the fragment's lifecycle, and the disposable is
        // kept in disposables as well.
        Disposable disposable = userRepository
                .loadContestants()
                .compose(this.bindToLifecycle())
                .subscribe(
                        (contestants) -> {
                            contestantsById = userRepository.getCachedContestants();
                            Contestant refreshed = contestantsById.get(contestantId);
                            // A contestant missing from the refreshed cache keeps the earlier
                            // one, so the header and the chat button stay as they were.
                            if (refreshed != null) {
                                contestant = refreshed;
                            }
                            // bindContestant ignores null, so when neither cache holds the id the
                            // header stays blank.
                            bindContestant(contestant);
                        },
                        throwable -> {
                            // This also hides the feed's loading indicators and clears
                            // loadingMore, although the failure came from the contestant reload.
                            handleError(throwable);
                        }
                );
        disposables.add(disposable);

        // Updates the contestant and the header optimistically right after asking the repository
        // to like or unlike. For example, a liked contestant with 2 likes becomes unliked with 1,
        // and the label switches to the singular fan text.
        likes.setOnClickListener(v1 -> {
            // The tag was set at creation, so getTag is not null here.
            if (likesIcon.getTag().equals("likeTrue")) {
                if (contestant != null) {
                    userRepository.unlikeContestant(contestant.getId());
                    Glide.with(ContestantFragment.this).load(R.drawable.icon_like_outline).into(likesIcon);
                    likesIcon.setTag("likeFalse");
                    contestant.setUserLikes(false);
                    contestant.setLikesCount(contestant.getLikesCount() - 1);
                    likesLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_LIKE", ContestantFragment.this.getResources().getString(R.string.CONTESTANT_LIKE)).toUpperCase());
                    followersCount.setText(NumberFormatter.formatCompact(contestant.getLikesCount()));
                    if (contestant.getLikesCount() == 1) {
                        followersLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_FAN_CNT", ContestantFragment.this.getResources().getString(R.string.CONTESTANT_FAN_CNT)));
                    } else {
                        followersLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_FANS_CNT", ContestantFragment.this.getResources().getString(R.string.CONTESTANT_FANS_CNT)));
                    }
                    AnalyticsTracker.logFbEvent(analytics, "Contestant: Detail", "unlikeContestant", "id_" + contestant.getId());
                }
            } else {
                if (contestant != null) {
                    userRepository.likeContestant(contestant.getId());
                    Glide.with(ContestantFragment.this).load(R.drawable.icon_like_fill).into(likesIcon);
                    likesIcon.setTag("likeTrue");
                    likesLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_LIKED", ContestantFragment.this.getResources().getString(R.string.CONTESTANT_LIKED)).toUpperCase());
                    contestant.setUserLikes(true);
                    contestant.setLikesCount(contestant.getLikesCount() + 1);
                    followersCount.setText(NumberFormatter.formatCompact(contestant.getLikesCount()));
                    if (contestant.getLikesCount() == 1) {
                        followersLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_FAN_CNT", ContestantFragment.this.getResources().getString(R.string.CONTESTANT_FAN_CNT)));
                    } else {
                        followersLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_FANS_CNT", ContestantFragment.this.getResources().getString(R.string.CONTESTANT_FANS_CNT)));
                    }
                    AnalyticsTracker.logFbEvent(analytics, "Contestant: Detail", "likeContestant", "id_" + contestant.getId());
                }
            }
        });
        // Chat visibility is decided once, from the contestant known when the view is created. A
        // community that only arrives with the reload does not reveal the button.
        if (contestant == null || contestant.getCommunity() == null) {
            chat.setVisibility(View.GONE);
        } else {
            chat.setOnClickListener(v12 -> {
                LinkedHashMap<String, Community> communitiesById = accountCache.getCachedCommunities();
                // A community not yet in the account cache is added to it. Otherwise an
                // CommunitiesChangedEvent is posted, which onUpdateCachedCommunitiesEvent
                // turns into opening the community screen.
                if (contestant != null && contestant.getCommunity() != null && !communitiesById.containsKey(contestant.getCommunity().getId())) {
                    accountCache.cacheCommunity(contestant.getCommunity());
                } else {
                    eventBus.post(new CommunitiesChangedEvent());
                }
            });
        }

        // The adapter starts empty; posts arrive through showPosts.
        feedAdapter = new ContestantFeedAdapter(getActivity(),
                R.layout.contestant_feed_item, this,
                new ArrayList<>());

        // The header and footer rows count toward the totalItemCount that onScroll receives.
        contestantFeedList.addHeaderView(headerView);
        contestantFeedList.setAdapter(feedAdapter);
        contestantFeedList.setOnScrollListener(this);
        // The adapter can mark a click as consumed by an inner control. The flag is reset after
        // every click so that the next plain tap opens the post.
        feedAdapter.setItemClickListener(v13 -> {
            if (!feedAdapter.isClickConsumed())
                openPost(v13);
            feedAdapter.resetClickConsumed();
        });

        // This footer holds the spinner that onScroll shows while an older page loads.
        View loadingFooter = inflater.inflate(R.layout.base_loading_footer, null, false);
        loadingImage = loadingFooter.findViewById(R.id.loadingImage);
        contestantFeedList.addFooterView(loadingFooter);

        tabStoreButton.setOnClickListener(this);
        tabContestantsButton.setOnClickListener(this);
        tabHomeButton.setOnClickListener(this);
        tabCommunitiesButton.setOnClickListener(this);
        tabProfileButton.setOnClickListener(this);
        contestantBackButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logPageView(getContext(), analytics, "Contestant: Detail");
        if (this.getActivity() != null) {
            Tracker.trackView(this.getActivity().getBaseContext(), "Contestant: Detail", "Contestant: Detail");
            ((BaseActivity) this.getActivity()).showMessage("Contestant: Detail");
        }

        // Every resume reloads the first page, replacing whatever the list held.
        if (viewReady) {
            startRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; the tab buttons fall through to the superclass
        // handler.
        switch (v.getId()) {
            case R.id.contestantBackButton:
                goBack();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Paging needs only onScroll, so scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the list is scrolled close to its end
        boolean loadMore = !loadingMore && totalItemCount >= 30 && firstVisibleItem + visibleItemCount >= totalItemCount - 5;

        if (loadMore) {
            // Set before the request so that the scroll callbacks that keep arriving do not start
            // the same page again.
            loadingMore = true;
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.startAnimation(loadingAnimation);
            fetchPosts(false);
        }
    }

    /**
     * Redraws the visible rows whenever a LoginEvent arrives.
     */
    @Subscribe
    public void onConsentReceivedEvent(LoginEvent event) {
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
        // Only ever shows the badge; nothing in this class hides it again.
        communitiesMessageNotification.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onCommunitiesMessageReceivedEvent(LiveEvent event) {
        super.handleLiveEvent(event, false);
    }

    @Subscribe
    public void onUpdateCachedCommunitiesEvent(CommunitiesChangedEvent event) {
        // Runs for every CommunitiesChangedEvent this fragment receives, not only the one posted
        // by the chat button, and opens the contestant's community as a public one.
        Bundle args = new Bundle();
        args.putString("communityId", contestant.getCommunity().getId());
        args.putString("communityType", "public");

        Fragment fragment = new CommunityFragment();
        fragment.setArguments(args);
        openFragment(fragment);
    }

    /**
     * Posted to the refresh layout's message queue, so the spinner and the request run on the UI
     * thread after pending view work. Setting loadingMore keeps onScroll from requesting a page
     * during the refresh.
     */
    public final void startRefresh() {
        contestantFeedRefresh.post(() -> {
            contestantFeedRefresh.setRefreshing(true);
            loadingMore = true;
            fetchPosts(true);
        });
    }

    /**
     * Rewrites every header view from the given contestant; null leaves the header unchanged.
     */
    public final void bindContestant(Contestant contestant) {
        if (contestant != null) {
            // Nominees get a badge and a different photo border color from other contestants.
            if (contestant.isNominee()) {
                nominatedImage.setVisibility(View.VISIBLE);
                contestantImage.setBorderColor(getColor3(R.color.exp_cd92120));
            } else {
                nominatedImage.setVisibility(View.GONE);
                contestantImage.setBorderColor(getColor3(R.color.exp_cffcc01));
            }
            if (contestant.isLeader()) {
                leaderImage.setVisibility(View.VISIBLE);
            } else {
                leaderImage.setVisibility(View.GONE);
            }

            // A null name keeps the previous title and name text.
            if (contestant.getName() != null) {
                contestantName.setText(contestant.getName());
                contestantHeaderTitle.setText(contestant.getName());
            }

            followersCount.setText(NumberFormatter.formatCompact(contestant.getLikesCount()));

            // Only a count of exactly 1 uses the singular text; 0 and every other count use the
            // plural.
            if (contestant.getLikesCount() == 1) {
                followersLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_FAN_CNT", this.getResources().getString(R.string.CONTESTANT_FAN_CNT)));
            } else {
                followersLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_FANS_CNT", this.getResources().getString(R.string.CONTESTANT_FANS_CNT)));
            }

            feedCount.setText(NumberFormatter.formatCompact(contestant.getPublications()));

            if (contestant.getPublications() == 1) {
                feedLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_POST_CNT", this.getResources().getString(R.string.CONTESTANT_POST_CNT)));
            } else {
                feedLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_POSTS_CNT", this.getResources().getString(R.string.CONTESTANT_POSTS_CNT)));
            }

            // Setting the icon, label and tag together keeps the like toggle in step with the
            // server's userLikes value.
            if (contestant.userLikes()) {
                Glide.with(ContestantFragment.this).load(R.drawable.icon_like_fill).into(likesIcon);
                likesLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_LIKED", this.getResources().getString(R.string.CONTESTANT_LIKED)).toUpperCase());
                likesIcon.setTag("likeTrue");
            } else {
                Glide.with(ContestantFragment.this).load(R.drawable.icon_like_outline).into(likesIcon);
                likesLabel.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANT_LIKE", this.getResources().getString(R.string.CONTESTANT_LIKE)).toUpperCase());
                likesIcon.setTag("likeFalse");
            }

            contestantDescription.setText(contestant.getDescription());

            // With a photo URL, tapping the photo opens it in an external image viewer; without
            // one, the listener is removed and the launcher icon is shown instead.
            if (contestant.getPhoto() != null && !contestant.getPhoto().isEmpty()) {
                contestantImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // startActivity throws when no app can handle the intent; the exception is
                        // swallowed, so the tap just does nothing.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(contestant.getPhoto()), "image/*");
                            startActivity(intent);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });
                Glide.with(ContestantFragment.this).load(contestant.getPhoto()).into(contestantImage);
            } else {
                contestantImage.setOnClickListener(null);
                Glide.with(ContestantFragment.this).load(R.drawable.ic_launcher_app).into(contestantImage);
            }
        }
    }

    /**
     * A reset sends a null timestamp to get the newest posts; otherwise lastPostDate asks for
     * posts after the last one shown. The same reset flag is passed on to showPosts.
     */
    public final void fetchPosts(boolean reset) {
        String timestamp = reset ? null : lastPostDate;
        Disposable disposable = userRepository
                .loadContestantFeed(contestantId, timestamp)
                .compose(this.bindToLifecycle())
                .subscribe(
                        (feedPosts) -> {
                            showPosts(feedPosts, reset);
                        },
                        throwable -> {
                            handleError(throwable);
                        }
                );
        disposables.add(disposable);
    }

    /**
     * Does nothing when the fragment is not attached to a fragment manager.
     */
    public final void goBack() {
        if (this.getFragmentManager() != null) {
            this.getFragmentManager().popBackStack();
        }
    }

    /**
     * Ends both kinds of loading at once: the pull-to-refresh spinner and the footer spinner.
     */
    public final void stopLoading() {
        loadingMore = false;
        contestantFeedRefresh.setRefreshing(false);
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * A null or empty page leaves the list and the cursor untouched, even on reset, but still
     * stops loading. For a page of 20 posts, lastPostDate becomes the date of the 20th post.
     */
    public final void showPosts(List<FeedPost> posts, boolean reset) {
        if (posts != null && !posts.isEmpty()) {
            if (reset) {
                feedAdapter.reset();
            }
            feedAdapter.addPosts(posts);
            feedAdapter.notifyDataSetChanged();
            lastPostDate = posts.get(posts.size() - 1).getDate();
        }
        stopLoading();
    }

    /**
     * Clears the same state as stopLoading, then hands the error to the presenter.
     */
    public final void handleError(Throwable throwable) {
        contestantFeedRefresh.setRefreshing(false);
        loadingMore = false;
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        presenter.accept(throwable);
    }

    public final void openPost(View view) {
        // the item view's tag holds its position in the adapter
        String tag = (String) view.getTag();
        // Position 0 in the adapter maps to the first post, independent of the list's header row.
        FeedPost post = feedAdapter.getFeedPost(Integer.parseInt(tag));
        if (post != null) {
            // The post is cached first, and the screen opens only when the post has a non-empty id
            // that the vote repository's map then contains.
            voteRepository.cachePost(post);
            LinkedHashMap<String, FeedPost> postsById = voteRepository.getFeedPosts();
            if (!TextUtils.isEmpty(post.getId()) && postsById.containsKey(post.getId())) {
                Bundle args = new Bundle();
                args.putString("postId", post.getId());

                Fragment fragment = new FeedPostFragment();
                fragment.setArguments(args);
                openFragment(fragment);
            }
        }
    }
}
