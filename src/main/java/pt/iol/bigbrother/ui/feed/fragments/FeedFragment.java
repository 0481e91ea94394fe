/*
 * Shows one feed list, popular, latest or premium, chosen by the "filter" argument. It also
 * provides pull-to-refresh, paging on scroll, a bottom tab bar, and navigation to contestant and
 * post screens. onCreateView binds the views, seeds a FeedAdapter from the repository's cached
 * posts and wires the listeners. onResume logs the page view and starts a full refresh when
 * needsRefresh is set. Refresh and scroll paging both go through loadPosts, whose result lands in
 * onPostsLoaded or onLoadError. The loading flag keeps onScroll from asking for another page while
 * one is pending, and lastDate carries the paging cursor between calls.
 */
package pt.iol.bigbrother.ui.feed.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import app.base.BaseActivity;
import app.events.LoginEvent;
import app.base2.FeedFragment2;
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantFragment;
import pt.iol.bigbrother.ui.feed.adapters.FeedAdapter;

public class FeedFragment extends FeedFragment2
        implements AbsListView.OnScrollListener, View.OnClickListener {

    @BindView(R.id.feedListRefresh)
    public SwipeRefreshLayout feedListRefresh;

    @BindView(R.id.feedList)
    public ListView feedList;

    @BindView(R.id.feedTitle)
    public TextView feedTitle;

    @BindView(R.id.backButton)
    public ImageView backButton;

    @BindView(R.id.tabHomeImage)
    public ImageView tabHomeImage;

    @BindView(R.id.tabStoreButton)
    public ConstraintLayout tabStoreButton;

    @BindView(R.id.tabContestantsButton)
    public ConstraintLayout tabContestantsButton;

    @BindView(R.id.tabHomeButton)
    public ConstraintLayout tabHomeButton;

    @BindView(R.id.tabProfileButton)
    public ConstraintLayout tabProfileButton;

    @BindView(R.id.tabCommunitiesButton)
    public ConstraintLayout tabCommunitiesButton;

    @BindView(R.id.communitiesMessageNotification)
    public ConstraintLayout communitiesMessageNotification;

    /**
     * Set by startRefresh and onScroll before a request, and cleared by stopLoading and
     * onLoadError.
     */
    public boolean loading = false;

    public ImageView loadingImage;

    /**
     * Only its values at onCreateView time seed the adapter; later pages go to the adapter
     * directly.
     */
    public LinkedHashMap<String, FeedPost> posts;
    public LinkedHashMap<String, Contestant> contestants;
    /**
     * Date of the last post in the most recent non-empty page. It is sent as the cursor for the
     * next page and stays empty until a page arrives.
     */
    public String lastDate = "";
    public FeedAdapter adapter;

    /**
     * Stays empty when the fragment has no arguments, and then no filter branch below matches.
     */
    public String filter = "";

    public boolean needsRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // With arguments but no "filter" key, this defaults to "last".
            filter = getArguments().getString("filter", "last");
        }
    }

    /**
     * Inflates the view
     *
     * @param inflater inflater
     * @param container view group container
     * @param savedInstanceState bundle
     * @return the generated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed, container, false);

        ButterKnife.bind(this, view);

        tabHomeImage.setImageDrawable(getDrawable2(R.drawable.feed));

        if (this.isAppNotificationEnabled()) {
            communitiesMessageNotification.setVisibility(View.VISIBLE);
        }

        feedTitle.setTypeface(mediumFont);

        // This is the default source. It is replaced below when filter is one of the three known
        // names; otherwise the title keeps its layout text.
        posts = voteRepository.getFeedPosts();

        if (filter.equals("popular")) {
            feedTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider,"FEED_POPULAR", getResources().getString(R.string.FEED_POPULAR)));
            posts = voteRepository.getPopularFeed();
        } else if (filter.equals("last")) {
            feedTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider,"FEED_LAST", getResources().getString(R.string.FEED_LAST)));
            posts = voteRepository.getFeedPosts();
        } else if (filter.equals("premium")) {
            feedTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider,"EXCLUSIVES", getResources().getString(R.string.EXCLUSIVES)));
            posts = voteRepository.getPremiumFeed();
        }

        contestants = userRepository.getCachedContestants();

        // The adapter gets a new list of the map's values, in the map's insertion order.
        adapter = new FeedAdapter(getActivity(),
                this,
                R.layout.feed_post_header,
                new ArrayList<>(posts.values()),
                filter);

        feedList.setAdapter(adapter);
        // The fragment's onScroll drives paging for this list.
        feedList.setOnScrollListener(this);

        feedListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        // loading indicator footer
        View footerView = inflater.inflate(R.layout.base_loading_footer, null, false);
        loadingImage = (ImageView) footerView.findViewById(R.id.loadingImage);
        // The footer is counted in totalItemCount, which onScroll compares against.
        feedList.addFooterView(footerView);

        // opens the contestant when a contestant view is pressed
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openContestant reads the contestant id from the clicked view's tag.
                openContestant(view);
            }
        });

        tabStoreButton.setOnClickListener(this);
        tabContestantsButton.setOnClickListener(this);
        tabHomeButton.setOnClickListener(this);
        tabCommunitiesButton.setOnClickListener(this);
        tabProfileButton.setOnClickListener(this);

        backButton.setOnClickListener(this);

        return view;
    }

    /**
     * Marks the fragment to refresh its posts on resume
     *
     * @param view the created view
     * @param savedInstanceState bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set for every new view and cleared only in onDestroy, so each onResume while the
        // fragment lives starts a full refresh.
        needsRefresh = true;
    }

    /**
     * Logs the page view of the current filter and refreshes if needed
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each of the three filters logs its own page name to analytics, to the tracker and to the
        // activity message. An empty filter logs nothing.
        if (filter.equals("popular")) {
            AnalyticsTracker.logPageView(
                    this.getContext(),
                    analytics,
                    "Feed: Popular"
            );

            if (getActivity() != null) {
                Tracker.trackView(getActivity().getBaseContext(), "Feed: Popular", "Feed: Popular");
                ((BaseActivity) getActivity()).showMessage("Feed: Popular");
            }
        } else if (filter.equals("last")) {
            AnalyticsTracker.logPageView(
                    this.getContext(),
                    analytics,
                    "Feed: Last"
            );

            if (getActivity() != null) {
                Tracker.trackView(getActivity().getBaseContext(), "Feed: Last", "Feed: Last");
                ((BaseActivity) getActivity()).showMessage("Feed: Last");
            }
        } else if (filter.equals("premium")) {
            AnalyticsTracker.logPageView(
                    this.getContext(),
                    analytics,
                    "Feed Exclusive"
            );

            if (getActivity() != null) {
                Tracker.trackView(getActivity().getBaseContext(), "Feed Exclusive", "Feed Exclusive");
                ((BaseActivity) getActivity()).showMessage("Feed Exclusive");
            }
        }

        // The refresh comes after the page view is logged.
        if (needsRefresh) {
            startRefresh();
        }
    }

    /**
     * Clears the pending subscriptions
     */
    @Override
    public void onDestroy() {
        needsRefresh = false;
        // cleans callbacks when the view is destroyed
        disposables.clear();

        super.onDestroy();
    }

    /**
     * Requests posts
     *
     * @param complete if should be handled as a complete refresh
     */
    public final void loadPosts(final boolean complete) {
        // A full refresh sends a null cursor to fetch the first page; otherwise the last received
        // post date is sent.
        String lastDate = this.lastDate;
        if (complete) {
            lastDate = null;
        }

        Disposable d;

        if (filter.equals("popular")) {
            // Both callbacks get the same complete flag, so a full refresh resets the adapter
            // before adding posts.
            d = voteRepository.loadPopularFeed(lastDate, complete)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<List<FeedPost>>() {
                        @Override
                        public void accept(List<FeedPost> feedPosts) throws Exception {
                            onPostsLoaded(feedPosts, complete);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onLoadError(throwable);
                        }
                    });
        } else {
            // Every filter other than "popular", including "premium", loads through loadFeedPosts.
            d = voteRepository.loadFeedPosts(lastDate, complete)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<List<FeedPost>>() {
                        @Override
                        public void accept(List<FeedPost> feedPosts) throws Exception {
                            onPostsLoaded(feedPosts, complete);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onLoadError(throwable);
                        }
                    });
        }

        // Kept so that onDestroy can dispose the request.
        disposables.add(d);
    }

    /**
     * Navigates to the previous fragment
     */
    public final void goBack() {
        // Without a fragment manager, the back action does nothing.
        if(getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Stops the refresh animation and hides the loading indicator
     */
    public final void stopLoading() {
        // Clearing loading lets onScroll request the next page again.
        loading = false;
        feedListRefresh.setRefreshing(false);
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }
    
    public final void onPostsLoaded(List<FeedPost> receivedPosts, boolean restart) {
        // This always takes the latest-feed map, whatever the filter; the adapter is fed
        // receivedPosts, not this map.
        posts = voteRepository.getFeedPosts();
        
        // A null or empty page leaves the adapter and lastDate unchanged, so the next scroll near
        // the end asks again with the same cursor.
        if (receivedPosts != null && !receivedPosts.isEmpty()) {
            if (restart) {
                // Only a full refresh clears existing rows; a scroll page is appended.
                adapter.reset();
            }
            
            adapter.populateWithAds(receivedPosts, filter);
            adapter.notifyDataSetChanged();
            // sets the date of the last post in list
            lastDate = receivedPosts.get(receivedPosts.size() - 1).getDate();
        }
        
        stopLoading();
    }
    
    /**
     * Does the same cleanup as stopLoading, then hands the error to the presenter.
     */
    public final void onLoadError(Throwable throwable) {
        feedListRefresh.setRefreshing(false);
        loading = false;
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        
        presenter.accept(throwable);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // not used
    }

    /**
     * Requests more posts when the end of the list is near
     *
     * @param absListView the list view
     * @param firstVisibleItem first visible item
     * @param visibleItemCount visible items count
     * @param totalItemCount total items count
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Paging starts only once the list, footer included, has at least 50 items.
        final int MIN_VISIBLE_ITEMS = 50;

        // load more when near the end of a long enough list
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 5 &&
                totalItemCount >= MIN_VISIBLE_ITEMS;

        // The loading flag stops repeated scroll callbacks from starting a second request before
        // this one finishes.
        if (!this.loading && loadMore) {
            this.loading = true;

            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.startAnimation(this.loadingAnimation);
            
            loadPosts(false);
        }
    }

    /**
     * Subscribed to the consent event. Refreshes the list
     *
     * @param consentRequest consent event
     */
    @Subscribe
    public void onConsentReceivedEvent(LoginEvent consentRequest) {
        // adapter is null until onCreateView has run, so an event arriving earlier is ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Communities message notification has arrived
     *
     * @param event the received message event
     */
    @Subscribe
    public void onCommunitiesMessageReceivedEvent(LiveEvent event) {
        // The false flag is passed straight to FeedFragment2's handler.
        super.handleLiveEvent(event, false);
    }

    /**
     * Shows the communities message notification icon
     *
     * @param event the notification event
     */
    @Subscribe
    public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
        // The icon is only shown here; this class never hides it.
        communitiesMessageNotification.setVisibility(View.VISIBLE);
    }

    /**
     * Fired when a ListView holder with the contestant image or name is pressed
     *
     * @param view the pressed view
     */
    public final void openContestant(View view) {
        // The tag is read as a contestant id. Nothing opens for an empty id or one missing from
        // the cached contestants.
        String contestant = (String) view.getTag();

        if (!TextUtils.isEmpty(contestant) && contestants.containsKey(contestant)) {
            Bundle args = new Bundle();

            args.putString("contestantId", contestant);

            Fragment contestantFragment = new ContestantFragment();
            contestantFragment.setArguments(args);

            openFragment(contestantFragment);
        }
    }

    /**
     * Opens the fragment associated to the selected post
     *
     * @param post the selected feed post
     */
    public void openPost(FeedPost post, boolean isCheckExpireDateActive) {
        // Posts without an id are ignored.
        if (post == null || post.getId() == null) {
            return;
        }

        if (isCheckExpireDateActive) {
            // Any failure while parsing, such as a null or differently formatted expire date, is
            // swallowed, and the post opens as if it had not expired.
            try {
                // Create a SimpleDateFormat object to parse the date string
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date expiry = dateFormat.parse(post.getExpireDate());
                // Formatting and re-parsing now drops milliseconds. For example, an expiry of
                // 12:00:00 and a current time of 12:00:00.700 compare equal.
                Date now = dateFormat.parse(dateFormat.format(new Date()));

                // A difference of zero counts as expired, so a post expiring in the current second
                // is blocked.
                if (expiry.getTime() - now.getTime() <= 0) { //expired
                    // The toast and early return happen only with a context; without one the post
                    // still opens.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), TokenUtils.getTokenOrDefault(settingsProvider,"POST_EXPIRED_ALERT", getResources().getString(R.string.POST_EXPIRED_ALERT)), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

            } catch (Exception ignored) {
            }
        }

        String postId = post.getId();

        if (!TextUtils.isEmpty(postId)) {
            Bundle args = new Bundle();

            args.putString("postId", postId);
            // The post screen gets the same filter as this list.
            args.putString("filter", filter);

            Fragment postFragment = new FeedPostFragment();
            postFragment.setArguments(args);

            openFragment(postFragment);
        }
    }

    /**
     * Starts the refresh animation and marks the loading process
     */
    public final void startRefresh() {
        // Posting defers the work to the refresh layout's message queue, so it runs after the
        // current call returns.
        feedListRefresh.post(new Runnable() {
            @Override
            public void run() {
                feedListRefresh.setRefreshing(true);
                // Marking loading here stops onScroll from requesting a page during the full
                // refresh.
                loading = true;

                // Passing true makes the request start from the first page and reset the adapter.
                loadPosts(true);
            }
        });
    }

    /**
     * Handles click events
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // Only the back button is handled here. The tab buttons fall through to FeedFragment2.
        switch (v.getId()) {
            case R.id.backButton:
                goBack();
                break;

            default:
                // The tab buttons and any other view ids are handled by FeedFragment2.
                super.onClick(v);
        }
    }
}
