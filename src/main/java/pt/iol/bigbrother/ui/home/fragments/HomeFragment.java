/*
 * Runs the home screen. A cached HomeModel is drawn into a sectioned ListView through HomeAdapter,
 * then reloaded from voteRepository on resume and on pull-to-refresh, and the list is rebuilt in
 * the fixed order held by sectionNames. Deep-link actions, the poll, post and contestant openers
 * and the live-show entry all follow one pattern: an Rx call composed with bindToLifecycle, its
 * Disposable kept in disposables, and the result turned into a fragment, an activity start, a
 * Toast or a GenericDialogFragment. Several entry points check Profile.isSubscribed and otherwise
 * show an upsell dialog. The show field is shared between populateHomeItems and watchLiveShow.
 */
package pt.iol.bigbrother.ui.home.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.base.BaseActivity;
import app.events.LoginEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.base2.FeedFragment2;
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.events.store.LoadingState;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.Featured;
import pt.iol.bigbrother.core.api.model.home.HomeItem;
import pt.iol.bigbrother.core.api.model.home.HomeModel;
import pt.iol.bigbrother.core.api.model.show.ShowChat;
import pt.iol.bigbrother.core.api.model.show.TVShow;
import pt.iol.bigbrother.core.api.model.task.PollResult;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.JWPlayerActivity;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.ShowActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.community.fragments.CommunitiesFragment;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantFragment;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantsFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;
import pt.iol.bigbrother.ui.home.adapters.HomeAdapter;
import pt.iol.bigbrother.ui.profile.fragments.ProfileWebpageFragment;
import pt.iol.bigbrother.ui.question.fragments.QuestionFragment;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksPollDetailFragment;

/**
 * Fields such as voteRepository, navigationManager, profileManager, gson, disposables, eventBus,
 * presenter and settingsProvider, and methods such as openFragment and bindToLifecycle, are used
 * here without being declared, so they come from FeedFragment2 or its ancestors. Implementing
 * OnClickListener lets onCreateView register this fragment on the tab buttons.
 */
public class HomeFragment extends FeedFragment2 implements View.OnClickListener {

    @BindView(R.id.home_list)
    public ListView homeList;

    /**
     * Pull-to-refresh container. refreshHome turns its spinner on, and stopRefreshing or
     * handleHomeError turns it off. The null checks on it guard calls that arrive after onDestroy.
     */
    @BindView(R.id.home_list_refresh)
    public SwipeRefreshLayout homeListRefresh;

    /**
     * Label whose text is looked up under the ACCESS_VIP key and upper-cased in onCreateView. Its
     * clicks reach onClick like the tab buttons.
     */
    @BindView(R.id.tvi_reality_button)
    public TextView tviRealityButton;

    @BindView(R.id.tab_store_button)
    public ConstraintLayout tabStoreButton;

    @BindView(R.id.tab_contestants_button)
    public ConstraintLayout tabContestantsButton;

    @BindView(R.id.tab_communities_button)
    public ConstraintLayout tabCommunitiesButton;

    @BindView(R.id.tab_profile_button)
    public ConstraintLayout tabProfileButton;

    @BindView(R.id.tab_home_button)
    public ConstraintLayout tabHomeButton;

    /**
     * Icon of the home tab, set to the feed drawable each time the view is created.
     */
    @BindView(R.id.tab_home_image)
    public ImageView tabHomeImage;

    /**
     * Badge made visible when isAppNotificationEnabled is true at view creation, or when a
     * NewMessagesEvent arrives. Nothing in this class hides it again.
     */
    @BindView(R.id.communities_message_notification)
    public ConstraintLayout communitiesMessageNotification;

    /**
     * Holds the list rows. populateHomeItems resets and refills it, and onDestroy releases its
     * feeds and timers before nulling it, which is why most uses check it for null first.
     */
    public HomeAdapter adapter;
    /**
     * Fixed section order for populateHomeItems. Each id matches one switch case there, so
     * reordering this list reorders the home screen. An id without a matching case adds no row and
     * only triggers a notify.
     */
    public List<String> sectionNames;
    /**
     * Set in onViewCreated and cleared in onDestroy. onResume calls refreshHome only while it is
     * true, so a reload is attempted only once the bound views exist.
     */
    public boolean viewCreated = false;
    /**
     * Last known show. populateHomeItems sets it when the model carries a show with a non-empty
     * date, and watchLiveShow sets it from fetchLiveShow before reading it back through getShow.
     */
    public TVShow show;

    /**
     * May return null until a model with a dated show, or a fetchLiveShow result, has been
     * received.
     */
    public TVShow getShow() {
        return show;
    }

