/*
 * Shows one chat conversation, either a public community (communityType "public") or a direct
 * conversation with another user, and keeps it current. Pages of messages come from accountCache
 * and fill a ListView through CommunityMessagesAdapter. Typed messages are added to the list at
 * once and then sent to the server. Public chats also get live additions from a Firestore snapshot
 * listener, and every chat is polled every 15 seconds between onResume and onPause. The fields
 * loadingMore, lastTimestamp and appending are shared by the refresh, paging, polling and live
 * paths, so each path sets or clears them in a fixed order. Profiles without a subscription get a
 * locked input and a Play Billing subscription flow; a completed purchase is posted to the server
 * and then unlocks the input.
 */
package pt.iol.bigbrother.ui.community.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.events.MessageEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.events.ThemeEvent;
import app.base2.FeedFragment2;
import app.community.events.NewMessagesEvent;
import app.events.store.RefreshToken;
import app.events.store.TokenModels;
import app.util.NumberFormatter;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chartbeat.androidsdk.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.JsonObject;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.Community;
import pt.iol.bigbrother.core.api.model.community.CommunityData;
import pt.iol.bigbrother.core.api.model.community.CommunityMessage;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.community.adapters.CommunityMessagesAdapter;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;

/**
 * The fragment is its own click listener for the tab, back and send buttons, its own scroll
 * listener for paging older messages, and its own listener for billing setup, purchase updates and
 * SKU detail results.
 */
