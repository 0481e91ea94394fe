/*
 * Builds the home screen list. Each HomeItem's type string picks a row layout and a holder class.
 * The holder's constructor binds views, fills texts from settings tokens with string resources as
 * defaults, and wires nested horizontal lists and clicks back to HomeFragment. The show row
 * computes the time left until the show's start date and drives a one-second Timer through
 * CountdownTask and CountdownTickRunnable. Both feed adapters, the countdown Timer and its task
 * sit in static fields shared by every HomeAdapter, and releaseFeedsAndTimers cancels and clears
 * all of them.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.base2.FeedFragment2;
import app.util.TokenUtils;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.Featured;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.core.api.model.home.HomeItem;
import pt.iol.bigbrother.core.api.model.show.TVShow;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantsFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPremiumFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;
import pt.iol.bigbrother.ui.home.fragments.SendPhraseFragment;
import pt.iol.bigbrother.ui.home.fragments.SendVideoFragment;
import pt.iol.bigbrother.ui.profile.fragments.ProfileWebpageFragment;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksPollResultsFragment;

/**
 * Keeps its own items list, separate from the list passed to the ArrayAdapter constructor.
 * getCount, getItemViewType and getView read only items, so rows appear only after addItem.
 */
public class HomeAdapter extends ArrayAdapter<HomeItem> {

    public final Context context;
    public final HomeFragment fragment;
    public final LayoutInflater inflater;
    /**
     * Backing list for every row lookup; reset swaps it for a new empty list.
     */
    public List<HomeItem> items = new ArrayList<>();
    /**
     * Static, so the adapter stored by the last built feed row is visible to every HomeAdapter
     * until it is replaced or releaseFeedsAndTimers clears it.
     */
    @SuppressLint("StaticFieldLeak")
    public static HomeFeedAdapter feedAdapter;
    @SuppressLint("StaticFieldLeak")
    public static HomeFeedAdapter premiumFeedAdapter;
    /**
     * The single Timer shared by all show rows. Starting a countdown, reaching zero or seeing a
     * live show cancels whatever timer is stored here.
     */
    public static Timer countdownTimer;

    /**
     * Static accessors used by the holders, CountdownTickRunnable and releaseFeedsAndTimers; each
     * setter returns the value it just stored.
     */
    public static Timer getCountdownTimer() {
        return countdownTimer;
    }

    public static Timer setCountdownTimer(Timer countdownTimer) {
        HomeAdapter.countdownTimer = countdownTimer;
        return countdownTimer;
    }

    public static TimerTask getCountdownTask() {
        return countdownTask;
    }

    public static TimerTask setCountdownTask(TimerTask countdownTask) {
        HomeAdapter.countdownTask = countdownTask;
        return countdownTask;
    }

    /**
     * The task scheduled on countdownTimer; releaseFeedsAndTimers cancels it before cancelling the
     * timer.
     */
    public static TimerTask countdownTask;

    public static HomeFeedAdapter getFeedAdapter() {
        return feedAdapter;
    }

    public static HomeFeedAdapter setFeedAdapter(HomeFeedAdapter farg) {
        HomeAdapter.feedAdapter = farg;
        return feedAdapter;
    }

    public static HomeFeedAdapter getPremiumFeedAdapter() {
        return premiumFeedAdapter;
    }

    public static HomeFeedAdapter setPremiumFeedAdapter(HomeFeedAdapter farg) {
        HomeAdapter.premiumFeedAdapter = farg;
        return premiumFeedAdapter;
    }