    /**
     * Inflates and binds the layout, builds sectionNames, attaches an empty HomeAdapter, draws any
     * cached model at once and wires the listeners. The network reload is not started here; it
     * comes from onResume once viewCreated is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        // Binding must come before any bound field is touched below, since each one is null until
        // this call.
        ButterKnife.bind(this, view);

        tabHomeImage.setImageDrawable(getDrawable2(R.drawable.feed));
        tviRealityButton.setTypeface(mediumFont);
        // The text is looked up through TokenUtils.getTokenOrDefault with the ACCESS_VIP key and
        // the bundled string resource as the default. The result is upper-cased with the device
        // default locale.
        tviRealityButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "ACCESS_VIP", getResources().getString(R.string.ACCESS_VIP)).toUpperCase());

        // Only shows the badge here. When notifications are not enabled, the badge keeps whatever
        // visibility the layout gives it.
        if (isAppNotificationEnabled()) {
            communitiesMessageNotification.setVisibility(View.VISIBLE);
        }

        // Built before the adapter is filled, because populateHomeItems iterates this list. A new
        // list is made on every view creation, so the order cannot drift between rebuilds.
        sectionNames = new ArrayList<>();
        sectionNames.add("featured");
        sectionNames.add("show");
        sectionNames.add("feed_premium");
        sectionNames.add("poll");
        sectionNames.add("ad");
        sectionNames.add("contestant_nominated");
        sectionNames.add("contestant");
        sectionNames.add("feed_popular");
        sectionNames.add("feed_last");
        sectionNames.add("dummy");

        // The adapter starts with an empty list and receives this fragment and
        // R.layout.home_featured. Rows arrive only through populateHomeItems.
        adapter = new HomeAdapter(getActivity(), this, R.layout.home_featured, new ArrayList<>());
        homeList.setAdapter(adapter);

        // A swipe runs the same path as a resume: the spinner is turned on, then loadHomeModel is
        // called.
        homeListRefresh.setOnRefreshListener(() -> {
            refreshHome();
        });

        // A cached model, if the repository holds one, is drawn synchronously so the list is not
        // blank while loadHome runs. A null result leaves the list empty until the reload emits.
        HomeModel model = voteRepository.getHome();
        if (model != null) {
            populateHomeItems(model);
        }
        // Every registered click, tviRealityButton included, lands in onClick, which passes all
        // ids to the superclass.
        tabStoreButton.setOnClickListener(this);
        tabContestantsButton.setOnClickListener(this);
        tabCommunitiesButton.setOnClickListener(this);
        tabProfileButton.setOnClickListener(this);
        tviRealityButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated so the flag is true only once the view exists. The next
        // onResume will then refresh.
        viewCreated = true;
    }

    /**
     * Rebuilds the whole list from a model. It clears the adapter, walks sectionNames in order and
     * appends zero or more HomeItem rows per section, notifying the adapter after each one. A null
     * model leaves the current rows as they are, but the spinner is still stopped, so both the
     * cached path and the loadHome success path end with refreshing off.
     */
    public final void populateHomeItems(HomeModel model) {
        if (model != null) {
            if (adapter != null) {
                // Reset comes first so a reload replaces the rows instead of appending to them.
                // Without it, every refresh would repeat each section below the old ones.
                adapter.reset();
            }

                // Iteration order is the display order. For example, featured rows always come
                // before the show row, and the feed_last list sits just above the dummy row.
                for (String sectionId : sectionNames) {
                    switch (sectionId) {
                        // A show row needs a show with a non-empty date string. In that case the
                        // show is also kept in the show field; an undated show leaves the previous
                        // field value in place.
                        case "show":
                            if (model.getShow() != null && model.getShow().getDate() != null && !model.getShow().getDate().isEmpty()) {
                                if (adapter != null) {
                                    adapter.addItem(new HomeItem("show"));
                                    adapter.notifyDataSetChanged();
                                }
                                this.show = model.getShow();
                            }
                            break;
                        case "featured":
                            // The featured rows receive the raw JSON list as is. The feed_premium
                            // case below parses the same list again to build its highlight rows.
                            if (model.getFeaturedList() != null && model.getFeaturedList().size() > 0) {
                                if (adapter != null) {
                                    adapter.addItem(new HomeItem(model.getFeaturedList(), "featured"));
                                }
                            }
                            break;
                        case "feed_last":
                            // As with featured, poll, feed_premium and feed_popular, this section
                            // is skipped entirely when its list is null or empty.
                            if (model.getFeedLastList() != null && model.getFeedLastList().size() > 0) {
                                if (adapter != null) {
                                    adapter.addItem(new HomeItem(model.getFeedLastList(), "feed_last"));
                                }
                            }
                            break;
                        case "poll":
                            if (model.getPollList() != null && model.getPollList().size() > 0) {
                                if (adapter != null) {
                                    adapter.addItem(new HomeItem(model.getPollList(), "poll"));
                                }
                            }
                            break;
                        // This case can emit several rows: the premium feed row, then highlight
                        // rows built from the featured list.
                        case "feed_premium":
                            if (model.getFeedPremium() != null && model.getFeedPremium().size() > 0) {
                                if (adapter != null) {
                                    adapter.addItem(new HomeItem(model.getFeedPremium(), "feed_premium"));
                                }
                            }
                            if (model.getFeaturedList() != null && model.getFeaturedList().size() > 0) {
                                // The TypeToken keeps List<Featured> past type erasure, so Gson
                                // builds Featured elements instead of generic maps.
                                Type collectionType = new TypeToken<List<Featured>>(){}.getType();
                                List<Featured> featuredList = gson.fromJson(model.getFeaturedList(), collectionType);
                                // This break leaves the switch, not the for loop. The
                                // notifyDataSetChanged after the switch still runs, and the next
                                // section follows as usual.
                                if (featuredList == null || featuredList.isEmpty()) break;
                                Featured featured_videos = null;
                                // Without a profile the user counts as unsubscribed, so the
                                // subscription highlights below stay eligible.
                                boolean has_subscription = false;

                                Profile profile = profileManager.getProfile();
                                if (profile != null) {
                                    has_subscription = profile.isSubscribed();
                                }

                                // The first home_send_videos entry, if any, is placed ahead of
                                // every other highlight with its flag false, wherever it sits in
                                // the list. Later entries with that action are skipped by the
                                // second loop.
                                for (Featured featured : featuredList) {
                                    if ("home_send_videos".equals(featured.getAction())) {
                                        featured_videos = featured;
                                        break;
                                    }
                                }
                                if (featured_videos != null && adapter != null) {
                                    adapter.addItem(new HomeItem(featured_videos, "highlight", false));
                                }
                                // first is true only for the first highlight the filter accepts.
                                // The videos highlight added above does not use it up.
                                boolean first = true;
                                for (Featured featured : featuredList) {
                                    if ("home_send_videos".equals(featured.getAction())) continue;
                                    // Accepted actions are home_send_phrases, store_credits,
                                    // anything starting with webpage_inside_big, and
                                    // store_subscription or store_subscription_dcb for
                                    // non-subscribers only. Example: for a subscriber, actions
                                    // [store_credits, home_send_videos, store_subscription] give
                                    // the videos row with false, then store_credits with true;
                                    // store_subscription is dropped.
                                    if ("home_send_phrases".equals(featured.getAction()) || ("store_credits").equals(featured.getAction()) || (featured.getAction() != null && featured.getAction().startsWith("webpage_inside_big")) ||
                                        (!has_subscription && (("store_subscription").equals(featured.getAction()) || ("store_subscription_dcb").equals(featured.getAction())))) {
                                        if (adapter != null) {
                                            adapter.addItem(new HomeItem(featured, "highlight", first));
                                        }
                                        first = false;
                                    }
                                }
                            }
                            break;
                        // The ad and dummy rows are added on every rebuild, whatever the model
                        // contains.
                        case "ad":
                            if (adapter != null) {
                                adapter.addItem(new HomeItem("ad"));
                            }
                            break;
                        // Parses the contestant JSON array and keeps only nominees, skipping null
                        // elements. No row is added when no nominee remains after filtering.
                        case "contestant_nominated":
                            if (model.getContestantList() != null && model.getContestantList().size() > 0) {
                                List<Contestant> contestantList = new ArrayList<>();
                                JsonArray contestantListArray = model.getContestantList();
                                if (contestantListArray != null)
                                {
                                    Type collectionType = new TypeToken<List<Contestant>>(){}.getType();
                                    List<Contestant> contestants = gson.fromJson(contestantListArray, collectionType);
                                    if (contestants != null)
                                    {
                                        for (Contestant contestant : contestants)
                                        {
                                            if (contestant == null)
                                            {
                                                continue;
                                            }
                                            if (contestant.isNominee())
                                            {
                                                contestantList.add(contestant);
                                            }
                                        }
                                    }
                                }

                                if (contestantList.size() > 0) {
                                    if (adapter != null) {
                                        adapter.addItem(new HomeItem(contestantList, "contestant_nominated"));
                                    }
                                }
                            }
                            break;
                        // Uses the same parse as the nominated case but keeps contestants that are
                        // neither nominees nor expelled. Unlike that case, the row is added even
                        // when the filtered list is empty, for example when every contestant is a
                        // nominee.
                        case "contestant":
                            if (model.getContestantList() != null && model.getContestantList().size() > 0) {
                                List<Contestant> contestantList = new ArrayList<>();
                                JsonArray contestantListArray = model.getContestantList();
                                if (contestantListArray != null)
                                {
                                    Type collectionType = new TypeToken<List<Contestant>>(){}.getType();
                                    List<Contestant> contestants = gson.fromJson(contestantListArray, collectionType);
                                    if (contestants != null)
                                    {
                                        for (Contestant contestant : contestants)
                                        {
                                            if (contestant == null)
                                            {
                                                continue;
                                            }
                                            if (!contestant.isNominee())
                                            {
                                                if (!contestant.isExpel()) {
                                                    contestantList.add(contestant);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (adapter != null) {
                                    adapter.addItem(new HomeItem(contestantList, "contestant"));
                                }
                            }
                            break;
                        case "feed_popular":
                            if (model.getFeedPopularList() != null && model.getFeedPopularList().size() > 0) {
                                if (adapter != null) {
                                    adapter.addItem(new HomeItem(model.getFeedPopularList(), "feed_popular"));
                                }
                            }
                            break;
                        case "dummy":
                            if (adapter != null) {
                                adapter.addItem(new HomeItem("dummy"));
                            }
                            break;
                    }
                    // Runs once after each section id. The show case also notifies inside its own
                    // branch, so that section gets two notifications.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
        }
        // Also runs for a null model, so the spinner started by refreshHome is turned off on that
        // path as well.
        stopRefreshing();
    }



    /**
     * Has no cases of its own. Every view id goes to the superclass handler, including the tab
     * buttons and tviRealityButton registered in onCreateView.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            default:
                super.onClick(view);
                break;

        }
    }

    /**
     * Logs a Home page view through AnalyticsTracker and the imported Tracker, may show an
     * interstitial, then reloads the home data if the view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logPageView(getContext(), analytics, "Home");

        if (getActivity() != null) {
            // The host activity must be a BaseActivity, because showMessage is reached through a
            // cast.
            Tracker.trackView(getActivity().getBaseContext(), "Home", "Home");
            ((BaseActivity) getActivity()).showMessage("Home");
        }

        // The interstitial is shown only when the stored consent flag is true and MainActivity
        // already holds an ad. This cast requires the host to be a MainActivity.
        if (preferences != null && preferences.getBoolean("consent", false)) {
            if ((((MainActivity) getActivity()).interstitialAd) != null) {
                ((MainActivity) getActivity()).interstitialAd.show(getActivity());
            }
        }

        // Refreshing on each resume means that returning from another screen reloads the list from
        // the network.
        if (viewCreated) {
            refreshHome();
        }
    }

    /**
     * Posts to the refresh layout's message queue, so setRefreshing and the load run on the UI
     * thread after work already queued there. The spinner stays on until populateHomeItems or
     * handleHomeError turns it off.
     */
    public final void refreshHome() {
        homeListRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (homeListRefresh != null) {
                    homeListRefresh.setRefreshing(true);
                }
                loadHomeModel();
            }
        });
    }

    /**
     * Subscribes to voteRepository.loadHome, composed with bindToLifecycle. Success rebuilds the
     * list through populateHomeItems and failure goes to handleHomeError. The Disposable is kept
     * in disposables, which onDestroy clears.
     */
    public final void loadHomeModel() {
        Disposable disposableFeedUpdated = voteRepository.loadHome()
                .compose(bindToLifecycle())
                .subscribe(
                        this::populateHomeItems,
                        this::handleHomeError
                );
        disposables.add(disposableFeedUpdated);
    }

    /**
     * The null check covers calls made after onDestroy has cleared the field.
     */
    public final void stopRefreshing() {
        if (homeListRefresh != null) {
            homeListRefresh.setRefreshing(false);
        }
    }

    /**
     * Stops the spinner, then passes the error to the inherited presenter. The poll deep link
     * reuses it as its error handler, so a failed task fetch is reported the same way as a failed
     * home load.
     */
    public final void handleHomeError(Throwable error) {
        if (homeListRefresh != null) {
            homeListRefresh.setRefreshing(false);
        }
        presenter.accept(error);
    }


    /**
     * Dispatches on the text before the first slash and uses the rest as an id or as a URL,
     * depending on the action. Example: post/123 loads and opens post 123, and question opens the
     * question dialog. A null or empty link does nothing.
     */
    public void handleDeepLink(String deepLink) {
        String action = null;
        if (deepLink != null && !deepLink.isEmpty()) {
            // A link with no slash is its own action, since split then returns the whole string as
            // split[0].
            String[] split = deepLink.split("/");
            action = split[0];
            // Vote links have the form vote_<pollId>_option_<contestantId>
            if (action.startsWith("vote_")) {
                // Example: vote_42_option_7 splits on vote_ into an empty string and 42_option_7,
                // then on _option_ into pollId 42 and contestant id 7. A vote link then also
                // reaches the switch below, where it matches no case.
                String[] split2 = deepLink.split("vote_");
                if (split2.length > 1) {
                    String[] split3 = split2[1].split("_option_");
                    if (split3.length > 1) {
                        String pollId = split3[0];
                        String voteContestantId = split3[1];
                        if (pollId != null && !pollId.isEmpty()) {
                            // The task is fetched fresh so the vote limit is checked against
                            // current counts. Errors are only logged.
                            Disposable disposablePolls = navigationManager.fetchTask(pollId)
                                    .compose(bindToLifecycle())
                                    .subscribe(
                                            task -> {
                                                if (task != null) {
                                                    // votesLeft matters only when the limit is positive.
                                                    // With a limit of 5 and 5 votes cast it is 0 and the
                                                    // toast is shown; a limit of 0 never blocks,
                                                    // whatever the count.
                                                    int votesLeft = task.getVoteLimit() - task.getVotedCount();
                                                    if (task.getVoteLimit() > 0 && votesLeft <= 0) {
                                                        Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        String pollVotedOptionId = "";
                                                        String pollVotedOptionText = "";
                                                        // The answer whose contestant equals the id from the
                                                        // link supplies the preselected option. When none
                                                        // matches, optionId and optionText keep their
                                                        // initial values.
                                                        for (PollResult answer : task.getAnswers()) {
                                                            if (voteContestantId.equals(answer.getContestant())) {
                                                                pollVotedOptionId = answer.getId();
                                                                pollVotedOptionText = answer.getText();
                                                                break;
                                                            }
                                                        }
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("pollId", pollId);
                                                        bundle.putString("optionId", pollVotedOptionId);
                                                        bundle.putString("optionText", pollVotedOptionText);
                                                        // The limit and count are passed only for limited
                                                        // polls, so the detail fragment receives them only
                                                        // when voteLimit is positive.
                                                        if (task.getVoteLimit() > 0) {
                                                            bundle.putInt("pollVoteLimit", task.getVoteLimit());
                                                            bundle.putInt("pollVotedCount", task.getVotedCount());
                                                        }
                                                        Fragment fragment = new TasksPollDetailFragment();
                                                        fragment.setArguments(bundle);
                                                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                                            // Added through a transaction tagged dialogFragment.
                                                            // commitAllowingStateLoss lets the commit go through
                                                            // even when the async result arrives after the
                                                            // activity has saved its state.
                                                            getActivity().getSupportFragmentManager().beginTransaction().add(fragment, "dialogFragment").commitAllowingStateLoss();
                                                        }
                                                    }
                                                }
                                            },
                                            error -> Log.e("HomeScreen", "error", error)
                                    );
                            disposables.add(disposablePolls);
                        }
                    }
                }
            }
            switch (action) {
                case "question":
                    onQuestionClick();
                    break;
                case "question_video":
                    onQuestionVideoClick();
                    break;
                case "contestants":
                case "exclusives":
                    // Any exception while creating or opening the contestants screen is ignored,
                    // so that case then leaves the current screen in place.
                    try {
                        Fragment fragment = new ContestantsFragment();
                        openFragment(fragment);
                    } catch (Exception ignore) {}
                    break;
                case "chat":
                    openFragment(new CommunitiesFragment());
                    break;
                case "subscription":
                    // Play services are checked only when an activity exists. Without them the
                    // store also gets votedShowAllPayments. Both branches set showSubscription.
                    if (getActivity() != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("votedShowAllPayments", true);
                        bundle.putBoolean("showSubscription", true);

                        Fragment fragment = new StoreFragment();
                        fragment.setArguments(bundle);
                        openFragment(fragment);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("showSubscription", true);

                        Fragment fragment = new StoreFragment();
                        fragment.setArguments(bundle);
                        openFragment(fragment);
                    }
                    break;
                case "store":
                    // Same rule as onGoToStoreEvent: a missing activity counts as having Play
                    // services, and only a failed check adds votedShowAllPayments.
                    if (getActivity() == null || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                        Fragment fragment = new StoreFragment();
                        openFragment(fragment);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("votedShowAllPayments", true);

                        Fragment fragment = new StoreFragment();
                        fragment.setArguments(bundle);
                        openFragment(fragment);
                    }
                    break;
                case "poll_rect":
                case "polls":
                case "poll":
                    // Fetches all tasks and keeps those whose status is open. None gives a toast,
                    // exactly one opens its detail directly when voting is still allowed, and two
                    // or more open the TasksFragment list.
                    Disposable disposablePolls = navigationManager.fetchTasks()
                            .compose(bindToLifecycle())
                            .subscribe(
                                    tasks -> {
                                        if (tasks != null) {
                                            List<Task> activeTasks = new ArrayList<>();
                                            for (Task task : tasks) {
                                                if (task.getStatus().equals("open")) {
                                                    activeTasks.add(task);
                                                }
                                            }
                                            if (activeTasks.isEmpty()) {
                                                Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "POLL_NOT_AVAILABLE", getResources().getString(R.string.POLL_NOT_AVAILABLE)), Toast.LENGTH_SHORT).show();
                                            }
                                            else if (activeTasks.size() == 1) {
                                                Task task = activeTasks.get(0);
                                                // A single open poll can be opened when it allows
                                                // multiple votes, has free votes, or has no recorded
                                                // vote yet. Otherwise the already-voted toast is
                                                // shown. The vote-limit check then works as in the
                                                // vote link.
                                                if (task.isMultiple() || task.isFreeVotes() || task.getVoted() == null) {
                                                    int votesLeft = task.getVoteLimit() - task.getVotedCount();
                                                    if (task.getVoteLimit() > 0 && votesLeft <= 0) {
                                                        Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("pollId", task.getId());
                                                        if (task.getVoteLimit() > 0) {
                                                            bundle.putInt("pollVoteLimit", task.getVoteLimit());
                                                            bundle.putInt("pollVotedCount", task.getVotedCount());
                                                        }
                                                        Fragment fragment = new TasksPollDetailFragment();
                                                        fragment.setArguments(bundle);
                                                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                                            getActivity().getSupportFragmentManager().beginTransaction().add(fragment, "dialogFragment").commitAllowingStateLoss();
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "POLL_NOT_AVAILABLE_ALREADY_VOTED", getResources().getString(R.string.POLL_NOT_AVAILABLE_ALREADY_VOTED)), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else {
                                                // The bundle is empty, so TasksFragment gets no
                                                // flags here, unlike the results case.
                                                Bundle bundle = new Bundle();
                                                Fragment fragment = new TasksFragment();
                                                fragment.setArguments(bundle);
                                                openFragment(fragment);
                                            }
                                        }
                                    },
                                    this::handleHomeError
                            );
                    disposables.add(disposablePolls);
                    break;
                case "results":
                    // Passes onlyShowClosed as true to the same TasksFragment used for open polls.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("onlyShowClosed", true);
                    Fragment resultsFragment = new TasksFragment();
                    resultsFragment.setArguments(bundle);
                    openFragment(resultsFragment);
                    break;
                case "webpage_inside":
                    // Joins every segment after the action back together with slashes, so the
                    // target may itself contain slashes. Example: webpage_inside/a//b splits into
                    // webpage_inside, a, an empty string and b, and is rebuilt as a//b.
                    // String.split drops trailing empty strings, so a trailing slash is lost. An
                    // empty second segment skips the open.
                    String url = "";
                    if (split.length > 1 && !split[1].isEmpty()) {
                        for (int i = 1; i < split.length; i++) {
                            if (i == split.length -1) {
                                url = url + split[i];
                            }  else {
                                url = url + split[i] + "/";
                            }
                        }
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("webpage_url", url);

                        Fragment fragment = new ProfileWebpageFragment();
                        fragment.setArguments(bundle1);

                        openFragment(fragment);
                    }
                    break;
                case "extern":
                    // url is the variable declared in the webpage_inside case; it is in scope
                    // because all switch cases share one block. The same joining rule applies, and
                    // the result goes out in an ACTION_VIEW intent.
                    url = "";
                    if (split.length > 1 && !split[1].isEmpty()) {
                        for (int i = 1; i < split.length; i++) {
                            if (i == split.length - 1) {
                                url = url + split[i];
                            }  else {
                                url = url + split[i] + "/";
                            }
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                    break;
                case "post":
                    // refreshPost must succeed before the post screen opens. The emitted item is
                    // not read; the id from the link is used instead. A failure shows a long toast
                    // with the REGISTER_GENERIC_ERROR text.
                    if (split.length > 1 && !split[1].isEmpty()) {
                        Disposable disposableActivities = voteRepository.refreshPost(split[1])
                                .compose(bindToLifecycle())
                                .subscribe(
                                        item -> {
                                            // split is effectively final, so the lambda can still
                                            // read split[1] when the async result arrives.
                                            String id = split[1];
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("postId", id);
                                            bundle1.putString("detailType", "feed");

                                            Fragment fragment = new FeedPostFragment();
                                            fragment.setArguments(bundle1);
                                            openFragment(fragment);
                                        },
                                        error -> Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show()
                                );
                        disposables.add(disposableActivities);
                    }
                    break;
                // Subscribers get a progress event and a stream URL request. Non-subscribers get a
                // dialog that carries the featuredGetSubInfo action and Feed analytics labels as
                // arguments to GenericDialogFragment.
                case "live_tv":
                    Profile profile = profileManager.getProfile();
                    if (profile != null && profile.isSubscribed()) {
                        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
                        Disposable disposableLiveStream = streamService.getStreamUrl()
                                .compose(bindToLifecycle())
                                .subscribe(
                                        s -> {
                                            // A ScrollEvent is posted on both success and failure,
                                            // following the ShowProgressEvent posted before the
                                            // request.
                                            eventBus.post(new ScrollEvent());
                                            Intent intent = new Intent(getActivity(), JWPlayerActivity.class);
                                            intent.putExtra("video_id", "TVI_REALITY");
                                            intent.putExtra("video_url", s);
                                            intent.putExtra("is_stream", true);
                                            if (getActivity() != null) {
                                                getActivity().startActivity(intent);
                                            }
                                        },
                                        error -> {
                                            eventBus.post(new ScrollEvent());

                                            // On failure a single-button dialog is shown with a
                                            // dismissAction action and its title and text looked
                                            // up by token.
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "TVI_REALITY", getResources().getString(R.string.TVI_REALITY)));
                                            bundle1.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "STREAM_TITLE_NOT_PORTUGAL", getResources().getString(R.string.STREAM_TITLE_NOT_PORTUGAL)));
                                            bundle1.putString("dialogAction", "dismissAction");
                                            bundle1.putBoolean("dialogHideNegativeButton", true);
                                            GenericDialogFragment genericDialogFragment1 = new GenericDialogFragment();
                                            genericDialogFragment1.setArguments(bundle1);
                                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                                genericDialogFragment1.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                            }
                                        });
                        disposables.add(disposableLiveStream);
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                        bundle1.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "LIVE_TV_NOT_SUBSCRIBER", getResources().getString(R.string.LIVE_TV_NOT_SUBSCRIBER)));
                        bundle1.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
                        bundle1.putString("dialogAction", "featuredGetSubInfo");
                        bundle1.putString("dialogAnalyticsCategory", "Feed");
                        bundle1.putString("dialogAnalyticsPositiveAction", "buySubscriptionStream");
                        bundle1.putString("dialogAnalyticsNegativeAction", "cancelSubscriptionStream");
                        GenericDialogFragment genericDialogFragment1 = new GenericDialogFragment();
                        genericDialogFragment1.setArguments(bundle1);
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            genericDialogFragment1.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Follows the same fetch, limit check and detail-dialog path as the vote deep link, with no
     * option preselected. The pollId argument is taken from task.getId rather than from the
     * caller's string. Null or empty ids do nothing, and errors are only logged.
     */
    public void openPoll(String pollId) {
        if  (pollId != null && !pollId.isEmpty()) {
            Disposable disposablePolls = navigationManager.fetchTask(pollId)
                    .compose(bindToLifecycle())
                    .subscribe(
                            task -> {
                                if (task != null) {
                                    int votesLeft = task.getVoteLimit() - task.getVotedCount();
                                    if (task.getVoteLimit() > 0 && votesLeft <= 0) {
                                        Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("pollId", task.getId());
                                        if (task.getVoteLimit() > 0) {
                                            bundle.putInt("pollVoteLimit", task.getVoteLimit());
                                            bundle.putInt("pollVotedCount", task.getVotedCount());
                                        }
                                        Fragment fragment = new TasksPollDetailFragment();
                                        fragment.setArguments(bundle);
                                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                            getActivity().getSupportFragmentManager().beginTransaction().add(fragment, "dialogFragment").commitAllowingStateLoss();
                                        }
                                    }
                                }
                            },
                            error -> Log.e("HomeScreen", "error", error)
                    );
            disposables.add(disposablePolls);
        }
    }