public class CommunityFragment extends FeedFragment2 implements View.OnClickListener, AbsListView.OnScrollListener, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    @BindView(R.id.communityBackButton)
    public ImageView communityBackButton;
    @BindView(R.id.communityTitle)
    public TextView communityTitle;
    @BindView(R.id.communityMessagesList)
    public ListView communityMessagesList;
    @BindView(R.id.communityInput)
    public EditText communityInput;
    @BindView(R.id.communitySendButton)
    public TextView communitySendButton;

    @BindView(R.id.communitiesMessageNotification)
    public ConstraintLayout communitiesMessageNotification;

    @BindView(R.id.tabCommunitiesButton)
    public ConstraintLayout tabCommunitiesButton;
    @BindView(R.id.tabCommunitiesImage)
    public ImageView tabCommunitiesImage;

    @BindView(R.id.tabContestantsButton)
    public ConstraintLayout tabContestantsButton;

    @BindView(R.id.tabHomeButton)
    public ConstraintLayout tabHomeButton;

    @BindView(R.id.tabStoreButton)
    public ConstraintLayout tabStoreButton;

    @BindView(R.id.tabProfileButton)
    public ConstraintLayout tabProfileButton;

    @BindView(R.id.communityMessagesOnlyVipLayout)
    public ConstraintLayout communityMessagesOnlyVipLayout;

    @BindView(R.id.chatDividerOnlyVipTitle)
    public TextView chatDividerOnlyVipTitle;

    @BindView(R.id.chatDividerOnlyVipDescription)
    public TextView chatDividerOnlyVipDescription;

    @BindView(R.id.chatDividerOnlyVipBecomeVip)
    public LinearLayout chatDividerOnlyVipBecomeVip;

    @BindView(R.id.chatDividerOnlyVipBecomeVipText)
    public TextView chatDividerOnlyVipBecomeVipText;
    @BindView(R.id.communityMessagesListRefresh)
    public SwipyRefreshLayout communityMessagesListRefresh;
    @BindView(R.id.communityUserLikes)
    public ImageView communityUserLikes;
    @BindView(R.id.communityFans)
    public TextView communityFans;

    /**
     * Built in onCreateView with this fragment as both purchase listener and connection listener;
     * the connection is ended in onDestroy.
     */
    public BillingClient billingClient;

    /**
     * Spinner in the loading row that onCreateView adds at the top of the list. It is shown while
     * an older page loads and hidden by finishLoading or onLoadError.
     */
    public ImageView loadingImage;

    /**
     * Set only in onViewCreated. onResume checks it before starting the first load and the poll.
     */
    public boolean viewCreated;

    public FirebaseFirestore firestore;
    /**
     * Firestore collection named "community-" plus communityId. It stays null when no Firestore
     * instance is returned, and listenForNewMessages then does nothing.
     */
    public CollectionReference communityCollection;
    /**
     * Handle returned by the snapshot listener. stopListening removes it.
     */
    public ListenerRegistration listenerRegistration;

    public CommunityMessagesAdapter messagesAdapter;
    /**
     * True while a page request is in flight. onScroll reads it so that older-page requests do not
     * overlap, and finishLoading or onLoadError clear it.
     */
    public boolean loadingMore = false;
    /**
     * Sent as a string to every load call. onScroll also uses it as a threshold: older pages are
     * requested only when the adapter holds more than 95 messages (100 minus 5).
     */
    public int pageSize = 100;
    /**
     * Cursor for the next older page. Refreshes reset it to "". It is then set from the last
     * message of a loaded page, or from the adapter after a live message arrives.
     */
    public String lastTimestamp = "";
    /**
     * Upper bound on trimmed input length for enabling the send button. The default of 140 is
     * replaced by the settings value when that value is present and non-empty.
     */
    public int messageCharLimit = 140;
    /**
     * Keeps the scroll listener off until the first finishLoading, so onScroll cannot request
     * older pages before the first page is in place.
     */
    public boolean scrollListenerPending = false;
    /**
     * Last text sent in a public chat. A public message identical to it is shown locally but no
     * request is made.
     */
    public String lastSentText = "";
    public String communityId = "";
    public String communityType = "";
    public String communityName = "";
    /**
     * Created with the no-argument constructor, so refreshRunnable runs on the thread that built
     * the fragment.
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable;
    /**
     * Set by refreshRunnable so that the next applyCommunityData merges the polled page through
     * appendMessages instead of repositioning the list.
     */
    public boolean appending = false;
    public Community community;
    public Profile profile;
    /**
     * Filled by onSkuDetailsResponse. Until it is set, launchBillingFlow builds no flow parameters
     * and launches nothing.
     */
    public SkuDetails skuDetails;
    /**
     * SKU of the most recent launchBillingFlow call.
     */
    public String pendingSku;

    /**
     * Reads the conversation id, type and name from the arguments. Each missing key falls back to
     * "". This has to run before onCreateView, which builds the Firestore collection name from
     * communityId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            communityId = getArguments().getString("communityId", "");
            communityType = getArguments().getString("communityType", "");
            communityName = getArguments().getString("communityName", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.community, container, false);
        // Binds every @BindView field to the inflated layout; the views used below are available
        // only after this call.
        ButterKnife.bind(this, rootView);

        // Billing setup failures that throw IllegalStateException are only logged, and the rest of
        // the screen is still built.
        try {
            this.billingClient = BillingClient.newBuilder(this.getActivity()).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(this);
        } catch (IllegalStateException e) {
            Log.e("TVI Reality", "IllegalStateException " + e);
        }

        this.firestore = FirebaseFirestore.getInstance();
        if (this.firestore != null) {
            // With the default empty communityId the collection name is just "community-".
            communityCollection = firestore.collection("community-" + communityId);
        }

        tabCommunitiesImage.setImageDrawable(getDrawable2(R.drawable.chat));

        // The inherited check decides whether the new-messages badge starts visible;
        // onCommunitiesShowMessageNotificationEvent can also show it later.
        if (this.isListNotificationEnabled()) {
            this.communitiesMessageNotification.setVisibility(View.VISIBLE);
        }

        communityTitle.setTypeface(mediumFont);
        communityFans.setVisibility(View.GONE);
        communityFans.setTypeface(mediumFont);
        communityInput.setTypeface(lightFont);
        communitySendButton.setTypeface(mediumFont);

        // Each label uses the settings token when one exists and falls back to the bundled string
        // resource.
        communityInput.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "WHAT_DO_YOU_THINK", getResources().getString(R.string.WHAT_DO_YOU_THINK)));

        communitySendButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "SEND", getResources().getString(R.string.SEND)).toUpperCase());
        // The send button starts dimmed and unclickable; only SendButtonWatcher can enable it.
        communitySendButton.setAlpha(0.5f);
        communitySendButton.setClickable(false);

        chatDividerOnlyVipBecomeVipText.setTypeface(mediumFont);
        chatDividerOnlyVipDescription.setTypeface(lightFont);
        chatDividerOnlyVipTitle.setTypeface(mediumFont);

        chatDividerOnlyVipBecomeVipText.setText(TokenUtils.getTokenOrDefault(settingsProvider, "COMMUNITIES_CHAT_ONLY_VIP_BECOME_VIP", getResources().getString(R.string.COMMUNITIES_CHAT_ONLY_VIP_BECOME_VIP)));
        chatDividerOnlyVipDescription.setText(TokenUtils.getTokenOrDefault(settingsProvider, "COMMUNITIES_CHAT_ONLY_VIP_DESCRIPTION", getResources().getString(R.string.COMMUNITIES_CHAT_ONLY_VIP_DESCRIPTION)));
        chatDividerOnlyVipTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "COMMUNITIES_CHAT_ONLY_VIP_TITLE", getResources().getString(R.string.COMMUNITIES_CHAT_ONLY_VIP_TITLE)));

        // There are three cases. A profile without a subscription gets a locked input and the VIP
        // banner. A subscribed profile gets an editable input with the length watcher. With no
        // profile neither branch runs, so the send button keeps its disabled state.
        profile = this.profileManager.getProfile();
        if (this.profile != null && !this.profile.isSubscribed()) {
            communityInput.setEnabled(false);
            communityInput.setFocusable(false);
            communitySendButton.setAlpha(0.5f);
            communitySendButton.setClickable(false);
            this.communityMessagesOnlyVipLayout.setVisibility(View.VISIBLE);

            // The become-VIP link posts a RefreshToken carrying the subscription SKU string.
            // onBuySubEvent receives it and starts the billing flow.
            this.chatDividerOnlyVipBecomeVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBus.post(new TokenModels());
                    eventBus.post(new RefreshToken("bbtvsubscriptionmonthly"));
                    AnalyticsTracker.logFbEvent(analytics, "Feed: Detail", "subscribeChatVIP", "");

                }
            });
        } else if (this.profile != null && this.profile.isSubscribed()) {
            this.communityMessagesOnlyVipLayout.setVisibility(View.GONE);
            communityInput.setEnabled(true);
            communityInput.setFocusable(true);
            communityInput.setFocusableInTouchMode(true);
            communityInput.addTextChangedListener(new SendButtonWatcher());
        }

        GenericSettings settings = settingsProvider.getSettings();
        // Integer.parseInt throws NumberFormatException when the settings value is not a plain
        // integer; an empty or null value keeps the default of 140.
        if(settings != null && settings.getMessageCharLimit() != null && !settings.getMessageCharLimit().isEmpty()) {
            messageCharLimit = Integer.parseInt(settings.getMessageCharLimit());
        }

        // When there is no profile or profile id, the adapter gets "" as the user id.
        String userId = (this.profile != null && this.profile.getId() != null) ? this.profile.getId() : "";
        messagesAdapter = new CommunityMessagesAdapter(getActivity(), this, R.layout.community_message_other, new ArrayList<CommunityMessage>(), userId);
        communityMessagesList.setAdapter(messagesAdapter);

        // A pull on the refresh layout reloads the newest page and replaces the list through
        // startRefresh.
        communityMessagesListRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                startRefresh();
            }
        });

        // the scroll listener is attached after the first load finishes
        scrollListenerPending = true;

        // The loading layout is added as a list header, not a footer, because older messages load
        // at the top. This puts the header at list position 0 and the first message at position 1,
        // and onScroll and applyCommunityData rely on those offsets.
        View footerView = inflater.inflate(R.layout.base_loading_footer, null, false);
        loadingImage = (ImageView) footerView.findViewById(R.id.loadingImage);

        communityMessagesList.addHeaderView(footerView);

        // load community data

        if (this.communityType != null && this.communityType.equals("public")) {
            // get from cache
            community = accountCache.getCachedCommunities().get(communityId);

            // Public chats take the community from the account cache by id. The like icon's tag,
            // "likeTrue" or "likeFalse", records the current like state, and the click handler
            // reads that tag to decide which way to toggle.
            if(community != null) {
                if(community.userLikes()) {
                    communityUserLikes.setImageDrawable(getDrawable2(R.drawable.icon_like_fill));
                    communityUserLikes.setTag("likeTrue");
                } else {
                    communityUserLikes.setImageDrawable(getDrawable2(R.drawable.icon_like_outline));
                    communityUserLikes.setTag("likeFalse");
                }

                communityTitle.setText(community.getName());
            } else {
                communityUserLikes.setImageDrawable(getDrawable2(R.drawable.icon_like_outline));
                communityUserLikes.setTag("likeFalse");
            }

            // The fans count is shown only when a cached community was found. Later page responses
            // refresh it through applyCommunityData.
            if (community != null) {
                updateLikeState(community);
                communityFans.setVisibility(View.VISIBLE);
            }

            // Toggles the like state. It tells accountCache, then updates the icon, the tag and
            // the cached community object without waiting for a reply, and adjusts the count by
            // one. Example: 2 likes and an unlike gives 1, shown with the singular CONTESTANT_FAN
            // token; a like from 0 also gives 1.
            communityUserLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (community != null) {
                        if(communityUserLikes.getTag().equals("likeTrue")) {
                            if (community != null && community.getId() != null) {
                                accountCache.dislike(community.getId());
                            }

                            communityUserLikes.setImageDrawable(getDrawable2(R.drawable.icon_like_outline));
                            communityUserLikes.setTag("likeFalse");

                            community.setUserLikes(false);
                            community.setLikesCount(community.getLikesCount() - 1);

                            // Only a count of exactly 1 uses the singular token; 0 and every
                            // larger count use CONTESTANT_FANS.
                            if (community.getLikesCount() == 1) {
                                communityFans.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "CONTESTANT_FAN", getResources().getString(R.string.CONTESTANT_FAN), NumberFormatter.formatCompactPt(community.getLikesCount())).toUpperCase());
                            } else {
                                communityFans.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "CONTESTANT_FANS", getResources().getString(R.string.CONTESTANT_FANS), NumberFormatter.formatCompactPt(community.getLikesCount())).toUpperCase());
                            }

                            AnalyticsTracker.logFbEvent(analytics, "Communities: Detail", "unlike", "id_" + community.getId());
                        } else {
                            if (community != null && community.getId() != null) {
                                accountCache.like(community.getId());
                            }

                            communityUserLikes.setImageDrawable(getDrawable2(R.drawable.icon_like_fill));
                            communityUserLikes.setTag("likeTrue");

                            community.setUserLikes(true);
                            community.setLikesCount(community.getLikesCount() + 1);

                            if (community.getLikesCount() == 1) {
                                communityFans.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "CONTESTANT_FAN", getResources().getString(R.string.CONTESTANT_FAN), NumberFormatter.formatCompactPt(community.getLikesCount())).toUpperCase());
                            } else {
                                communityFans.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "CONTESTANT_FANS", getResources().getString(R.string.CONTESTANT_FANS), NumberFormatter.formatCompactPt(community.getLikesCount())).toUpperCase());
                            }

                            AnalyticsTracker.logFbEvent(analytics, "Communities: Detail", "like", "id_" + community.getId());
                        }
                    }
                }
            });
        } else {
            // Non-public chats take their title from the passed name and hide both the like
            // control and the fans count.
            communityTitle.setText(communityName);
            communityFans.setVisibility(View.GONE);
            communityUserLikes.setVisibility(View.GONE);
        }

        // Polling step. It marks the next result as appending, resets the cursor, and fetches the
        // newest page with a null cursor. The result then passes through applyCommunityData with
        // replace false.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                appending = true;
                lastTimestamp = "";

                if(communityType != null && communityType.equals("public")) {
                    Disposable disposable = accountCache.loadCommunityMessages(communityId, null, Integer.toString(pageSize), true)
                            .compose(bindToLifecycle())
                            .subscribe(new Consumer<CommunityData>() {
                                @Override
                                public void accept(CommunityData data) throws Exception {
                                    applyCommunityData(data, false);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onLoadError(throwable);
                                }
                            });
                    disposables.add(disposable);
                } else {
                    Disposable disposable = accountCache.loadFriendMessages(communityId, null, Integer.toString(pageSize), true)
                            .compose(bindToLifecycle())
                            .subscribe(new Consumer<CommunityData>() {
                                @Override
                                public void accept(CommunityData data) throws Exception {
                                    applyCommunityData(data, false);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onLoadError(throwable);
                                }
                            });
                    disposables.add(disposable);
                }

                // Reschedules itself whether or not the request succeeds, so polling goes on until
                // onPause removes the callbacks.
                handler.postDelayed(refreshRunnable, 15000);
            }
        };

        // Each tappable message view carries a post id as its tag, which openPost resolves.
        messagesAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentPostId = (String) view.getTag();
                CommunityFragment.this.openPost(commentPostId);
            }
        });

        // UI listeners

        tabStoreButton.setOnClickListener(this);
        // Tab buttons fall through to the default branch of onClick and are handled by the
        // superclass.
        tabContestantsButton.setOnClickListener(this);
        tabHomeButton.setOnClickListener(this);
        tabCommunitiesButton.setOnClickListener(this);
        tabProfileButton.setOnClickListener(this);

        communityBackButton.setOnClickListener(this);
        communitySendButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
    }

    @Override
    public void onClick(View v) {
        // Only the send and back buttons are handled here; every other id is passed to the
        // superclass.
        int id = v.getId();
        switch (id) {
            case R.id.communitySendButton:
                sendTypedMessage();
                break;

            case R.id.communityBackButton:
                popBackStack();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.logPageView(getContext(), analytics, "Communities: Detail");

        if(getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Communities: Detail", "Communities: Detail");
            ((BaseActivity) getActivity()).showMessage("Communities: Detail");
        }

        // The live listener is attached only for public chats; other chats receive updates only
        // from the 15-second poll.
        if (this.communityType != null && this.communityType.equals("public")) {
            listenForNewMessages();
        }

        // Every resume after the view exists reloads the newest page and schedules the poll.
        // onPause removes the poll, so repeated resumes do not stack callbacks.
        if(viewCreated) {
            startRefresh();
            handler.postDelayed(refreshRunnable, 15000);
        }
    }

    /**
     * Posts to the refresh layout's queue so the spinner and load run once that view is ready. It
     * then resets the cursor and reloads the newest page with replace true.
     */
    public final void startRefresh() {
        communityMessagesListRefresh.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(communityMessagesListRefresh != null)  {
                    communityMessagesListRefresh.setRefreshing(true);
                }

                loadingMore = true;
                lastTimestamp = "";

                loadMessages(true);
            }
        });
    }

    /**
     * Always requests the newest page (null cursor, pageSize items) and resets the cursor and
     * loading flag first. The replace flag is passed unchanged to applyCommunityData.
     */
    public final void loadMessages(final boolean replace) {
        loadingMore = true;
        lastTimestamp = "";

        if(communityType != null && communityType.equals("public")) {
            Disposable disposable = accountCache.loadCommunityMessages(communityId, null, Integer.toString(pageSize), true)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<CommunityData>() {
                        @Override
                        public void accept(CommunityData data) throws Exception {
                            applyCommunityData(data, replace);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onLoadError(throwable);
                        }
                    });
            disposables.add(disposable);
        } else {
            Disposable disposable = accountCache.loadFriendMessages(communityId, null, Integer.toString(pageSize), true)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<CommunityData>() {
                        @Override
                        public void accept(CommunityData data) throws Exception {
                            applyCommunityData(data, replace);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onLoadError(throwable);
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Pops this screen off the back stack; an IllegalStateException from the fragment manager is
     * logged and the screen stays.
     */
    public final void popBackStack() {
        try {
            if (this.getFragmentManager() != null) {
                this.getFragmentManager().popBackStack();
            }
        } catch (IllegalStateException e) {
            Log.e("TVI Reality", "CommunityFragment IllegalStateException", e);
        }
    }

    /**
     * Shows the new-messages badge; nothing in this class hides it again.
     */
    @Subscribe
    public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
        this.communitiesMessageNotification.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty ids are ignored. A post already in the repository's map opens at once.
     * Otherwise it is loaded, cached, then opened; a null post or a load error only produces a log
     * line.
     */
    public final void openPost(String theId) {
        if (!TextUtils.isEmpty(theId)) {

            if(voteRepository.getFeedPosts().containsKey(theId)) {
                Bundle args = new Bundle();
                args.putString("postId", theId);
                Fragment fragment = new FeedPostFragment();
                fragment.setArguments(args);
                openFragment(fragment);

            } else {
                Disposable disposable = voteRepository.loadPost(theId)
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<FeedPost>() {
                            @Override
                            public void accept(FeedPost feedPost) throws Exception {
                                if (feedPost != null) {

                                    voteRepository.cachePost(feedPost);

                                    Bundle args = new Bundle();
                                    args.putString("postId", theId);
                                    Fragment fragment = new FeedPostFragment();
                                    fragment.setArguments(args);
                                    openFragment(fragment);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("TVI Reality", "error", throwable);
                            }
                        });
                disposables.add(disposable);
            }
        }
    }

    /**
     * Enables sending only while the trimmed text has 1 to messageCharLimit characters. Example
     * with the limit of 140: "  hi  " trims to 2 characters and enables the button, while 141
     * characters disable it.
     */
    public class SendButtonWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s.toString().trim();
            if (input.length() > 0 && input.length() <= messageCharLimit) {
                communitySendButton.setAlpha(1f);
                communitySendButton.setClickable(true);
            } else {
                communitySendButton.setAlpha(0.5f);
                communitySendButton.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    }

    /**
     * The analytics event is logged before the input is checked, so it also fires for empty input.
     * Whitespace-only text is dropped. Otherwise the text is trimmed, the field cleared and the
     * keyboard hidden, "\n" becomes a space and "\r" is removed, so "a\r\nb" is sent as "a b".
     */
    public final void sendTypedMessage() {

        if (this.community != null) {
            AnalyticsTracker.logFbEvent(this.analytics, "Communities: Detail", "sendChatMessage", "id_" + this.community.getId());
        }

        String input = communityInput.getText().toString();
        if(input.isEmpty() || input.trim().isEmpty()) {
            return;
        }

        input = input.trim();

        communityInput.setText("");
        hideKeyboard();
        sendMessage(input.replace("\n", " ").replace("\r", ""));
    }

    /**
     * Builds a local message with a random UUID, the current profile, type "text" and the
     * Date.toString() of now. It is shown before the server replies, and the reply later passes
     * through updateLastMessageId.
     */
    public final void sendMessage(String message) {
        // add message to list
        CommunityMessage communityMessage = new CommunityMessage();
        communityMessage.setId(UUID.randomUUID().toString());
        communityMessage.setMessage(message);
        communityMessage.setUser(profile);
        communityMessage.setType("text");
        communityMessage.setDate(Calendar.getInstance().getTime().toString());

        eventBus.post(new MessageEvent("send_message_sound"));
        messagesAdapter.addMessage(communityMessage);
        messagesAdapter.notifyDataSetChanged();

        // List positions include the header row, so with N messages position N is the last
        // message; selecting it pins the list to the newest message.
        communityMessagesList.setSelection(messagesAdapter.getCount());

        // send api request
        if(communityType != null && communityType.equals("public")) {
            // Public chats send only when the text differs from the previous send. Example:
            // sending "hello" twice shows both locally, but only the first reaches the server.
            // After onDestroy sets lastSentText to null, no public request is made.
            if (this.lastSentText != null && !this.lastSentText.equals(message)) {
                this.lastSentText = message;

                Disposable disposable = accountCache.sendMessage(communityId, message)
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<CommunityMessage>() {
                            @Override
                            public void accept(CommunityMessage theMessage) throws Exception {
                                // A reply with a non-empty message body is passed to the adapter
                                // so the local copy can be matched to the server's message.
                                if(theMessage != null && !theMessage.getMessage().isEmpty()) {
                                    messagesAdapter.updateLastMessageId(theMessage);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onLoadError(throwable);
                            }
                        });
                disposables.add(disposable);
            }
        } else {
            // Friend messages are always sent. Their errors show a toast instead of going through
            // onLoadError.
            Disposable disposable = accountCache.sendFriendMessage(communityId, message)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<CommunityMessage>() {
                        @Override
                        public void accept(CommunityMessage theMessage) throws Exception {
                            if(theMessage != null && !theMessage.getMessage().isEmpty()) {
                                messagesAdapter.updateLastMessageId(theMessage);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(
                                    settingsProvider,
                                    "REGISTER_GENERIC_ERROR",
                                    getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Ends any load: it clears the flag, stops both spinners and attaches the scroll listener the
     * first time only.
     */
    public final void finishLoading() {
        loadingMore = false;

        if(communityMessagesListRefresh != null)  {
            communityMessagesListRefresh.setRefreshing(false);
        }

        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);

        if(scrollListenerPending) {
            communityMessagesList.setOnScrollListener(this);
            scrollListenerPending = false;
        }
    }

    /**
     * Listens only for documents whose createdAt is at or after the moment the listener starts.
     * getTime() gives milliseconds, so dividing by 1000 compares in whole seconds; 5250 ms becomes
     * 5.
     */
    public final void listenForNewMessages() {

        if (this.communityCollection != null) {
            final Date beginningOfTime = new Date();
            listenerRegistration = this.communityCollection.whereGreaterThanOrEqualTo("createdAt", beginningOfTime.getTime() / 1000).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {

                    // Listener errors are ignored and the listener stays registered.
                    if (e != null) {
                        return;
                    }

                    // Snapshots served from the local cache are skipped, so only server-confirmed
                    // changes reach the list. Only ADDED changes are handled.
                    if (snapshots != null && !snapshots.getMetadata().isFromCache()) {
                        for (DocumentChange dc : snapshots.getDocumentChanges()) {
                            if(dc == null || dc.getDocument() == null || dc.getDocument().getData() == null) {
                                continue;
                            }

                            switch (dc.getType()) {
                                case ADDED: {
                                    // Firestore's field map is turned into JSON and parsed by Gson
                                    // into a CommunityMessage.
                                    final String json = gson.toJson(dc.getDocument().getData());
                                    final CommunityMessage communityMessage = gson.fromJson(json, CommunityMessage.class);

                                    if (CommunityFragment.this.communityType != null && CommunityFragment.this.communityType.equals("public")) {
                                        // Public messages must name this community. A message with
                                        // no user, a message from the current user, or any message
                                        // when there is no profile updates the existing entry,
                                        // which reconciles the local copy made by sendMessage.
                                        // Messages from others are added, and the adapter may trim
                                        // the list.
                                        if (communityMessage != null && communityMessage.getCommunity().equals(communityId)) {
                                            if(profile == null || communityMessage.getUser() == null || communityMessage.getUser().getId().equals(profile.getId()))
                                            {
                                                messagesAdapter.updateMessage(communityMessage);
                                            } else {
                                                messagesAdapter.addMessageAndTrim(communityMessage);
                                                messagesAdapter.notifyDataSetChanged();

                                                // re-pin to bottom
                                                if (communityMessagesList.getLastVisiblePosition() == messagesAdapter.getCount() - 1 && communityMessagesList.getChildAt(0).getBottom() >= 0) {
                                                    communityMessagesList.setSelection(messagesAdapter.getCount());
                                                }

                                                // Keeps the paging cursor in step with the adapter
                                                // after a live insert.
                                                lastTimestamp = messagesAdapter.getLastTimestamp();
                                            }
                                        }
                                    } else {
                                        // In non-public chats the message's user id has to equal
                                        // communityId. The ownership rule that follows is the same
                                        // as in the public branch.
                                        if (communityMessage != null && communityMessage.getUser().getId().equals(communityId)) {
                                            if(profile == null || communityMessage.getUser() == null || communityMessage.getUser().getId().equals(profile.getId()))
                                            {
                                                messagesAdapter.updateMessage(communityMessage);
                                            } else {
                                                messagesAdapter.addMessageAndTrim(communityMessage);
                                                messagesAdapter.notifyDataSetChanged();

                                                // re-pin to bottom
                                                if (communityMessagesList.getLastVisiblePosition() == messagesAdapter.getCount() - 1 && communityMessagesList.getChildAt(0).getBottom() >= 0) {
                                                    communityMessagesList.setSelection(messagesAdapter.getCount());
                                                }

                                                lastTimestamp = messagesAdapter.getLastTimestamp();
                                            }
                                        }
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from onPause, onStop, onDetach and onDestroy; it does nothing when no listener was
     * registered.
     */
    public final void stopListening() {
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
    }

    /**
     * Required by AbsListView.OnScrollListener; only onScroll is used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Requests an older page when no load is running, the first visible row is position 2 (header
     * at 0, so the user is at the second message), and the adapter holds more than pageSize minus
     * 5 messages. The current lastTimestamp is passed as the cursor, with false as the final flag.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // check loading more flag - are we already loading?
        // check if we need to load?

        boolean shouldLoad = !loadingMore && firstVisibleItem == 2 && messagesAdapter.getCount() > pageSize - 5;

        if(shouldLoad)
        {
            loadingMore = true;

            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.startAnimation(loadingAnimation);

            if(communityType != null && communityType.equals("public")) {
                Disposable disposable = accountCache.loadCommunityMessages(communityId, lastTimestamp, Integer.toString(pageSize), false)
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<CommunityData>() {
                            @Override
                            public void accept(CommunityData data) throws Exception {
                                applyCommunityData(data, false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onLoadError(throwable);
                            }
                        });
                disposables.add(disposable);
            } else {
                Disposable disposable = accountCache.loadFriendMessages(communityId, lastTimestamp, Integer.toString(pageSize), false)
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<CommunityData>() {
                            @Override
                            public void accept(CommunityData data) throws Exception {
                                applyCommunityData(data, false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onLoadError(throwable);
                            }
                        });
                disposables.add(disposable);
            }
        }
    }

    /**
     * Applies a page in one of three modes. With appending set by the poll, it merges and leaves
     * the scroll alone. With replace set, it clears, sets and scrolls to the bottom. With neither,
     * the page holds older messages and the position is kept. A null or empty message list only
     * ends the loading state. Public chats also refresh the like state from the response's
     * community.
     */
    public final void applyCommunityData(CommunityData data, boolean replace) {
        if (this.communityType != null && this.communityType.equals("public")) {
            updateLikeState(data.getCommunity());
        }

        if(data.getMessages() != null && !data.getMessages().isEmpty()) {

            int initialCount = messagesAdapter.getCount();

            if(appending) {
                messagesAdapter.appendMessages(data.getMessages());
            } else {
                if(replace)
                    messagesAdapter.clear();

                messagesAdapter.setMessages(data.getMessages(), replace);
            }

            messagesAdapter.notifyDataSetChanged();

            int addedCount = messagesAdapter.getCount() - initialCount;

            if(replace) {
                // scroll to bottom
                communityMessagesList.setSelection(messagesAdapter.getCount()-1);
            }

            // got older messages
            if(!appending && !replace && initialCount != messagesAdapter.getCount()) {
                // Keeps the previously top message in view. Example: 100 messages plus 100 older
                // gives addedCount 100; with the header at 0, the new messages take positions 1 to
                // 100, so position 101 is the old first message.
                communityMessagesList.setSelection(addedCount + 1);
            }

            // Cleared only when a page had messages. If a poll returns none, the next non-empty
            // page is still merged as appended.
            appending = false;

            if(data.getMessages().size() > 0) {
                // The next older-page cursor is the timestamp of the final message in the returned
                // list, taken in the list's own order.
                lastTimestamp = data.getMessages().get(data.getMessages().size() - 1).getTimestamp() + "";
            }
        }

        finishLoading();
    }

    /**
     * Resets the same loading UI as finishLoading but leaves the scroll listener unattached. The
     * error is then handed to the inherited presenter.
     */
    public final void onLoadError(Throwable throwable) {
        loadingMore = false;

        if(communityMessagesListRefresh != null)  {
            communityMessagesListRefresh.setRefreshing(false);
        }

        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);

        presenter.accept(throwable);
    }

    /**
     * Sets the like icon and tag from the community's flag and shows its count with the same
     * singular and plural rule as the click handler.
     */
    public final void updateLikeState(Community c) {
        if(c.userLikes()) {
            communityUserLikes.setImageDrawable(getDrawable2(R.drawable.icon_like_fill));
            communityUserLikes.setTag("likeTrue");
        } else {
            communityUserLikes.setImageDrawable(getDrawable2(R.drawable.icon_like_outline));
            communityUserLikes.setTag("likeFalse");
        }

        if (c.getLikesCount() == 1) {
            communityFans.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "CONTESTANT_FAN", getResources().getString(R.string.CONTESTANT_FAN), NumberFormatter.formatCompactPt(c.getLikesCount())).toUpperCase());
        } else {
            communityFans.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "CONTESTANT_FANS", getResources().getString(R.string.CONTESTANT_FANS), NumberFormatter.formatCompactPt(c.getLikesCount())).toUpperCase());
        }
    }

    /**
     * Nulling the refresh layout makes the null checks in startRefresh, finishLoading and
     * onLoadError skip it afterwards. Clearing the disposables drops pending requests. Setting
     * communityType to null makes the "public" checks elsewhere fail.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        communityMessagesListRefresh = null;

        disposables.clear();

        if(communityType.equals("public")) {
            stopListening();
        }

        if(this.billingClient != null) {
            this.billingClient.endConnection();
        }

        communityName = null;
        communityType = null;
        lastSentText = null;

        stopListening();
    }

    /**
     * Removes the Firestore listener before the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        this.stopListening();
        super.onDetach();
    }

    /**
     * Stops the poll and, for public chats, the live listener; onResume starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(refreshRunnable);

        if (this.communityType != null && this.communityType.equals("public")) {
            this.stopListening();
        }
    }

    /**
     * Removes the Firestore listener whenever the fragment stops, for any chat type.
     */
    @Override
    public void onStop() {
        this.stopListening();

        super.onStop();
    }

    /**
     * Runs only while the fragment is attached. When setup succeeds it asks for the subscription
     * SKU's details (answered in onSkuDetailsResponse) and reloads existing subscription
     * purchases. Each purchase in the PURCHASED state goes to handlePurchase without posting a
     * progress event.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (this.isAdded() & getContext() != null && getActivity() != null) {
            // The BillingClient is ready. You can query purchases here.

            int responseCode = billingResult.getResponseCode();

            if (responseCode == BillingClient.BillingResponseCode.OK) {

                List<String> skuList = new ArrayList<>();
                skuList.add("bbtvsubscriptionmonthly");

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                billingClient.querySkuDetailsAsync(params.build(), this);

                // restore old purchases
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    handlePurchase(purchase, false);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A lost billing connection is not retried here.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * The event's value is the SKU to buy, as posted by the become-VIP link.
     */
    @Subscribe
    public void onBuySubEvent(RefreshToken refreshToken) {
        String subSku = refreshToken.getValue();
        launchBillingFlow(subSku);
    }

    /**
     * Only the one subscription SKU is recognised, and only after its details have loaded; any
     * other SKU, or missing details, leaves flowParams null and nothing is launched. A ThemeEvent
     * is posted just before the flow starts.
     */
    public final void launchBillingFlow(final String sku) {
        BillingFlowParams flowParams = null;

        this.pendingSku = sku;

        switch (sku) {
            case "bbtvsubscriptionmonthly":
                if (skuDetails != null) {
                    flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                }
                break;
        }

        if (flowParams != null) {
            eventBus.post(new ThemeEvent());
            billingClient.launchBillingFlow(getActivity(), flowParams);
        }
    }

    /**
     * A progress event is posted before the result is checked. A successful non-empty list sends
     * each purchase on with progress; any other outcome, including a cancel, posts a ScrollEvent,
     * the same event the purchase paths post when they finish.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase, true);
            }
        } else {
            eventBus.post(new ScrollEvent());
        }
    }

    /**
     * Skips null or already acknowledged purchases. The chain is: consume, then post the receipt
     * JSON and first SKU to the server, then, on success while attached, acknowledge the purchase,
     * mark the profile subscribed with its credits, show a success dialog and unlock the input.
     */
    public final void handlePurchase(final Purchase purchase, final boolean shouldShowProgress) {
        if (purchase == null || purchase.isAcknowledged()) {
            return;
        }

        if (shouldShowProgress) {
            eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
        }

        final String receipt = purchase.getOriginalJson();

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                // Uses the purchase's first SKU, or "" when it lists none.
                String sku = purchase.getSkus() != null && !purchase.getSkus().isEmpty() ? purchase.getSkus().get(0) : "";
                Disposable disposable = videoRepository.postPurchase(receipt, sku).subscribe(new Consumer<JsonObject>() {

                    @Override
                    public void accept(JsonObject jsonObject) {
                        // The acknowledgement, profile update, dialog and input unlock happen only
                        // while the fragment is still added; the ScrollEvent below is posted
                        // either way.
                        if (isAdded()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            if (billingClient != null) {
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    }
                                });
                            }

                            String userCredits = "";
                            // A reply without "user_credits" stores "" as the credits.
                            if (jsonObject.get("user_credits") != null) {
                                userCredits = jsonObject.get("user_credits").getAsString();
                            }

                            // Profile changes are saved through profileManager, where the rest of
                            // the app reads them.
                            Profile profile = profileManager.getProfile();
                            profile.setUserCredits(userCredits);
                            profile.setSubscribed(true);
                            profileManager.saveProfile(profile);

                            Bundle args = new Bundle();
                            String message = (TokenUtils.getTokenOrDefault(settingsProvider, "SUCCESS_SUBSCRIPTION", getResources().getString(R.string.SUCCESS_SUBSCRIPTION)));
                            args.putString("dialogText", message);
                            args.putString("dialogAction", "dismissAction");
                            args.putBoolean("dialogHideNegativeButton", true);
                            GenericDialogFragment dialogFragment = new GenericDialogFragment();
                            dialogFragment.setArguments(args);
                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                            }

                            // Unlocks the input the same way onCreateView does for subscribed
                            // profiles, including a new length watcher.
                            CommunityFragment.this.communityMessagesOnlyVipLayout.setVisibility(View.GONE);
                            CommunityFragment.this.communityInput.setEnabled(true);
                            CommunityFragment.this.communityInput.setFocusable(true);
                            CommunityFragment.this.communityInput.setFocusableInTouchMode(true);
                            CommunityFragment.this.communityInput.addTextChangedListener(new SendButtonWatcher());
                        }

                        eventBus.post(new ScrollEvent());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) throws Exception {

                        // Failure reports carry the receipt, a fixed SKU key and the user id, or
                        // "NA" when there is no profile id. The error then goes to the presenter
                        // and a generic error toast.
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        Profile profile = profileManager.getProfile();
                        crashlytics.setCustomKey("purchase_issue", "CommunityFragment");
                        crashlytics.setCustomKey("receipt", receipt);
                        crashlytics.setCustomKey("sku", "bbtvsubscriptionmonthly");
                        if (profile != null && !TextUtils.isEmpty(profile.getId())) {
                            crashlytics.setUserId(profile.getId());
                            crashlytics.setCustomKey("user_id", profile.getId());
                        } else {
                            crashlytics.setUserId("NA");
                            crashlytics.setCustomKey("user_id", "NA");
                        }

                        crashlytics.log("CommunityFragment purchase request");
                        crashlytics.recordException(e);

                        presenter.accept(e);
                        eventBus.post(new ScrollEvent());
                        Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();

                    }
                });
                disposables.add(disposable);
            }
        };

        // Starts the chain. The consume result is not inspected, so the server post runs on every
        // consume callback.
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Runs only while the fragment is attached. It keeps the details whose SKU matches the
     * subscription string, which is what launchBillingFlow needs before it can build a flow.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (this.isAdded() & getContext() != null && getActivity() != null) {
            int responseCode = billingResult.getResponseCode();

            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails skuDetail : skuDetailsList) {
                    String sku = skuDetail.getSku();

                    if ("bbtvsubscriptionmonthly".equals(sku)) {
                        skuDetails = skuDetail;
                    }
                }
            }
        }
    }

}
