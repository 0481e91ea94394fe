/*
 * Shows the premium feed as a list with a horizontal filter strip, pull-to-refresh and paging as
 * the user nears the bottom. onCreateView binds the views and seeds the adapter with the posts the
 * repository already caches, onViewCreated sets viewCreated, and each onResume then loads the
 * filters; both the success path (onFiltersLoaded) and the failure path end in reloadFeed.
 * reloadFeed and onScroll call loadPosts, which requests a page from the repository and passes the
 * result to onPostsLoaded or onPostsLoadFailed, each of which clears the loading state.
 * filterType, lastPostDate and loadingMore are shared by these paths, and selectFilter changes
 * filterType and reloads.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.base2.FeedFragment2;
import app.events.LoginEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.FeedFilter;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantFragment;
import pt.iol.bigbrother.ui.feed.adapters.FeedAdapter;
import pt.iol.bigbrother.ui.feed.adapters.FeedFilterAdapter;

public class FeedPremiumFragment extends FeedFragment2 implements View.OnClickListener, AbsListView.OnScrollListener {
    public FeedAdapter feedAdapter;
    public FeedFilterAdapter feedFilterAdapter;
    @BindView(R.id.backButton)
    public ImageView backButton;
    @BindView(R.id.communitiesMessageNotification)
    public ConstraintLayout communitiesMessageNotification;
    @BindView(R.id.feedFilter)
    public RecyclerView feedFilter;
    @BindView(R.id.feedList)
    public ListView feedList;
    @BindView(R.id.feedListRefresh)
    public SwipeRefreshLayout feedListRefresh;
    @BindView(R.id.feedTitle)
    public TextView feedTitle;
    public ImageView loadingImage;
    /**
     * Guards against overlapping page requests: reloadFeed and onScroll set it before loading, and
     * both the success and failure handlers clear it.
     */
    public boolean loadingMore = false;
    /**
     * Premium posts cached by the repository; their values seed the adapter in onCreateView.
     */
    public LinkedHashMap<String, FeedPost> postsById;
    @BindView(R.id.tabCommunitiesButton)
    public ConstraintLayout tabCommunitiesButton;
    @BindView(R.id.tabContestantsButton)
    public ConstraintLayout tabContestantsButton;
    @BindView(R.id.tabHomeButton)
    public ConstraintLayout tabHomeButton;
    @BindView(R.id.tabHomeImage)
    public ImageView tabHomeImage;
    @BindView(R.id.tabProfileButton)
    public ConstraintLayout tabProfileButton;
    @BindView(R.id.tabStoreButton)
    public ConstraintLayout tabStoreButton;
    /**
     * Date of the last post of the latest non-empty page, sent as the cursor for the next page; an
     * empty reload resets it to empty.
     */
    public String lastPostDate = "";
    /**
     * Cached contestants; openContestant only opens ids found here.
     */
    public LinkedHashMap<String, Contestant> contestantsById;
    /**
     * Type of the selected filter, sent with every feed request and compared against each filter
     * to mark the active one; it starts as the all-premium type that onFiltersLoaded always
     * inserts first.
     */
    public String filterType = "all_premium";
    /**
     * Set in onViewCreated and cleared in onDestroy; onResume loads filters only while it is true.
     */
    public boolean viewCreated = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_premium, container, false);
        ButterKnife.bind(this, view);

        tabHomeImage.setImageDrawable(getDrawable2(R.drawable.feed));

        if (this.isAppNotificationEnabled()) {
            communitiesMessageNotification.setVisibility(View.VISIBLE);
        }

        feedTitle.setTypeface(mediumFont);
        feedTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "EXCLUSIVES", getResources().getString(R.string.EXCLUSIVES)));

        // Starting from the repository's cached premium posts lets the list show content before
        // the first reload returns.
        postsById = voteRepository.getPremiumFeed();

        contestantsById = userRepository.getCachedContestants();

        feedAdapter =
                new FeedAdapter(getActivity(), this, R.layout.feed_post_header, new ArrayList<>(postsById.values()), "premium");

        feedList.setAdapter(feedAdapter);
        feedList.setOnScrollListener(this);

        // If the user swipes down on the list, reload the feed
        feedListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFeed();
            }
        });

        // Setup the loading footer
        View loadingFooter = inflater.inflate(R.layout.base_loading_footer, null, false);
        // The footer image is the paging spinner that onScroll starts and hideLoading or
        // onPostsLoadFailed stop and hide.
        loadingImage = loadingFooter.findViewById(R.id.loadingImage);
        feedList.addFooterView(loadingFooter);

        // Whenever we press a header on the feed
        feedAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContestant(view);
            }
        });

        // Set a horizontal layout manager for the recycler view
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // The filter adapter starts empty; onFiltersLoaded fills it once the filters arrive.
        feedFilterAdapter = new FeedFilterAdapter(getContext(), this, new ArrayList<>());

        if (feedFilter != null) {
            feedFilter.setLayoutManager(mLayoutManager);
            feedFilter.setAdapter(feedFilterAdapter);
        }

        //Listener to go to store
        this.tabStoreButton.setOnClickListener(this);

        //Listener to go to contestants
        this.tabContestantsButton.setOnClickListener(this);

        //Listener to go to home
        this.tabHomeButton.setOnClickListener(this);

        //Listener to go to communities
        this.tabCommunitiesButton.setOnClickListener(this);

        //Listener to go to profile
        this.tabProfileButton.setOnClickListener(this);

        //Listener to go to back button
        this.backButton.setOnClickListener(this);

        return view;
    }

    /**
     * A reload sends a null cursor so the repository starts from the newest posts; otherwise
     * lastPostDate asks for the page after the last one shown. The subscription is bound to the
     * fragment lifecycle and also kept in disposables, which onDestroy clears.
     */
    public final void loadPosts(final boolean isReload) {
        String lastDate = isReload ? null : lastPostDate;

        Disposable subscribe = voteRepository.loadPremiumFeed(filterType, lastDate, isReload)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<FeedPost>>() {
                    @Override
                    public void accept(List<FeedPost> posts) throws Exception {
                        onPostsLoaded(posts, isReload);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onPostsLoadFailed(throwable);
                    }
                });

        this.disposables.add(subscribe);
    }

    /**
     * The feed is reloaded whether or not the filters load: success goes through onFiltersLoaded,
     * which ends in reloadFeed, and failure calls reloadFeed directly with the current filterType.
     */
    public final void loadFilters() {
        Disposable subscribe = voteRepository
                .getFeedFilters()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<FeedFilter>>() {
                    @Override
                    public void accept(List<FeedFilter> filters) throws Exception {
                        onFiltersLoaded(filters);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        reloadFeed();
                    }
                });

        this.disposables.add(subscribe);
    }

    // Returns the user to the previous screen
    public final void goBack() {
        if (this.getFragmentManager() != null) {
            this.getFragmentManager().popBackStack();
        }
    }

    /**
     * Ends both kinds of loading at once: clears the paging guard, stops the pull-to-refresh
     * spinner if its view still exists, and hides the footer spinner.
     */
    public final void hideLoading() {
        loadingMore = false;

        if (feedListRefresh != null) {
            feedListRefresh.setRefreshing(false);
        }

        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * A non-empty result is appended (after a reset when reloading) and the cursor moves to the
     * last post's date; an empty reload clears the list and the cursor; an empty page load leaves
     * both unchanged. Example: a reload returning 20 posts resets the adapter, adds them and sets
     * lastPostDate to the date of the 20th.
     */
    public final void onPostsLoaded(List<FeedPost> posts, boolean isReload) {
        postsById = voteRepository.getPremiumFeed();

        if (posts != null && !posts.isEmpty()) {
            if (isReload) {
                feedAdapter.reset();
            }

            feedAdapter.populateWithAds(posts, "premium");

            feedAdapter.notifyDataSetChanged();

            lastPostDate = posts.get(posts.size() - 1).getDate();
        } else if (isReload) {
            feedAdapter.reset();

            feedAdapter.notifyDataSetChanged();

            lastPostDate = "";
        }

        // Runs on every path, so the spinners and the paging guard are always cleared after a
        // response.
        hideLoading();
    }

    /**
     * Clears the same loading state that hideLoading does, then passes the error to the presenter.
     */
    public final void onPostsLoadFailed(Throwable throwable) {
        if (feedListRefresh != null) {
            feedListRefresh.setRefreshing(false);
        }

        loadingMore = false;

        // Hide the loading spinner
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);

        presenter.accept(throwable);
    }

    /**
     * The incoming list is edited in place: an all-premium entry is inserted at index 0, the first
     * entry typed timeline_premium_videos is dropped, and each remaining entry is marked active by
     * comparing its type with filterType.
     */
    public final void onFiltersLoaded(List<FeedFilter> filters) {
        feedFilterAdapter.clearFilters();

        // A null or empty list becomes a new list so the all-premium entry can still be added and
        // shown.
        if (filters == null || filters.isEmpty()) {
            filters = new ArrayList<>();
        }

        filters.add(0, new FeedFilter("all_premium", TokenUtils.getTokenOrDefault(settingsProvider, "ALL_PREMIUM", getResources().getString(R.string.ALL_PREMIUM)), false));

        for (FeedFilter filter : filters) {
            if ("timeline_premium_videos".equals(filter.getType())) {
                // Breaking straight after the removal ends the loop before the iterator advances
                // past the change, so only one such entry is removed.
                filters.remove(filter);
                break;
            }
        }

        // Exactly the entry whose type equals filterType is marked active. filterType may be
        // null when a filter without a type was selected.
        for (FeedFilter filter : filters) {
            filter.setActive(TextUtils.equals(filterType, filter.getType()));
        }

        feedFilterAdapter.setFilters(filters);
        feedFilterAdapter.notifyDataSetChanged();

        reloadFeed();
    }

    /**
     * The contestant id comes from the tapped view's tag; taps with no tag, an empty tag or an id
     * missing from the cached contestants do nothing.
     */
    public final void openContestant(View view) {
        String contestantId = (String) view.getTag();

        if (!TextUtils.isEmpty(contestantId) && contestantsById.containsKey(contestantId)) {
            Bundle arguments = new Bundle();
            arguments.putString("contestantId", contestantId);

            ContestantFragment fragment = new ContestantFragment();
            fragment.setArguments(arguments);

            openFragment(fragment);
        }
    }

    // Handles the tap click events
    @Override
    public void onClick(View v) {
        // Only the back button is handled here; every other view, including the tab buttons, goes
        // to the base class.
        int id = v.getId();

        if (id != R.id.backButton) {
            super.onClick(v);
        } else {
            goBack();
        }
    }

    @Subscribe
    public void onCommunitiesMessageReceivedEvent(LiveEvent event) {
        super.handleLiveEvent(event, false);
    }

    /**
     * Shows the communities badge when new messages arrive; nothing in this class hides it again.
     */
    @Subscribe
    public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
        communitiesMessageNotification.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onConsentReceivedEvent(LoginEvent event) {
        // The null check covers a login event arriving before onCreateView has built the adapter.
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are disposed and feedListRefresh and feedFilter are nulled here, which
        // is why hideLoading, onPostsLoadFailed and reloadFeed's posted task check feedListRefresh
        // for null.
        super.onDestroy();

        viewCreated = false;

        disposables.clear();

        feedListRefresh = null;

        this.feedFilter = null;
    }

    /**
     * Logs the page view, then reloads filters, and through them the feed, on every resume once
     * the view exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.logPageView(getContext(), this.analytics, "Feed Exclusive");

        if (getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Feed Exclusive", "Feed Exclusive");
            ((BaseActivity) getActivity()).showMessage("Feed Exclusive");
        }

        if (viewCreated) {
            loadFilters();
        }
    }

    /**
     * With 60 items and 10 visible starting at index 45, 45 + 10 = 55 reaches 60 − 5 = 55, so a
     * page loads; starting at 44 gives 54 and nothing happens. A list with fewer than 50 rows
     * never pages.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If loading is not already happening, the list has at least 50 items and we are near the bottom
        if (!loadingMore && totalItemCount >= 50 && firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
            loadingMore = true;

            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.startAnimation(loadingAnimation);

            loadPosts(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
    }

    /**
     * With validation on, the expiry date is parsed as a UTC date-time without zone, and the
     * current time is formatted and reparsed the same way so both drop milliseconds; an expiry at
     * or before now shows a toast and stops. Any parse failure is swallowed and the post opens
     * anyway.
     */
    public void openPost(FeedPost post, boolean expiredPostValidate) {
        if (post != null && post.getId() != null) {
            // Check if the post has expired only if we need
            if (expiredPostValidate) {
                try {
                    SimpleDateFormat isoDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    isoDateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));

                    Date postExpireDate = isoDateFormat1.parse(post.getExpireDate());
                    Date now = isoDateFormat1.parse(isoDateFormat1.format(new Date()));
                    long differenceInMilis = postExpireDate.getTime() - now.getTime();

                    if (differenceInMilis <= 0 && getContext() != null) {
                        Toast.makeText(
                                getContext(),
                                TokenUtils.getTokenOrDefault(
                                        settingsProvider, "POST_EXPIRED_ALERT",
                                        getResources().getString(R.string.POST_EXPIRED_ALERT)),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception ignored) {

                }
            }

            String postId = post.getId();

            if (!TextUtils.isEmpty(postId)) {
                Bundle arguments = new Bundle();
                // The post screen receives the post id and the fixed filter value premium.
                arguments.putString("postId", postId);
                arguments.putString("filter", "premium");

                FeedPostFragment fragment = new FeedPostFragment();
                fragment.setArguments(arguments);

                openFragment(fragment);
            }
        }
    }

    /**
     * Posting to the refresh view runs the reload on the UI thread after the current work; it
     * shows the spinner, blocks paging through loadingMore and requests the first page.
     */
    public final void reloadFeed() {
        feedListRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (feedListRefresh != null) {
                    feedListRefresh.setRefreshing(true);
                }

                loadingMore = true;

                loadPosts(true);
            }
        });
    }

    /**
     * Scrolls back to the top, marks the filter active, logs a page view named after its type (for
     * type X, "Feed Exclusive - X"; the plain name when the type is null), then reloads with the
     * new filterType. A null filter is ignored.
     */
    public void selectFilter(FeedFilter filter) {
        if (filter != null) {
            feedList.setSelection(0);

            feedFilterAdapter.setActiveType(filter.getType());
            feedFilterAdapter.notifyDataSetChanged();

            filterType = filter.getType();

            if (filterType != null) {
                AnalyticsTracker.logPageView(getContext(), this.analytics, "Feed Exclusive - " + filterType);

                if (getActivity() != null) {
                    Tracker.trackView(getActivity().getBaseContext(), "Feed Exclusive - " + filterType, "Feed Exclusive - " + filterType);
                    ((BaseActivity) getActivity()).showMessage("Feed Exclusive - " + filterType);
                }
            } else {
                AnalyticsTracker.logPageView(getContext(), this.analytics, "Feed Exclusive");

                if (getActivity() != null) {
                    Tracker.trackView(getActivity().getBaseContext(), "Feed Exclusive", "Feed Exclusive");
                    ((BaseActivity) getActivity()).showMessage("Feed Exclusive");
                }
            }

            reloadFeed();
        }
    }

    /**
     * Scroll state changes need no handling; paging is driven by onScroll alone.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