    /**
     * A post already in voteRepository.getFeedPosts opens at once. Otherwise loadPost fetches it,
     * and the screen opens with the loaded post's id once a non-null result arrives. filter is
     * forwarded unchanged in both cases.
     */
    public void openPost(String id, String filter) {
        if (!TextUtils.isEmpty(id)) {
            if (voteRepository.getFeedPosts().containsKey(id)) {
                Bundle bundle = new Bundle();
                bundle.putString("postId", id);
                bundle.putString("filter", filter);

                Fragment fragment = new FeedPostFragment();
                fragment.setArguments(bundle);
                openFragment(fragment);
            } else {
                Disposable disposableActivities = voteRepository.loadPost(id)
                        .compose(bindToLifecycle())
                        .subscribe(
                                activity -> {
                                    if (activity != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("postId", activity.getId());
                                        bundle.putString("filter", filter);

                                        Fragment fragment = new FeedPostFragment();
                                        fragment.setArguments(bundle);
                                        openFragment(fragment);
                                    }
                                },
                                error -> Log.e("HomeScreen", "error", error)
                        );
                disposables.add(disposableActivities);
            }
        }
    }

    /**
     * Looks for the id in the cached contestant map first. On a miss it reloads the contestants
     * and opens the screen with the caller's id once loadContestants emits a non-null result.
     * Errors are only logged.
     */
    public void openContestant(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (userRepository.getCachedContestants().containsKey(id)) {
                Bundle bundle = new Bundle();
                bundle.putString("contestantId", id);

                Fragment fragment = new ContestantFragment();
                fragment.setArguments(bundle);
                openFragment(fragment);
            } else {
                Disposable disposable = userRepository.loadContestants()
                        .compose(bindToLifecycle())
                        .subscribe(
                                contestant -> {
                                    if (contestant != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("contestantId", id);

                                        Fragment fragment = new ContestantFragment();
                                        fragment.setArguments(bundle);
                                        openFragment(fragment);
                                    }
                                },
                                error -> Log.e("HomeScreen", "error", error)
                        );
                disposables.add(disposable);
            }
        }
    }

    /**
     * Releases the adapter's feeds and timers, clears the tracked subscriptions and nulls the view
     * and adapter fields. The null checks in other methods guard callbacks that arrive after this
     * point.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseFeedsAndTimers();
        }
        viewCreated = false;
        disposables.clear();
        homeListRefresh = null;
        adapter = null;
        homeList = null;
        tabHomeImage = null;
    }

    /**
     * Decides between opening ShowActivity and showing the error card. Offline gives a network
     * dialog; otherwise the fetchLiveShow result is compared with the current time. error and
     * container are two cards owned by the caller: each branch that does not start ShowActivity,
     * except an undated show, makes error visible and hides container.
     */
    public void watchLiveShow(CardView error, CardView container) {
        // Returns early when detached, because the dialogs and resource lookups below need an
        // attached activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (isNetworkUnavailable()) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "NETWORK_UNAVAILABLE", getResources().getString(R.string.NETWORK_UNAVAILABLE)));
            bundle1.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "NETWORK_UNAVAILABLE_MESSAGE", getResources().getString(R.string.NETWORK_UNAVAILABLE_MESSAGE)));
            bundle1.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "NETWORK_UNAVAILABLE_SETTINGS", getResources().getString(R.string.NETWORK_UNAVAILABLE_SETTINGS)));
            // wifiSettingsAction goes to the dialog together with the settings button text, so the
            // positive button carries that action.
            bundle1.putString("dialogAction", "wifiSettingsAction");
            GenericDialogFragment genericDialogFragment1 = new GenericDialogFragment();
            genericDialogFragment1.setArguments(bundle1);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                genericDialogFragment1.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }

            error.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            // A progress event is posted before the fetch. The success and error paths each post a
            // ScrollEvent, except that a show date which fails to parse reaches the catch before
            // its ScrollEvent is posted.
            eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
            Disposable disposableLiveShow = paymentRepository.fetchLiveShow()
                    .compose(bindToLifecycle())
                    .subscribe(
                            s -> {
                                // The fetched show replaces the field before the checks, so
                                // getShow below reads this result and not the one from the home
                                // model.
                                this.show = s;
                                eventBus.post(new ScrollEvent());
                                // The pattern has no zone and no milliseconds. Parsing in UTC
                                // treats the server date as a UTC time.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                try {
                                    if (getShow() != null && getShow().getDate() != null && !getShow().getDate().isEmpty()) {
                                        Date showDate = sdf.parse(getShow().getDate());
                                        // Formatting now and parsing it back cuts the current time
                                        // to whole seconds, so both sides are compared at the same
                                        // precision. Example: a show at 20:00:00 and now at
                                        // 20:00:00.700 compare as equal, which is not strictly
                                        // earlier, so the not-started dialog is shown.
                                        String currentDateString = sdf.format(new Date());
                                        Date currentDate = sdf.parse(currentDateString);

                                        // Only a start time strictly in the past leads on. The
                                        // live flag then chooses between opening the show and
                                        // showing the soon dialog.
                                        if (showDate.getTime() < currentDate.getTime()) {
                                            if (getShow().isLive()) {
                                                Intent intent = new Intent(getActivity(), ShowActivity.class);
                                                // A show without a community falls back to the
                                                // literal shown here for the chat's community id.
                                                String communityId = getShow().getCommunity() != null ? getShow().getCommunity().getId() : "";
                                                // The show and a public ShowChat are saved to
                                                // paymentRepository before startActivity, so both
                                                // are stored by the time ShowActivity starts. The
                                                // stream URLs and premium flag go in as extras.
                                                paymentRepository.saveLiveShow(s);
                                                paymentRepository.saveShowChat(new ShowChat(communityId, "public"));
                                                Bundle bundle = new Bundle();
                                                bundle.putString("streamUrl", getShow().getStreamUrl());
                                                bundle.putString("altStreamUrl", getShow().getAltStreamUrl());
                                                bundle.putBoolean("streamPremium", getShow().isPremium());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {

                                                // Started but not live: the error card is shown
                                                // along with a single-button dialog built from the
                                                // WATCH_NOT_LIVE_MESSAGE_SOON token.
                                                error.setVisibility(View.VISIBLE);
                                                container.setVisibility(View.GONE);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "WATCH_SOON", getResources().getString(R.string.WATCH_SOON)));
                                                bundle1.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "WATCH_NOT_LIVE_MESSAGE_SOON", getResources().getString(R.string.WATCH_NOT_LIVE_MESSAGE_SOON)));
                                                bundle1.putBoolean("dialogHideNegativeButton", true);
                                                bundle1.putString("dialogAction", "dismissAction");
                                                GenericDialogFragment genericDialogFragment1 = new GenericDialogFragment();
                                                genericDialogFragment1.setArguments(bundle1);
                                                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                                    genericDialogFragment1.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                                }

                                            }
                                        } else {
                                            // Start time not yet reached: the same card switch,
                                            // with the dialog text built from the
                                            // WATCH_NOT_LIVE_MESSAGE token.
                                            error.setVisibility(View.VISIBLE);
                                            container.setVisibility(View.GONE);

                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "WATCH_SOON", getResources().getString(R.string.WATCH_SOON)));
                                            bundle1.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "WATCH_NOT_LIVE_MESSAGE", getResources().getString(R.string.WATCH_NOT_LIVE_MESSAGE)));
                                            bundle1.putBoolean("dialogHideNegativeButton", true);
                                            bundle1.putString("dialogAction", "dismissAction");
                                            GenericDialogFragment genericDialogFragment1 = new GenericDialogFragment();
                                            genericDialogFragment1.setArguments(bundle1);
                                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                                genericDialogFragment1.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                            }

                                        }
                                    }
                                } catch (ParseException e) {
                                    // A date that does not match the pattern shows the error card,
                                    // with no dialog.
                                    error.setVisibility(View.VISIBLE);
                                    container.setVisibility(View.GONE);
                                }
                            },
                            error1 -> {
                                // A fetch failure shows the error card plus a generic error
                                // dialog. The lambda parameter is named error1 because error
                                // already names the card.
                                error.setVisibility(View.VISIBLE);
                                container.setVisibility(View.GONE);
                                eventBus.post(new ScrollEvent());

                                Bundle bundle1 = new Bundle();
                                bundle1.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                                bundle1.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "STREAM_TITLE_PORTUGAL", getResources().getString(R.string.STREAM_TITLE_PORTUGAL)));
                                bundle1.putBoolean("dialogHideNegativeButton", true);
                                bundle1.putString("dialogAction", "dismissAction");
                                GenericDialogFragment genericDialogFragment1 = new GenericDialogFragment();
                                genericDialogFragment1.setArguments(bundle1);
                                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                    genericDialogFragment1.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                }
                            }
                    );
            disposables.add(disposableLiveShow);
        }
    }

    /**
     * Subscribers get a ShowQuestionFragment carrying the show id and contestant name. Others get
     * an upsell dialog with the goToStore action and question analytics labels.
     */
    public void askQuestion(String id,
                            String contestantName) {
            Profile profile = profileManager.getProfile();
            if (profile != null && profile.isSubscribed()) {
                Bundle bundle = new Bundle();
                bundle.putString("showId", id);
                bundle.putString("showContestantName", contestantName);
                ShowQuestionFragment dialogFragment = new ShowQuestionFragment();
                dialogFragment.setArguments(bundle);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "QUESTION_LIVES", getString(R.string.QUESTION_LIVES)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "QUESTION_NOT_SUBSCRIBER", getString(R.string.QUESTION_NOT_SUBSCRIBER)));
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
                bundle.putString("dialogAction", "goToStore");
                bundle.putString("dialogAnalyticsCategory", "Show");
                bundle.putString("dialogAnalyticsPositiveAction", "subscribeQuestionsVIP");
                bundle.putString("dialogAnalyticsNegativeAction", "cancelQuestionsVIP");
                GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
                genericDialogFragment.setArguments(bundle);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            }

    }

    /**
     * Used by the question deep link. It applies the same gate as askQuestion, but the question
     * dialog gets an empty bundle, so no show id or contestant name is passed.
     */
    public void onQuestionClick()
    {

        Profile profile = profileManager.getProfile();
        if (profile != null && profile.isSubscribed()) {
            Bundle bundle = new Bundle();
            ShowQuestionFragment dialogFragment = new ShowQuestionFragment();
            dialogFragment.setArguments(bundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "QUESTION_LIVES", getString(R.string.QUESTION_LIVES)));
            bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "QUESTION_NOT_SUBSCRIBER", getString(R.string.QUESTION_NOT_SUBSCRIBER)));
            bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
            bundle.putString("dialogAction", "goToStore");
            bundle.putString("dialogAnalyticsCategory", "Show");
            bundle.putString("dialogAnalyticsPositiveAction", "subscribeQuestionsVIP");
            bundle.putString("dialogAnalyticsNegativeAction", "cancelQuestionsVIP");
            GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
            genericDialogFragment.setArguments(bundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    /**
     * Subscribers open QuestionFragment as a full fragment, not a dialog. Others see the video
     * upsell, with the same goToStore action and analytics labels as the question dialogs.
     */
    public void onQuestionVideoClick()
    {
        Profile profile = profileManager.getProfile();
        if (profile != null && profile.isSubscribed()) {
            openFragment(new QuestionFragment());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "UPLOAD_VIDEO_TITLE", getString(R.string.UPLOAD_VIDEO_TITLE)));
            bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "QUESTION_VIDEO_NOT_SUBSCRIBER", getString(R.string.QUESTION_VIDEO_NOT_SUBSCRIBER)));
            bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
            bundle.putString("dialogAction", "goToStore");
            bundle.putString("dialogAnalyticsCategory", "Show");
            bundle.putString("dialogAnalyticsPositiveAction", "subscribeQuestionsVIP");
            bundle.putString("dialogAnalyticsNegativeAction", "cancelQuestionsVIP");
            GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
            genericDialogFragment.setArguments(bundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    /**
     * Subscription gate in front of watchLiveShow. Non-subscribers get the premium-exclusive
     * upsell with watch analytics labels, and the cards are left as they are.
     */
    public void onWatchPremiumClick(CardView error, CardView container) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
            Profile profile = profileManager.getProfile();
            if (profile != null && profile.isSubscribed()) {
                watchLiveShow(error, container);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "WATCH_PREMIUM_EXCLUSIVE", getString(R.string.WATCH_PREMIUM_EXCLUSIVE)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "WATCH_PREMIUM_EXCLUSIVE_DESC", getString(R.string.WATCH_PREMIUM_EXCLUSIVE_DESC)));
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
                bundle.putString("dialogAction", "goToStore");
                bundle.putString("dialogAnalyticsCategory", "Show");
                bundle.putString("dialogAnalyticsPositiveAction", "subscribeWatchVIP");
                bundle.putString("dialogAnalyticsNegativeAction", "cancelWatchVIP");
                GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
                genericDialogFragment.setArguments(bundle);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            }
    }

    /**
     * Handling of LiveEvent is left to the superclass; this handler passes false as its second
     * argument.
     */
    @Subscribe
    public void onCommunitiesMessageReceivedEvent(LiveEvent event) {
        super.handleLiveEvent(event, false);
    }

    /**
     * greenrobot EventBus delivers in the posting thread by default, so this visibility change
     * relies on NewMessagesEvent being posted from the main thread.
     */
    @Subscribe
    public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
        communitiesMessageNotification.setVisibility(View.VISIBLE);
    }

    /**
     * Handles LoginEvent by re-rendering the current rows without reloading the model. Rows that
     * depend on login state are redrawn from data already in the adapter.
     */
    @Subscribe
    public void onConsentReceivedEvent(LoginEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the store on a LoadingState event. Play services availability decides whether
     * votedShowAllPayments is added.
     */
    @Subscribe
    public void onGoToStoreEvent(LoadingState event) {

        // Starts as true, so a missing activity is treated as having Play services, the same rule
        // as the store deep link.
        boolean has_gms = true;
        if (getActivity() != null) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
            if (resultCode != ConnectionResult.SUCCESS) {
                has_gms = false;
            }
        }
        if (has_gms) {
            openFragment(new StoreFragment());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("votedShowAllPayments", true);

            Fragment fragment = new StoreFragment();
            fragment.setArguments(bundle);
            openFragment(fragment);
        }

    }

}