    /**
     * The list argument only reaches ArrayAdapter, and items starts empty, so getCount returns 0
     * until addItem is called. The inflater comes from the context's system service and is reused
     * for every row.
     */
    public HomeAdapter(Context context, HomeFragment fragment, int resId, List<HomeItem> items) {
        super(context, resId, items);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Counts items, not the list held by ArrayAdapter.
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns for a known type, which runs from 0 to
        // 10.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the type string to a view type; for example, "feed_popular" gives 4. An unknown
        // string yields -1, which matches no case in getView.
        String type = items.get(position).getItemType();

        switch (type) {
            case "contestant":
                return 0;
            case "poll":
                return 1;
            case "featured":
                return 2;
            case "feed_last":
                return 3;
            case "feed_popular":
                return 4;
            case "show":
                return 5;
            case "ad":
                return 6;
            case "highlight":
                return 7;
            case "feed_premium":
                return 8;
            case "contestant_nominated":
                return 9;
            case "dummy":
                return 10;
            default:
                return -1;
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // For every known type, this inflates a new view and builds a new holder, ignoring
        // convertView. Because each holder constructor does all binding and data setup, every call
        // rebuilds the row, which also replaces nested adapters or restarts the countdown. For
        // type -1, convertView is returned unchanged.
        int type = getItemViewType(position);
        View view = convertView;
        final HomeItem item = items.get(position);
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.home_contestants, parent, false);
                view.setTag(new ContestantsViewHolder(view, context, fragment, item, false));
                break;
            // "contestant_nominated" reuses the contestants layout; the true flag only changes
            // which title token the holder uses.
            case 9:
                view = inflater.inflate(R.layout.home_contestants, parent, false);
                view.setTag(new ContestantsViewHolder(view, context, fragment, item, true));
                break;
            case 1:
                view = inflater.inflate(R.layout.home_polls, parent, false);
                view.setTag(new PollViewHolder(view, context, fragment, item));
                break;
            case 2:
                view = inflater.inflate(R.layout.home_featured, parent, false);
                view.setTag(new FeaturedViewHolder(view, context, fragment, item));
                break;
            // "feed_last" and "feed_popular" share one holder, and the type is passed so the
            // holder can choose its filter and texts.
            case 3:
            case 4:
                view = inflater.inflate(R.layout.home_feed, parent, false);
                view.setTag(new FeedViewHolder(view, context, fragment, item, type));
                break;
            // "feed_premium" inflates the same home_feed layout but uses a holder that checks the
            // subscription before opening posts.
            case 8:
                view = inflater.inflate(R.layout.home_feed, parent, false);
                view.setTag(new FeedPremiumViewHolder(view, context, fragment, item, type));
                break;
            // The show row takes no item, because its holder reads the show from the fragment.
            case 5:
                view = inflater.inflate(R.layout.home_show, parent, false);
                view.setTag(new ShowViewHolder(view, context, fragment));
                break;
            // The ad holder is set as the tag first, then bound; the fragment loads the ad into it
            // using this row's position.
            case 6:
                view = inflater.inflate(R.layout.home_ad, parent, false);
                HomeAdapter.AdViewHolder holder = new AdViewHolder(view);
                view.setTag(holder);
                bindAd(holder, position);
                break;
            case 7:
                view = inflater.inflate(R.layout.home_highlight, parent, false);
                view.setTag(new HighlightViewHolder(view, context, fragment, item));
                break;
            // A placeholder row whose holder holds no views.
            case 10:
                view = inflater.inflate(R.layout.home_dummy, parent, false);
                view.setTag(new DummyViewHolder());
                break;
        }
        return view;
    }

    /**
     * Adds to items only and sends no change notification, so the list shows the new row only
     * after the data is refreshed.
     */
    public void addItem(HomeItem item) {
        items.add(item);
    }

    /**
     * clear() empties ArrayAdapter's own list; items is replaced separately, because getCount
     * reads it and not ArrayAdapter's list.
     */
    public void reset() {
        clear();
        items = new ArrayList<>();
    }

    /**
     * Contestants row: a title, a see-all link to ContestantsFragment, and a horizontal
     * HomeContestantAdapter whose clicks open the contestant named by the clicked view's String
     * tag.
     */
    public static class ContestantsViewHolder {

        @BindView(R.id.contestantsSeeAll)
        public TextView contestantsSeeAll;
        @BindView(R.id.contestantsTitle)
        public TextView contestantsTitle;
        @BindView(R.id.contestantsList)
        public RecyclerView contestantsRecyclerView;

        public ContestantsViewHolder(View view, Context ctx, final HomeFragment fragment, HomeItem item, boolean cont_nominated) {
            // bind must run first, because every annotated field stays null until it assigns them.
            ButterKnife.bind(this, view);

            contestantsTitle.setTypeface(fragment.mediumFont);
            contestantsSeeAll.setTypeface(fragment.mediumFont);

            // cont_nominated is true only for "contestant_nominated" rows (view type 9) and
            // selects the nominated title key; other rows use the active-contestants key.
            if (cont_nominated) {
                contestantsTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "CONTESTANTS_NOMINATED", ctx.getResources().getString(R.string.CONTESTANTS_NOMINATED)));
            } else {
                contestantsTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "HOME_CONTESTANTS_ACTIVE", ctx.getResources().getString(R.string.HOME_CONTESTANTS_ACTIVE)));
            }
            contestantsSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL_CONTESTANTS", ctx.getResources().getString(R.string.SEE_ALL_CONTESTANTS)));
            // Any exception thrown while opening the fragment is swallowed, so a failed navigation
            // leaves the home screen unchanged.
            contestantsSeeAll.setOnClickListener(v -> {
                try {
                    fragment.openFragment(new ContestantsFragment());
                } catch (Exception ignored) {
                }
            });

            List<Contestant> contestants = item.getContestantList();
            // A missing list is replaced with an empty one, so the adapter gets a non-null list
            // and the row shows no cards.
            if (contestants == null) {
                contestants = new ArrayList<>();
            }

            HomeContestantAdapter contestantsAdapter = new HomeContestantAdapter(contestants, fragment);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
            contestantsRecyclerView.setLayoutManager(layoutManager);
            // A decoration is added once per holder; since getView inflates a new view each time,
            // the decorations do not pile up on one RecyclerView.
            contestantsRecyclerView.addItemDecoration(new SpacingItemDecoration(ctx, fragment));
            contestantsRecyclerView.setAdapter(contestantsAdapter);
            // The click reads a String tag from the clicked card and passes it to openContestant
            // as the name.
            contestantsAdapter.setClickListener(v -> {
                String name = (String) v.getTag();
                fragment.openContestant(name);
            });
        }

    }

    /**
     * Poll row: decodes the item's JSON array into Task objects with the fragment's Gson and lists
     * them horizontally. Open polls go to openPoll; closed ones open a results dialog.
     */
    public static class PollViewHolder {

        @BindView(R.id.pollSeeAll)
        public TextView pollSeeAll;
        @BindView(R.id.pollTitle)
        public TextView pollTitle;
        @BindView(R.id.pollList)
        public RecyclerView pollRecyclerView;

        public PollViewHolder(View view, Context ctx, final HomeFragment fragment, HomeItem item) {
            ButterKnife.bind(this, view);

            pollTitle.setTypeface(fragment.mediumFont);
            pollSeeAll.setTypeface(fragment.mediumFont);

            pollTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "POLLS", ctx.getResources().getString(R.string.POLLS)));
            pollSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL", ctx.getResources().getString(R.string.SEE_ALL)));
            // Unlike the contestants row, this click has no try/catch, so an exception from
            // openFragment propagates.
            pollSeeAll.setOnClickListener(v -> fragment.openFragment(new TasksFragment()));

            JsonArray itemList = item.getItemList();
            // With no JSON array, the RecyclerView gets no layout manager or adapter and shows
            // nothing.
            if (itemList != null) {
                // TypeToken keeps the generic List<Task> type at runtime, so Gson builds Task
                // elements instead of generic maps.
                Type listType = new TypeToken<List<Task>>() {}.getType();
                List<Task> tasks = fragment.gson.fromJson(itemList, listType);

                // The layout manager, decoration and adapter are set in this order, then the two
                // click listeners are attached to the adapter.
                HomePollAdapter pollAdapter = new HomePollAdapter(ctx, fragment, tasks);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
                pollRecyclerView.setLayoutManager(layoutManager);
                pollRecyclerView.addItemDecoration(new SpacingItemDecoration(ctx, fragment));
                pollRecyclerView.setAdapter(pollAdapter);
                // Open polls pass the card's String tag as the poll id.
                pollAdapter.setOpenClickListener(v -> {
                    String id = (String) v.getTag();
                    fragment.openPoll(id);
                });
                pollAdapter.setClosedClickListener(v -> {
                    String id = (String) v.getTag();
                    LinkedHashMap<String, Task> map = fragment.navigationManager.getStoredTasks();

                    // The results dialog opens only for a non-empty id that the navigation manager
                    // already stores; an empty or unknown id does nothing.
                    if (!TextUtils.isEmpty(id) && map.containsKey(id)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pollId", id);

                        // The results fragment gets the poll id under "pollId" and is added
                        // without a container, under the tag "fragment_alert".
                        Fragment dialogFragment = new TasksPollResultsFragment();
                        dialogFragment.setArguments(bundle);
                        if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                            // commitAllowingStateLoss lets the add go ahead even after the
                            // activity has saved its state, though such a transaction can be lost
                            // on restore.
                            fragment.getActivity().getSupportFragmentManager().beginTransaction().add(dialogFragment, "fragment_alert").commitAllowingStateLoss();
                        }
                    }
                });
            }

        }

    }

    /**
     * Featured row: decodes the item's JSON array into Featured objects and lists them
     * horizontally. A click hands the card's String tag to handleDeepLink as the action.
     */
    public static class FeaturedViewHolder {

        @BindView(R.id.featuredTitle)
        public TextView featuredTitle;
        @BindView(R.id.featuredList)
        public RecyclerView featuredRecyclerView;

        public FeaturedViewHolder(View view, Context ctx, final HomeFragment fragment, final HomeItem item) {
            ButterKnife.bind(this, view);
            featuredTitle.setTypeface(fragment.mediumFont);
            featuredTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "DESTAQUES", ctx.getResources().getString(R.string.DESTAQUES)));

            JsonArray itemList = item.getItemList();
            // With no array, the row keeps only its title and an empty list.
            if (itemList != null) {
                Type listType = new TypeToken<List<Featured>>() {}.getType();
                List<Featured> featured = fragment.gson.fromJson(itemList, listType);

                // A new HomeFeaturedAdapter is made per holder; nothing stores it outside this
                // constructor.
                HomeFeaturedAdapter featuredAdapter = new HomeFeaturedAdapter(fragment, featured);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
                featuredRecyclerView.setLayoutManager(layoutManager);
                featuredRecyclerView.addItemDecoration(new SpacingItemDecoration(ctx, fragment));
                featuredRecyclerView.setAdapter(featuredAdapter);
                featuredAdapter.setClickListener(v -> {
                    String action = (String) v.getTag();
                    fragment.handleDeepLink(action);
                });
            }

        }

    }

    /**
     * Single highlight banner: loads the Featured image with Glide, picks a title from the action
     * and the item's position, and sets the image click from the action string.
     */
    public static class HighlightViewHolder {


        @BindView(R.id.featuredTitle)
        public TextView featuredTitle;
        @BindView(R.id.featuredImage)
        public ImageView featuredImage;

        public HighlightViewHolder(View view, Context ctx, final HomeFragment fragment, final HomeItem item) {
            ButterKnife.bind(this, view);

            // With a null fragment or an item without Featured, the views keep their layout
            // defaults and get no click listener.
            if (fragment != null) {
                if (item.getFeatured() != null) {
                    final Featured featured = item.getFeatured();
                    // Glide.with(fragment) ties the image request to the fragment's lifecycle.
                    Glide.with(fragment).load(featured.getImage()).into(featuredImage);
                    // Title priority: an action starting with "home_send_videos" gets the videos
                    // title; otherwise only the item flagged first gets the alert title, and any
                    // other highlight hides the title.
                    if (featured.getAction().startsWith("home_send_videos")) {
                        featuredTitle.setVisibility(View.VISIBLE);
                        featuredTitle.setTypeface(fragment.mediumFont);
                        featuredTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "HOME_VIDEOS", ctx.getResources().getString(R.string.HOME_VIDEOS)));
                    } else if (item.isFirst()) {
                        featuredTitle.setVisibility(View.VISIBLE);
                        featuredTitle.setTypeface(fragment.mediumFont);
                        featuredTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "HOME_ALERT_TIAGO", ctx.getResources().getString(R.string.HOME_ALERT_JORGE)));
                    } else {
                        featuredTitle.setVisibility(View.GONE);
                    }

                    // An action starting with "webpage_inside_big" opens the rest of the action as
                    // a web page. Any other action is matched exactly in the switch below.
                    if (featured.getAction().startsWith("webpage_inside_big")) {
                        featuredImage.setOnClickListener(v -> {
                            // Example: "webpage_inside_big/a/b/c" splits into four parts and
                            // rejoins from index 1 as "a/b/c". String.split drops trailing empty
                            // parts, so a trailing slash is lost, and an empty second part, as in
                            // "webpage_inside_big//x", opens nothing.
                            String[] ctas = featured.getAction().split("/");
                            if (ctas.length > 1 && !ctas[1].isEmpty()) {
                                String newUrl = "";

                                for (int i = 1; i < ctas.length; ++i) {
                                    if (i == (ctas.length - 1)) {
                                        newUrl = newUrl + ctas[i];
                                    } else {
                                        newUrl = newUrl + ctas[i] + "/";
                                    }
                                }

                                Bundle args = new Bundle();
                                args.putString("webpage_url", newUrl);

                                // The joined path goes to ProfileWebpageFragment under
                                // "webpage_url".
                                Fragment retFragment = new ProfileWebpageFragment();
                                retFragment.setArguments(args);
                                fragment.openFragment(retFragment);
                            }
                        });
                    } else {
                        featuredImage.setOnClickListener(v -> {
                            switch (featured.getAction()) {
                                case "store_credits": {
                                    // play is true unless the fragment has an activity and Google
                                    // Play services reports anything but SUCCESS, so with no
                                    // activity the plain store opens.
                                    boolean play = !(fragment.getActivity() != null &&
                                            GoogleApiAvailability.getInstance().
                                                    isGooglePlayServicesAvailable(fragment.getActivity()) != ConnectionResult.SUCCESS);

                                    if (play) {
                                        fragment.openFragment(new StoreFragment());
                                    } else {
                                        // Without Play services, the store is opened with
                                        // "votedShowAllPayments" set to true.
                                        Bundle args = new Bundle();
                                        args.putBoolean("votedShowAllPayments", true);

                                        Fragment retFragment = new StoreFragment();
                                        retFragment.setArguments(args);
                                        fragment.openFragment(retFragment);
                                    }
                                }
                                break;
                                // Both subscription actions do exactly what "store_credits" does.
                                case "store_subscription":
                                case "store_subscription_dcb": {
                                    boolean play = !(fragment.getActivity() != null &&
                                            GoogleApiAvailability.getInstance().
                                                    isGooglePlayServicesAvailable(fragment.getActivity()) != ConnectionResult.SUCCESS);

                                    if (play) {
                                        fragment.openFragment(new StoreFragment());
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("votedShowAllPayments", true);

                                        Fragment retFragment = new StoreFragment();
                                        retFragment.setArguments(bundle);
                                        fragment.openFragment(retFragment);
                                    }
                                }
                                break;
                                // The dialog gets an empty Bundle and is shown only while the
                                // fragment has an activity and fragment manager.
                                case "home_send_phrases": {
                                    Bundle bundle = new Bundle();

                                    SendPhraseFragment dialogFragment = new SendPhraseFragment();
                                    dialogFragment.setArguments(bundle);
                                    if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                    }
                                }
                                break;
                                // Same as "home_send_phrases", but with SendVideoFragment.
                                case "home_send_videos": {
                                    Bundle bundle = new Bundle();

                                    SendVideoFragment dialogFragment = new SendVideoFragment();
                                    dialogFragment.setArguments(bundle);
                                    if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                    }
                                }
                                break;
                                // Any other action makes the click do nothing.
                                default:
                                    break;
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Feed row for the latest or the most popular posts. Type 3 selects filter "last" and type 4
     * selects "popular"; the filter is used both for the see-all FeedFragment and for openPost.
     */
    public static class FeedViewHolder {

        @BindView(R.id.feedSeeAll)
        public TextView feedSeeAll;
        @BindView(R.id.feedTitle)
        public TextView feedTitle;
        @BindView(R.id.feedList)
        public RecyclerView feedRecyclerView;

        public FeedViewHolder(View view, Context ctx, final HomeFragment fragment, final HomeItem item, final int type) {
            ButterKnife.bind(this, view);
            feedTitle.setTypeface(fragment.mediumFont);
            feedSeeAll.setTypeface(fragment.mediumFont);
            // "last" is the default, so any other type still gives a filter, but the title and
            // see-all texts then keep their layout defaults.
            String filter = "last";

            if (type == 3) {
                filter = "last";
                feedTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "FEED_LAST", ctx.getResources().getString(R.string.FEED_LAST)));
                feedSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL", ctx.getResources().getString(R.string.SEE_ALL)));
            } else if (type == 4) {
                filter = "popular";
                feedTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "FEED_POPULAR", ctx.getResources().getString(R.string.FEED_POPULAR)));
                feedSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL_POPULAR", ctx.getResources().getString(R.string.SEE_ALL_POPULAR)));
            }

            // A final copy that the lambdas can capture, since filter is reassigned above.
            final String finalFilter = filter;
            feedSeeAll.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("filter", finalFilter);

                // FeedFragment receives the filter under "filter", so see-all opens the same list
                // this row shows.
                Fragment feedFragment = new FeedFragment();
                feedFragment.setArguments(bundle);
                fragment.openFragment(feedFragment);
            });

            JsonArray itemList = item.getItemList();
            if (itemList != null) {
                Type listType = new TypeToken<List<FeedPost>>() {}.getType();
                List<FeedPost> posts = fragment.gson.fromJson(itemList, listType);
                // The timers of the previous static feed adapter are cancelled before it is
                // replaced. Rows of both "feed_last" and "feed_popular" store their adapter here,
                // so whichever row is built last owns the field.
                if (getFeedAdapter() != null) {
                    getFeedAdapter().cancelTimers();
                }

                // The new adapter is stored statically so releaseFeedsAndTimers and the next feed
                // row can reach it.
                setFeedAdapter(new HomeFeedAdapter(fragment, posts, false));
                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
                feedRecyclerView.setLayoutManager(layoutManager);
                feedRecyclerView.addItemDecoration(new SpacingItemDecoration(ctx, fragment));
                feedRecyclerView.setAdapter(getFeedAdapter());
                // The listener is set through the static getter, so it goes on the adapter just
                // stored; the clicked view's String tag is used as the post id.
                getFeedAdapter().setOnItemClickListener(v -> {
                    String postId = (String) v.getTag();
                    fragment.openPost(postId, finalFilter);
                });
            }

        }

    }

    /**
     * Holds only the ad container; its content is loaded by bindAd.
     */
    public static class AdViewHolder {

        @BindView(R.id.homeAd)
        public RelativeLayout homeAd;

        public AdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Show row with two cards: a countdown card (showItemLayout) and a live card
     * (showLiveItemLayout). updateShowState picks the texts, colors and clicks from the fragment's
     * TVShow, then either starts the countdown or switches to the live card.
     */
    public static class ShowViewHolder {

        @BindView(R.id.showHeader)
        public RelativeLayout showHeader;
        @BindView(R.id.showTitle)
        public TextView showTitle;
        @BindView(R.id.showSeeAll)
        public TextView showSeeAll;
        @BindView(R.id.showLiveItemLayout)
        public CardView showLiveItemLayout;
        @BindView(R.id.watch_tv_show_text_live_new)
        public TextView showTextLiveNew;
        @BindView(R.id.showItemLayout)
        public CardView showItemLayout;
        @BindView(R.id.watch_tv_show_text_new)
        public TextView showTextNew;
        @BindView(R.id.timer_days)
        public TextView timerDays;
        @BindView(R.id.show_days)
        public TextView timerDaysText;
        @BindView(R.id.timer_hours)
        public TextView timerHours;
        @BindView(R.id.show_hours)
        public TextView timerHoursText;
        @BindView(R.id.timer_minutes)
        public TextView timerMinutes;
        @BindView(R.id.show_minutes)
        public TextView timerMinutesText;
        @BindView(R.id.timer_seconds)
        public TextView timerSeconds;
        @BindView(R.id.show_seconds)
        public TextView timerSecondsText;
        @BindView(R.id.showItemLayoutBg)
        public RelativeLayout showItemLayoutBg;
        @BindView(R.id.premium_show_questions)
        public TextView premiumShowQuestions;

        /**
         * secondsLeft set to -1 means no countdown has been computed, and startCountdown does
         * nothing while it holds that value. Once set, CountdownTickRunnable changes these four
         * fields through the static helpers below.
         */
        public long secondsLeft = -1;
        public long minutesLeft;
        public long hoursLeft;
        public long daysLeft;

        /**
         * Sets typefaces and captions, shows the countdown card as the starting state, then
         * applies the current show.
         */
        public ShowViewHolder(View view, Context ctx, final HomeFragment fragment) {
            ButterKnife.bind(this, view);
            showTitle.setTypeface(fragment.mediumFont);
            showSeeAll.setTypeface(fragment.mediumFont);
            premiumShowQuestions.setTypeface(fragment.mediumFont);
            showTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SHOW", ctx.getResources().getString(R.string.SHOW)));

            showTextLiveNew.setTypeface(fragment.mediumFont);
            showTextNew.setTypeface(fragment.mediumFont);

            // The timer numbers use the bold font and their captions the medium font.
            timerDays.setTypeface(fragment.boldFont);
            timerDaysText.setTypeface(fragment.mediumFont);
            timerHours.setTypeface(fragment.boldFont);
            timerHoursText.setTypeface(fragment.mediumFont);
            timerMinutes.setTypeface(fragment.boldFont);
            timerMinutesText.setTypeface(fragment.mediumFont);
            timerSeconds.setTypeface(fragment.boldFont);
            timerSecondsText.setTypeface(fragment.mediumFont);

            timerDaysText.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_DAYS", ctx.getResources().getString(R.string.WATCH_DAYS)));
            timerHoursText.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_HOURS", ctx.getResources().getString(R.string.WATCH_HOURS)));
            timerMinutesText.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_MINS", ctx.getResources().getString(R.string.WATCH_MINS)));
            timerSecondsText.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_SECS", ctx.getResources().getString(R.string.WATCH_SECS)));

            // Starting state before updateShowState runs: the countdown card is visible and the
            // live card hidden.
            showItemLayout.setVisibility(View.VISIBLE);
            showLiveItemLayout.setVisibility(View.GONE);
            updateShowState(ctx, fragment);
        }

        /**
         * Does nothing without a show or when its date is null or empty. Otherwise it resets the
         * question label and background, sets the texts for the kind of show, parses the date, and
         * then chooses between the countdown and the live card.
         */
        public final void updateShowState(Context ctx, final HomeFragment fragment) {
            final TVShow show = fragment.getShow();
            if (show != null && show.getDate() != null && !show.getDate().isEmpty()) {
                try {
                    // Reset first, so a non-premium show does not keep the premium label or the
                    // white background from an earlier state.
                    premiumShowQuestions.setVisibility(View.GONE);
                    showItemLayoutBg.setBackgroundColor(fragment.getColor3(R.color.exp_cffcc01));

                    // Premium shows branch on who is featured: a named contestant gives the
                    // question flow, a guest name gives the exclusive-live flow, and neither gives
                    // the regular texts.
                    if (show.isPremium()) {
                        if (show.getContestant() != null && show.getContestant().getName() != null && !show.getContestant().getName().isEmpty()) {
                            // 28 dp is converted to pixels, because setTextSize with
                            // COMPLEX_UNIT_PX takes raw pixels.
                            int size = fragment.dpToPx(28f);
                            showTextLiveNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                            showTextLiveNew.setText(TokenUtils.formatTokenOrDefault(fragment.settingsProvider, "QUESTION_WATCH_LIVE", ctx.getResources().getString(R.string.QUESTION_WATCH_LIVE), show.getContestant().getName()).toUpperCase());
                            showTextNew.setText(TokenUtils.formatTokenOrDefault(fragment.settingsProvider, "QUESTION_SOON", ctx.getResources().getString(R.string.QUESTION_SOON), show.getContestant().getName()));
                            // The question label and the white background appear only in the two
                            // named premium branches.
                            premiumShowQuestions.setVisibility(View.VISIBLE);
                            showItemLayoutBg.setBackgroundColor(fragment.getColor3(R.color.exp_cfffff));
                            if (show.isLockedQuestions()) {
                                // The profile is read once here; both the label and the click
                                // below use this captured value, not a new read at click time.
                                final Profile userProfile = fragment.profileManager.getProfile();
                                if (userProfile != null && userProfile.isSubscribed()) {
                                    premiumShowQuestions.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "QUESTION_LOCKED_VIP", ctx.getResources().getString(R.string.QUESTION_LOCKED_VIP)).toUpperCase());
                                } else {
                                    premiumShowQuestions.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "QUESTION_LOCKED", ctx.getResources().getString(R.string.QUESTION_LOCKED)).toUpperCase());
                                }

                                // Subscribers get an info dialog with only a dismiss button.
                                // Non-subscribers get a positive button text, the "goToStore"
                                // action and analytics labels.
                                premiumShowQuestions.setOnClickListener(view -> {
                                    if (userProfile != null && userProfile.isSubscribed()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "QUESTION_LIVES", fragment.getString(R.string.QUESTION_LIVES)));
                                        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "QUESTION_LOCKED_SUBSCRIBER", fragment.getString(R.string.QUESTION_LOCKED_SUBSCRIBER)));
                                        bundle.putString("dialogAction", "dismissAction");
                                        bundle.putBoolean("dialogHideNegativeButton", true);

                                        GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                        dialogFragment.setArguments(bundle);
                                        if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                            dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                        }
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "QUESTION_LIVES", fragment.getString(R.string.QUESTION_LIVES)));
                                        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "QUESTION_LOCKED_NOT_SUBSCRIBER", fragment.getString(R.string.QUESTION_LOCKED_NOT_SUBSCRIBER)));
                                        bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "STORE_BECOME_VIP", fragment.getResources().getString(R.string.STORE_BECOME_VIP)));
                                        bundle.putString("dialogAction", "goToStore");
                                        bundle.putString("dialogAnalyticsCategory", "Show");
                                        bundle.putString("dialogAnalyticsPositiveAction", "subscribeQuestionsVIP");
                                        bundle.putString("dialogAnalyticsNegativeAction", "cancelQuestionsVIP");

                                        GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                        dialogFragment.setArguments(bundle);
                                        if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                            dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                        }
                                    }
                                });
                            } else {
                                premiumShowQuestions.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "QUESTION_SEND", ctx.getResources().getString(R.string.QUESTION_SEND)).toUpperCase());
                                // With questions unlocked, the label calls askQuestion with the
                                // show id and the contestant's name.
                                premiumShowQuestions.setOnClickListener(view -> fragment.askQuestion(show.getId(), show.getContestant().getName()));
                            }
                            // The see-all text opens an info dialog about questions with its
                            // negative button hidden.
                            showSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL_SHOW", ctx.getResources().getString(R.string.SEE_ALL_SHOW)));
                            showSeeAll.setOnClickListener(v -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_QUESTIONS_MORE_INFO_TITLE", fragment.getString(R.string.WATCH_QUESTIONS_MORE_INFO_TITLE)));
                                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_QUESTIONS_MORE_INFO_DESC", fragment.getString(R.string.WATCH_QUESTIONS_MORE_INFO_DESC)));
                                bundle.putString("dialogAction", "dismissAction");
                                bundle.putBoolean("dialogHideNegativeButton", true);

                                GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                dialogFragment.setArguments(bundle);
                                if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                    dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                }
                            });
                            // In both premium branches the live card calls onWatchPremiumClick;
                            // the regular branches call watchLiveShow instead.
                            showLiveItemLayout.setOnClickListener(v -> fragment.onWatchPremiumClick(showItemLayout, showLiveItemLayout));
                        } else if (show.getGuestName() != null && !show.getGuestName().isEmpty()) {
                            // Same text size as the contestant branch, with the guest's name put
                            // into the live and soon texts.
                            int size = fragment.dpToPx(28f);
                            showTextLiveNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                            showTextLiveNew.setText(TokenUtils.formatTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_LIVE", ctx.getResources().getString(R.string.WATCH_PREMIUM_LIVE), show.getGuestName()).toUpperCase());
                            showTextNew.setText(TokenUtils.formatTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_SOON", ctx.getResources().getString(R.string.WATCH_PREMIUM_SOON), show.getGuestName()));
                            premiumShowQuestions.setVisibility(View.VISIBLE);
                            showItemLayoutBg.setBackgroundColor(fragment.getColor3(R.color.exp_cfffff));
                            // The profile is read at bind time, as in the question flow, so a
                            // subscription change shows only after the row is rebuilt.
                            final Profile userProfile = fragment.profileManager.getProfile();
                            if (userProfile != null && userProfile.isSubscribed()) {
                                premiumShowQuestions.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_ALREADY_VIP", ctx.getResources().getString(R.string.WATCH_PREMIUM_ALREADY_VIP)).toUpperCase());
                            } else {
                                premiumShowQuestions.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_BECOME_VIP", ctx.getResources().getString(R.string.WATCH_PREMIUM_BECOME_VIP)).toUpperCase());
                            }

                            // Subscribers get a dismiss-only dialog; others get the store action
                            // with the exclusive-live analytics labels.
                            premiumShowQuestions.setOnClickListener(view -> {
                                if (userProfile != null && userProfile.isSubscribed()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM", fragment.getString(R.string.WATCH_PREMIUM)));
                                    bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_ALREADY_VIP_DESC", fragment.getString(R.string.WATCH_PREMIUM_ALREADY_VIP_DESC)));
                                    bundle.putString("dialogAction", "dismissAction");
                                    bundle.putBoolean("dialogHideNegativeButton", true);

                                    GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                    dialogFragment.setArguments(bundle);
                                    if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                    }
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM", fragment.getString(R.string.WATCH_PREMIUM)));
                                    bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_NOT_SUBSCRIBER", fragment.getString(R.string.WATCH_PREMIUM_NOT_SUBSCRIBER)));
                                    bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "STORE_BECOME_VIP", fragment.getResources().getString(R.string.STORE_BECOME_VIP)));
                                    bundle.putString("dialogAction", "goToStore");
                                    bundle.putString("dialogAnalyticsCategory", "Show");
                                    bundle.putString("dialogAnalyticsPositiveAction", "subscribeExclusiveLiveVIP");
                                    bundle.putString("dialogAnalyticsNegativeAction", "cancelExclusiveLiveVIP");

                                    GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                    dialogFragment.setArguments(bundle);
                                    if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                    }
                                }
                            });
                            showSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL_SHOW", ctx.getResources().getString(R.string.SEE_ALL_SHOW)));
                            showSeeAll.setOnClickListener(v -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_MORE_INFO_TITLE", fragment.getString(R.string.WATCH_PREMIUM_MORE_INFO_TITLE)));
                                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_MORE_INFO_DESC", fragment.getString(R.string.WATCH_PREMIUM_MORE_INFO_DESC)));
                                bundle.putString("dialogAction", "dismissAction");
                                bundle.putBoolean("dialogHideNegativeButton", true);
                                // This more-info dialog also carries an analytics category and a
                                // positive action.
                                bundle.putString("dialogAnalyticsCategory", "Feed");
                                bundle.putString("dialogAnalyticsPositiveAction", "streamOutside");

                                GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                dialogFragment.setArguments(bundle);
                                if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                    dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                }
                            });
                            showLiveItemLayout.setOnClickListener(v -> fragment.onWatchPremiumClick(showItemLayout, showLiveItemLayout));
                        } else {
                            // Premium show without a contestant name or guest name: it uses the
                            // same live, soon and restrictions texts as a non-premium show.
                            showTextLiveNew.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_LIVE", ctx.getResources().getString(R.string.WATCH_LIVE)).toUpperCase());
                            showTextNew.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_SOON_2", ctx.getResources().getString(R.string.WATCH_SOON_2)));
                            showSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL_SHOW", ctx.getResources().getString(R.string.SEE_ALL_SHOW)));
                            showSeeAll.setOnClickListener(v -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_MORE_INFO_TITLE", fragment.getString(R.string.WATCH_MORE_INFO_TITLE)));
                                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_MORE_INFO_RESTRICTIONS", fragment.getString(R.string.WATCH_MORE_INFO_RESTRICTIONS)));
                                bundle.putString("dialogAction", "dismissAction");
                                bundle.putBoolean("dialogHideNegativeButton", true);
                                bundle.putString("dialogAnalyticsCategory", "Feed");
                                bundle.putString("dialogAnalyticsPositiveAction", "streamOutside");

                                GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                dialogFragment.setArguments(bundle);
                                if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                    dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                                }
                            });
                            // Non-named shows open the live card through watchLiveShow.
                            showLiveItemLayout.setOnClickListener(v -> fragment.watchLiveShow(showItemLayout, showLiveItemLayout));
                        }
                    } else {
                        // Non-premium show: regular live and soon texts, and the restrictions info
                        // dialog.
                        showTextLiveNew.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_LIVE", ctx.getResources().getString(R.string.WATCH_LIVE)).toUpperCase());
                        showSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL_SHOW", ctx.getResources().getString(R.string.SEE_ALL_SHOW)));
                        showSeeAll.setOnClickListener(v -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_MORE_INFO_TITLE", fragment.getString(R.string.WATCH_MORE_INFO_TITLE)));
                            bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_MORE_INFO_RESTRICTIONS", fragment.getString(R.string.WATCH_MORE_INFO_RESTRICTIONS)));
                            bundle.putString("dialogAction", "dismissAction");
                            bundle.putBoolean("dialogHideNegativeButton", true);
                            bundle.putString("dialogAnalyticsCategory", "Feed");
                            bundle.putString("dialogAnalyticsPositiveAction", "streamOutside");

                            GenericDialogFragment dialogFragment = new GenericDialogFragment();
                            dialogFragment.setArguments(bundle);
                            if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                                dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                            }
                        });
                        showTextNew.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_SOON_2", ctx.getResources().getString(R.string.WATCH_SOON_2)));
                        showLiveItemLayout.setOnClickListener(v -> fragment.watchLiveShow(showItemLayout, showLiveItemLayout));
                    }

                    // Dates must match yyyy-MM-dd'T'HH:mm:ss and are read as UTC; anything else
                    // throws ParseException and skips the rest of the method. A new formatter is
                    // made per call, because SimpleDateFormat is not thread-safe.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    final Date date = sdf.parse(show.getDate());
                    // now is formatted and parsed back to drop the milliseconds, so diff is a
                    // whole number of seconds.
                    final Date now = sdf.parse(sdf.format(new Date()));
                    // live means the start time has passed. Equal times count as not live and give
                    // a zero countdown, which ends on its first decrement.
                    final boolean live = date.getTime() < now.getTime();

                    // The countdown card is shown again before branching, in case an earlier state
                    // showed the live card.
                    showItemLayout.setVisibility(View.VISIBLE);
                    showLiveItemLayout.setVisibility(View.GONE);

                    if (!live) {
                        // This splits diff into days, hours, minutes and seconds. Example: a diff
                        // of 90061000 ms is 90061 s, 1501 min and 25 h, which is 1 day. So seconds
                        // are 90061-90060=1, minutes 1501-1500=1, hours 25-24=1, and days 1.
                        final long diff = date.getTime() - now.getTime();
                        secondsLeft = TimeUnit.MILLISECONDS.toSeconds(diff) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff));
                        minutesLeft = TimeUnit.MILLISECONDS.toMinutes(diff) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff));
                        hoursLeft = TimeUnit.MILLISECONDS.toHours(diff) -
                                TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diff));
                        daysLeft = TimeUnit.MILLISECONDS.toDays(diff);

                        // Runs after all four fields are set, because the first tick fires at once
                        // and displays them.
                        startCountdown(ctx, fragment);
                    } else if (show.isLive()) {
                        showItemLayout.setVisibility(View.GONE);
                        premiumShowQuestions.setVisibility(View.GONE);
                        showItemLayoutBg.setBackgroundColor(fragment.getColor3(R.color.exp_cffcc01));
                        showLiveItemLayout.setVisibility(View.VISIBLE);
                        if (getCountdownTimer() != null) {
                            getCountdownTimer().cancel();
                        }

                        // The digits are zeroed, so the countdown card shows 00 if it is made
                        // visible again.
                        timerDays.setText("00");
                        timerHours.setText("00");
                        timerMinutes.setText("00");
                        timerSeconds.setText("00");
                    }

                } catch (ParseException ignored) {
                }
            }
        }

        /**
         * Restarts the shared countdown. It cancels any existing timer, which also drops the task
         * scheduled on it, then schedules a new CountdownTask for this holder at a fixed
         * one-second rate, starting at once. Only the holder that called it last keeps ticking.
         */
        public final void startCountdown(Context ctx, final HomeFragment fragment) {
            // -1 means updateShowState has not computed a countdown, for example after a bad date
            // or for a show already started.
            if (secondsLeft != -1) {
                if (getCountdownTimer() != null) {
                    getCountdownTimer().cancel();
                }

                // A new Timer is needed because a cancelled Timer cannot schedule further tasks.
                setCountdownTimer(new Timer());
                setCountdownTask(new CountdownTask(ShowViewHolder.this, fragment));
                getCountdownTimer().scheduleAtFixedRate(getCountdownTask(), 0, 1000);
            }
        }

        /**
         * Static accessors used by CountdownTickRunnable. The decrement helpers use
         * post-decrement, so they return the value from before the change.
         */
        public static long getDaysLeft(ShowViewHolder farg) {
            return farg.daysLeft;
        }

        public static long decrementDaysLeft(ShowViewHolder farg) {
            return farg.daysLeft--;
        }

        public static long getHoursLeft(ShowViewHolder farg) {
            return farg.hoursLeft;
        }

        public static long setHoursLeft(ShowViewHolder farg, long newTime) {
            farg.hoursLeft = newTime;
            return farg.hoursLeft;
        }

        public static long decrementHoursLeft(ShowViewHolder farg) {
            return farg.hoursLeft--;
        }

        public static long getMinutesLeft(ShowViewHolder farg) {
            return farg.minutesLeft;
        }

        public static long setMinutesLeft(ShowViewHolder farg, long newTime) {
            farg.minutesLeft = newTime;
            return farg.minutesLeft;
        }

        public static long decrementMinutesLeft(ShowViewHolder farg) {
            return farg.minutesLeft--;
        }

        public static long setSecondsLeft(ShowViewHolder farg, long newTime) {
            farg.secondsLeft = newTime;
            return farg.secondsLeft;
        }

        public static long decrementSecondsLeft(ShowViewHolder farg) {
            return farg.secondsLeft--;
        }

        public static long getSecondsLeft(ShowViewHolder farg) {
            return farg.secondsLeft;
        }

    }

    /**
     * Exclusive feed row. The see-all link and post clicks read the profile at click time;
     * subscribers go ahead, and everyone else gets a become-VIP dialog.
     */
    public static class FeedPremiumViewHolder {

        @BindView(R.id.feedSeeAll)
        public TextView feedSeeAll;
        @BindView(R.id.feedTitle)
        public TextView feedTitle;
        @BindView(R.id.feedList)
        public RecyclerView feedRecyclerView;

        public FeedPremiumViewHolder(View view, Context ctx, final HomeFragment fragment, final HomeItem item, final int type) {
            ButterKnife.bind(this, view);
            feedTitle.setTypeface(fragment.mediumFont);
            feedSeeAll.setTypeface(fragment.mediumFont);

            feedTitle.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "EXCLUSIVES", ctx.getResources().getString(R.string.EXCLUSIVES)));
            feedSeeAll.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "SEE_ALL", ctx.getResources().getString(R.string.SEE_ALL)));

            feedSeeAll.setOnClickListener(v -> {
                // The profile is read on each click, so a new subscription takes effect without
                // rebuilding the row.
                final Profile userProfile = fragment.profileManager.getProfile();
                if (userProfile != null && userProfile.isSubscribed()) {
                    fragment.openFragment(new FeedPremiumFragment());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_EXCLUSIVE", fragment.getString(R.string.WATCH_PREMIUM_EXCLUSIVE)));
                    bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_EXCLUSIVE_DESC", fragment.getString(R.string.WATCH_PREMIUM_EXCLUSIVE_DESC)));
                    bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "STORE_BECOME_VIP", fragment.getResources().getString(R.string.STORE_BECOME_VIP)));
                    bundle.putString("dialogAction", "goToStore");
                    bundle.putString("dialogAnalyticsCategory", "Home");
                    bundle.putString("dialogAnalyticsPositiveAction", "subscribeWatchVIP");
                    bundle.putString("dialogAnalyticsNegativeAction", "cancelWatchVIP");

                    GenericDialogFragment dialogFragment = new GenericDialogFragment();
                    dialogFragment.setArguments(bundle);
                    if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                    }
                }
            });

            // With no JSON array, the row shows only its title and see-all link, and the static
            // premium adapter is left as it was.
            JsonArray itemList = item.getItemList();
            if (itemList != null) {
                Type listType = new TypeToken<List<FeedPost>>() {}.getType();
                List<FeedPost> posts = fragment.gson.fromJson(itemList, listType);
                // The timers of the previous premium adapter are cancelled before the static field
                // is replaced.
                if (getPremiumFeedAdapter() != null) {
                    getPremiumFeedAdapter().cancelTimers();
                }

                // true marks this HomeFeedAdapter as the premium variant; the plain feed row
                // passes false.
                setPremiumFeedAdapter(new HomeFeedAdapter(fragment, posts, true));
                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
                feedRecyclerView.setLayoutManager(layoutManager);
                feedRecyclerView.addItemDecoration(new SpacingItemDecoration(ctx, fragment));
                feedRecyclerView.setAdapter(getPremiumFeedAdapter());
                getPremiumFeedAdapter().setOnItemClickListener(v -> {
                    final Profile userProfile = fragment.profileManager.getProfile();
                    if (userProfile != null && userProfile.isSubscribed()) {
                        final String postId = (String) v.getTag();
                        // The post is looked up through the static premium adapter, which is the
                        // one this row just stored unless a later row replaced it.
                        FeedPost post = getPremiumFeedAdapter().findPost(postId);
                        if (post != null) {
                            // A post whose expire date is at or before now shows a toast and stays
                            // closed. A missing or unparseable date lets the post open.
                            if (post.getExpireDate() != null && !post.getExpireDate().isEmpty()) {
                                try {
                                    // The same UTC format and the same millisecond truncation as
                                    // the show countdown.
                                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    final Date date = sdf.parse(post.getExpireDate());
                                    final Date now = sdf.parse(sdf.format(new Date()));
                                    if (date.getTime() - now.getTime() <= 0) {
                                        Toast.makeText(ctx, R.string.POST_EXPIRED_ALERT, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (ParseException ignored) {
                                }
                            }
                            // Premium posts are opened with the "premium" filter.
                            fragment.openPost(postId, "premium");
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_EXCLUSIVE", fragment.getString(R.string.WATCH_PREMIUM_EXCLUSIVE)));
                        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "WATCH_PREMIUM_EXCLUSIVE_DESC", fragment.getString(R.string.WATCH_PREMIUM_EXCLUSIVE_DESC)));
                        bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(fragment.settingsProvider, "STORE_BECOME_VIP", fragment.getResources().getString(R.string.STORE_BECOME_VIP)));
                        bundle.putString("dialogAction", "goToStore");
                        bundle.putString("dialogAnalyticsCategory", "Home");
                        bundle.putString("dialogAnalyticsPositiveAction", "subscribeWatchVIP");
                        bundle.putString("dialogAnalyticsNegativeAction", "cancelWatchVIP");

                        GenericDialogFragment dialogFragment = new GenericDialogFragment();
                        dialogFragment.setArguments(bundle);
                        if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
                            dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    }
                });
            }
        }
    }

    /**
     * Empty tag for the dummy row, which needs no views.
     */
    public static class DummyViewHolder {
    }


    /**
     * Stops everything the static fields hold: it cancels the timers of both feed adapters, the
     * countdown task and the countdown timer, then clears the fields so later rows start fresh.
     * Each step checks for null, so calling it again with the fields already cleared only sets
     * them to null again.
     */
    public void releaseFeedsAndTimers() {
        HomeFeedAdapter feedAdapter = getFeedAdapter();
        if (feedAdapter != null) {
            feedAdapter.cancelTimers();
        }

        HomeFeedAdapter premiumFeedAdapter = getPremiumFeedAdapter();
        if (premiumFeedAdapter != null) {
            premiumFeedAdapter.cancelTimers();
        }

        // The task is cancelled before the timer. countdownTask is cleared directly here, while
        // the timer is cleared at the end through setCountdownTimer(null).
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = null;
        if (getCountdownTimer() != null) {
            getCountdownTimer().cancel();
        }

        // Clearing the statics means the next feed or show row will not cancel anything from
        // before this call.
        setFeedAdapter(null);
        setPremiumFeedAdapter(null);
        setCountdownTimer(null);
    }

    /**
     * The fragment does the ad loading; the row position is passed along with the container.
     */
    public final void bindAd(HomeAdapter.AdViewHolder holder, int position) {
        fragment.loadFeedAd(holder.homeAd, position);
    }

    /**
     * Decoration added to every nested horizontal list. getItemOffsets leaves outRect unchanged,
     * so it adds no spacing between items. HomeAdapter passes its HomeFragment as the
     * FeedFragment2 argument.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public Context context;
        public FeedFragment2 feedFragment;

        public SpacingItemDecoration(Context context, FeedFragment2 feedFragment) {
            this.context = context;
            this.feedFragment = feedFragment;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        }
    }

}
