/*
 * Plays a live video stream with an optional preroll ad, next to a chat feed, a poll vote button
 * and an in-app subscription purchase. onCreateView builds the billing client, the player, the
 * Firestore collections, the shared message adapter and three self-rescheduling runnables.
 * onResume starts the Firestore listeners, resumes playback, runs the poll check and schedules the
 * chat refresh, and onPause cancels the refresh and poll runnables and removes the listeners. Chat
 * rows come from REST loads through handleCommunityData and from Firestore snapshots through
 * handleCommunityMessage, and both feed the one messagesAdapter behind both list views. Player and
 * ad callbacks share retryCount, adPlaying, firstPlay and a timeout runnable that restarts the
 * stream without ads, while billing runs from connection setup to SKU query, purchase, consume,
 * server post and acknowledge.
 */
package pt.iol.bigbrother.ui.show.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.JsonObject;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import f.e.h.a.c_2;
import app.player.event.e1;
import app.player.event.g0;
import app.player.event.m0;
import app.player.event.n_2;
import app.player.event.listener.d1;
import app.player.event.listener.d_2;
import app.player.event.listener.f_2;
import app.player.event.listener.g_2;
import app.player.event.listener.h_2;
import app.player.event.listener.k_2;
import app.player.event.listener.l;
import app.player.event.listener.l0;
import app.player.event.listener.q0;

import app.base.BaseActivity;
import app.events.BackPressedEvent;
import app.models.KeyValuePair;
import app.fragments.AppBaseFragment;
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.events.MessageEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.events.ThemeEvent;
import app.events.store.RefreshToken;
import app.events.store.TokenModels;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsEvent;
import app.util.analytics.AnalyticsTracker;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.CommunityData;
import pt.iol.bigbrother.core.api.model.community.CommunityMessage;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.show.ShowChat;
import pt.iol.bigbrother.core.api.model.show.TVShow;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.community.adapters.CommunityMessagesAdapter;
import pt.iol.bigbrother.ui.task.fragments.TasksFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksPollDetailFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment itself is passed as the listener to the clickable views, the billing client, the
 * SKU query and the player handle. All those callbacks therefore run on this one instance and read
 * and write the same fields below, such as adPlaying, retryCount and firstPlay.
 */
public class ShowFragment extends AppBaseFragment
    implements View.OnClickListener, d1, l0, q0, k_2, l,
    d_2, h_2, g_2, f_2, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Each runnable posts itself again on its own handler. The poll check repeats every 30 s and
     * the chat refresh every 15 s. Hiding the controls runs 5 s after it is posted and, while the
     * options tooltip is open, posts itself again for a further 5 s.
     */
    public Runnable refreshCommunityRunnable, pollVotesRunnable, hideControlsRunnable;
    @BindView(R.id.chat_divider_only_vip_become_vip)
    public LinearLayout chatDividerOnlyVipBecomeVip;
    @BindView(R.id.chat_divider_only_vip_become_vip_text)
    public TextView chatDividerOnlyVipBecomeVipText;
    @BindView(R.id.chat_divider_only_vip_description)
    public TextView chatDividerOnlyVipDescription;
    @BindView(R.id.chat_divider_only_vip_title)
    public TextView chatDividerOnlyVipTitle;
    @BindView(R.id.chat_input)
    public RelativeLayout chatInput;
    @BindView(R.id.chat_input2)
    public RelativeLayout chatInput2;
    @BindView(R.id.chat_list)
    public ListView chatList;
    @BindView(R.id.chat_list2)
    public ListView chatList2;
    @BindView(R.id.chat_list_gradient)
    public ImageView chatListGradient;
    @BindView(R.id.close_button)
    public ImageView closeButton;
    @BindView(R.id.comment_divider)
    public View commentDivider;
    @BindView(R.id.comment_send)
    public TextView commentSend;
    @BindView(R.id.comment_send2)
    public TextView commentSend2;
    @BindView(R.id.comment_text)
    public EditText commentText;
    @BindView(R.id.comment_text2)
    public EditText commentText2;
    /**
     * Read from the "streamUrl" argument and empty when none is given. It is the only playlist
     * entry in setupPlayer and restartPlayer, and its trimmed path identifies the content in
     * adTracker.
     */
    public String streamUrl = "";
    /**
     * Built once in onCreateView with the current time and a random number as the correlator.
     * buildAdConfig adds no ad break while it is null or empty.
     */
    public String adUrl = "";
    /**
     * Both Firestore fields receive the same default instance in onCreateView. They stay separate
     * because each one backs its own collection and listener.
     */
    public FirebaseFirestore liveFirestore;
    public CollectionReference liveCollection;
    /**
     * Set by each startLiveListener call and removed by stopLiveListener. onResume creates a new
     * one after onPause has removed the previous one.
     */
    public ListenerRegistration liveListener;
    public FirebaseFirestore communityFirestore;
    public CollectionReference communityCollection;
    public ListenerRegistration communityListener;
    public FirebaseAnalytics analytics;
    /**
     * True while a full load is pending, which makes handleCommunityData clear the adapter and
     * replace its rows. The refresh runnable sets it back to false.
     */
    public boolean loadingCommunity = false;
    /**
     * Toggled by the hide-chat option in the tooltip. While true, incoming snapshot messages are
     * dropped and a chat change does not reload messages.
     */
    public boolean chatClosed = false;
    /**
     * Sent to the message endpoints as the string "100", which is the number of messages requested
     * per load or refresh.
     */
    public int pageSize = 100;
    public Handler refreshHandler = new Handler();
    /**
     * Set by the refresh runnable so that the next non-empty response is appended to the adapter
     * rather than replacing its rows. handleCommunityData clears it after such a response.
     */
    public boolean refreshingCommunity = false;
    /**
     * While true, the chat lists and the gradient are hidden, and the poll check keeps the vote
     * button hidden even when open tasks exist.
     */
    public boolean tvMode = false;
    public Handler pollVotesHandler = new Handler();
    public AnalyticsEvent adTracker;
    public Handler hideControlsHandler = new Handler();
    /**
     * Shared by hideControlsRunnable, showPlayerControls and the new-messages handler. It is
     * cleared only when the hide animation stops, so a tap during that animation does not show the
     * controls again.
     */
    public boolean controlsVisible = true;
    /**
     * Kept true between the tooltip's show and dismiss callbacks. While it is true,
     * hideControlsRunnable postpones hiding by 5 s at a time.
     */
    public boolean tooltipShown = false;
    /**
     * Used only for public chats. A text equal to the previous one is added to the list locally
     * but produces no server request. For example, sending "hi" twice shows two rows and makes one
     * call.
     */
    public String lastSentMessage = "";
    public boolean streamPremium = false;
    /**
     * Gates the play analytics and the view payload in onPlay so they fire once per start.
     * setupPlayer, restartPlayer and onComplete set it back to true.
     */
    public boolean firstPlay;
    /**
     * True from an ad starting until content plays. While it is true, orientation changes leave
     * both tap overlays hidden as onAdPlay set them.
     */
    public boolean adPlaying = false;
    /**
     * Counts consecutive stream errors and is reset to 0 by onPlay. onError multiplies the restart
     * delay by it.
     */
    public int retryCount = 0;
    /**
     * Base delay in milliseconds. It is the ad-request timeout and also the unit for error
     * retries: the first error waits 6000 ms, the second 12000 ms and the third 18000 ms.
     */
    public final int timeoutMillis = 6000;
    public Handler timeoutHandler = new Handler();
    public Runnable timeoutRunnable;
    /**
     * Cached profile, re-read in onConfigurationChanged. It is compared with message senders to
     * decide whether an incoming message is added as a new row or updates an existing one.
     */
    public Profile user;
    /**
     * False when no profile exists. When false, the comment field is disabled and, in portrait,
     * the VIP panel is shown instead.
     */
    public boolean subscribed;
    @BindView(R.id.main_layout)
    public ConstraintLayout mainLayout;
    @BindView(R.id.player_click)
    public View playerClick;
    @BindView(R.id.player_click2)
    public View playerClick2;
    @BindView(R.id.player_view)
    public JWPlayerView playerView;
    @BindView(R.id.settings_button)
    public ImageView settingsButton;
    @BindView(R.id.stream_shadow)
    public ImageView streamShadow;
    @BindView(R.id.tab_message_notification)
    public RelativeLayout tabMessageNotification;
    public c_2 playerHandle;
    public Bundle savedViewState;
    @BindView(R.id.vote_button)
    public RelativeLayout voteButton;
    @BindView(R.id.vote_button_text)
    public TextView voteButtonText;
    public BillingClient billingClient;
    /**
     * Filled by onSkuDetailsResponse once billing setup succeeds. startSubscriptionPurchase
     * launches no flow while it is still null.
     */
    public SkuDetails vipSkuDetails;
    public String pendingSku;
    public CommunityMessagesAdapter messagesAdapter;
    @BindView(R.id.community_messages_only_vip_layout)
    public ConstraintLayout communityMessagesOnlyVipLayout;
    /**
     * Default of 140 characters, replaced by the settings value in onCreateView. The send button
     * is enabled only when the trimmed text has between 1 and this many characters.
     */
    public int messageCharLimit = 140;

    /**
     * Runs before the view exists, so it only reads the arguments and the cached profile and sets
     * up analytics. The view work happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // The keep-screen-on flag applies to the whole activity window, not only this
            // fragment, and the code shown here never clears it.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (getArguments() != null) {
            streamUrl = getArguments().getString("streamUrl", "");
            streamPremium = getArguments().getBoolean("streamPremium", false);
        }
        // userStore is a field of the base fragment. A null result here leaves both the user and
        // the subscribed state empty.
        user = userStore.getProfile();
        firstPlay = true;
        analytics = FirebaseAnalytics.getInstance(getActivity());
    }

    /**
     * The order of these steps matters. Binding must come before any view access, setupPlayer
     * needs playerHandle, streamUrl and adUrl, and the runnables must exist before onViewCreated
     * and onResume post or run them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show, container, false);
        // Returning true consumes every touch that no child view handles. Such touches stop at
        // this root instead of passing to views stacked beneath the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ButterKnife.bind(this, view);

        // This fragment is both the purchase listener and the connection listener. If the builder
        // throws, billingClient stays null, which onDestroy checks for before ending the
        // connection.
        try {
            billingClient = BillingClient.newBuilder(getActivity())
                    .enablePendingPurchases()
                    .setListener(this).build();
            billingClient.startConnection(this);
        } catch (final IllegalStateException ise) {
            Log.e("ExampleTV App", "IllegalStateException " + ise);
        }

        new f.e.h.a.n.a()
                .b(getActivity(), getResources()
                        .getString(R.string.jwplayer_key));
        // All playback, state checks and event hookups below go through this handle, which is
        // taken from the bound player view.
        playerHandle = playerView.getPlayer();

        // On tablets the player starts 450 dp tall. On phones it keeps the layout height until a
        // change to portrait sets 250 dp.
        if (getResources().getBoolean(R.bool.isTablet)) {
            ViewGroup.LayoutParams playerAspectRatio = playerView.getLayoutParams();
            playerAspectRatio.height = dpToPx(450.0f);
            playerView.setLayoutParams(playerAspectRatio);
        }

        if (user != null) {
            subscribed = user.isSubscribed();
        } else {
            subscribed = false;
        }

        // Each of these nine calls hands the handle this fragment together with one event
        // constant, covering play, complete and error plus six ad events that match the callbacks
        // further down.
        playerHandle.f(f.e.h.a.l.q0.PLAY, this);
        playerHandle.f(f.e.h.a.l.q0.COMPLETE, this);
        playerHandle.f(f.e.h.a.l.q0.ERROR, this);
        playerHandle.f(f.e.h.a.l.q0.AD_PLAY, this);
        playerHandle.f(f.e.h.a.l.q0.AD_REQUEST, this);
        playerHandle.f(f.e.h.a.l.q0.AD_CLICK, this);
        playerHandle.f(f.e.h.a.l.q0.AD_ERROR, this);
        playerHandle.f(f.e.h.a.l.q0.AD_IMPRESSION, this);
        playerHandle.f(f.e.h.a.l.q0.AD_COMPLETE, this);

        liveFirestore = FirebaseFirestore.getInstance();
        communityFirestore = FirebaseFirestore.getInstance();
        if (liveFirestore != null) {
            liveCollection = liveFirestore.collection("live");
        }
        // The community collection name is "community-" followed by the chat id, so chat id "abc"
        // gives "community-abc". With no saved show chat it stays null, and startCommunityListener
        // then does nothing.
        if (communityFirestore != null && configStore.getShowChat() != null) {
            communityCollection = communityFirestore.collection("community-" + configStore.getShowChat().getId());
        }
        // Premium streams start with the portrait tap overlay hidden. onPlay and
        // onConfigurationChanged can show it again later.
        if (streamPremium) {
            playerClick.setVisibility(View.GONE);
        }
        // nextInt(999999) returns 0 to 999998, so rnd ranges from 10 to 1000008. The two %d values
        // are joined without a separator, so millis 123456 and rnd 42 give the correlator
        // 12345642.
        int rnd = new Random().nextInt(999999) + 10;
        adUrl = String.format("https://pubads.g.doubleclick.net/gampad/ads?sz=720x576&cust_params=pos=pre&iu=/NETWORK_CODE/ExampleTV/APP/BB2020/%s/videos/VIDEO&ad_rule=0&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&vpos=preroll&correlator=%d%d","ExampleTV", System.currentTimeMillis(), rnd);

        // One mutable event object is reused for every player and ad log. Each handler sets the
        // category, action and label it needs just before logging, and the ad complete and ad
        // error handlers blank those fields again afterwards.
        adTracker = new AnalyticsEvent(AnalyticsEvent.trimStreamPath(streamUrl),"ExampleTV", AnalyticsEvent.ContentType.VIDEO.getLabel(), "ExampleTV", null, "", "", "", "ExampleTV", "" , AnalyticsEvent.ContentFormat.LIVE.getLabel(), AnalyticsEvent.PlaybackMode.LIVE.getLabel(), null, "4.10.5");
        savedViewState = savedInstanceState;

        if (isNotificationsEnabled()) {
            tabMessageNotification.setVisibility(View.VISIBLE);
        }
        // A non-empty limit setting must be a decimal integer, because Integer.parseInt throws
        // NumberFormatException otherwise and onCreateView would fail.
        GenericSettings redis = this.sessionManager.getSettings();
        if (redis != null) {
            if (redis.getMessageCharLimit() != null && !redis.getMessageCharLimit().isEmpty()) {
                messageCharLimit = Integer.parseInt(redis.getMessageCharLimit());
            }
        }

        // The send button starts dimmed and not clickable. CommentTextWatcher turns it on once the
        // field holds valid text.
        commentText.setTypeface(this.regularTypeface);
        commentText.addTextChangedListener(new CommentTextWatcher());
        commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "WHAT_DO_YOU_THINK", this.getResources().getString(R.string.WHAT_DO_YOU_THINK)));
        voteButtonText.setText(TokenUtils.getTokenOrDefault(this.sessionManager, "SHOW_VOTE_NOW", this.getResources().getString(R.string.SHOW_VOTE_NOW)).toUpperCase());
        voteButtonText.setTypeface(this.mediumTypeface);
        commentSend.setText(TokenUtils.getTokenOrDefault(this.sessionManager, "SEND", this.getResources().getString(R.string.SEND)).toUpperCase());
        commentSend.setTypeface(this.mediumTypeface);
        commentSend.setAlpha(0.5f);
        commentSend.setClickable(false);

        // Only commentSend has a click listener. The second send button stays hidden for the whole
        // life of this view.
        commentSend2.setVisibility(View.GONE);

        chatDividerOnlyVipBecomeVipText.setTypeface(mediumTypeface);
        chatDividerOnlyVipDescription.setTypeface(lightTypeface);
        chatDividerOnlyVipTitle.setTypeface(mediumTypeface);
        chatDividerOnlyVipBecomeVipText.setText(TokenUtils.getTokenOrDefault(sessionManager, "COMMUNITIES_CHAT_ONLY_VIP_BECOME_VIP", getResources().getString(R.string.COMMUNITIES_CHAT_ONLY_VIP_BECOME_VIP)));
        chatDividerOnlyVipDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "COMMUNITIES_CHAT_ONLY_VIP_DESCRIPTION", getResources().getString(R.string.COMMUNITIES_CHAT_ONLY_VIP_DESCRIPTION)));
        chatDividerOnlyVipTitle.setText(TokenUtils.getTokenOrDefault(sessionManager, "COMMUNITIES_CHAT_ONLY_VIP_TITLE", getResources().getString(R.string.COMMUNITIES_CHAT_ONLY_VIP_TITLE)));

        String userId = "";
        if (user != null) {
            if (user.getId() != null) {
                userId = user.getId();
            }
        }
        // A single adapter backs both lists, so the portrait and landscape lists always show the
        // same rows. The last argument is true when the orientation is not portrait, and an empty
        // userId is used when there is no profile.
        messagesAdapter = new CommunityMessagesAdapter(getActivity(), this,
                R.layout.community_message_other, new ArrayList<CommunityMessage>(), userId, true, getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);
        chatList.setAdapter(messagesAdapter);
        chatList2.setAdapter(messagesAdapter);
        List<?> liveShowContestants = new ArrayList<>();
        if (configStore.getLiveShow() != null && configStore.getLiveShow().getContestants() != null) {
            liveShowContestants = configStore.getLiveShow().getContestants();
        }

        // setupPlayer is called here, before the runnables below are created. The timeoutRunnable
        // used by the ad and error handlers is created inside it.
        setupPlayer();

        // The runnable posts its next run 30 s ahead before fetching, so a slow or failed fetch
        // does not stop the cycle. Only onPause removes the pending run.
        pollVotesRunnable = new Runnable() {
            @Override
            public void run() {
                if (pollVotesHandler != null) {
                    pollVotesHandler.postDelayed(pollVotesRunnable, 30000);
                }
                Disposable bugsnag = repository.fetchTasks()
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<List<Task>>() {
                            @Override
                            public void accept(List<Task> tasks) throws Exception {
                                // The button is hidden first and shown again only in the allowed
                                // cases. A null task list therefore leaves it hidden, while an
                                // error skips this consumer and leaves it as it was.
                                voteButton.setVisibility(View.GONE);
                                if (tasks != null) {
                                    List<Task> openTasks = new ArrayList<>();
                                    for (Task task : tasks) {
                                        if(task.getStatus().equals("open")) {
                                            openTasks.add(task);
                                        }
                                    }

                                    // One open task shows the button if it allows multiple votes
                                    // or has no recorded vote. Two or more open tasks always show
                                    // it outside TV mode. For example, a single open task that is
                                    // already voted and not multiple keeps the button hidden.
                                    if (openTasks.size() == 1) {
                                        Task task = openTasks.get(0);
                                        if (task.isMultiple() || task.getVoted() == null) {
                                            if (!tvMode) {
                                                voteButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else if (openTasks.size() > 1) {
                                        if (!tvMode) {
                                            voteButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Fetch errors are passed to appState and are not shown in the UI.
                                appState.accept(throwable);
                            }
                        });
                disposables.add(bugsnag);
            }
        };

        // Clearing loadingCommunity and setting refreshingCommunity makes the response append
        // instead of replace. Public chats use the community endpoint and other chat types use the
        // friend endpoint, and with no saved chat nothing is requested but the 15 s repost still
        // happens.
        refreshCommunityRunnable = new Runnable() {
            @Override
            public void run() {
                loadingCommunity = false;
                refreshingCommunity = true;
                if (configStore.getShowChat() != null && configStore.getShowChat().getType().equals("public")) {
                    Disposable bugsnag = tracker.loadCommunityMessages(configStore.getShowChat().getId(), null, Integer.toString(pageSize), true)
                            .compose(bindToLifecycle())
                            .subscribe(new Consumer<CommunityData>() {
                                @Override
                                public void accept(CommunityData communityData) throws Exception {
                                    handleCommunityData(communityData);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    appState.accept(throwable);
                                }
                            });
                    disposables.add(bugsnag);
                } else if (configStore.getShowChat() != null) {
                    Disposable bugsnag = tracker.loadFriendMessages(configStore.getShowChat().getId(), null, Integer.toString(pageSize), true)
                            .compose(bindToLifecycle())
                            .subscribe(new Consumer<CommunityData>() {
                                @Override
                                public void accept(CommunityData communityData) throws Exception {
                                    handleCommunityData(communityData);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    appState.accept(throwable);
                                }
                            });
                    disposables.add(bugsnag);
                }

                if (refreshHandler != null) {
                    refreshHandler.postDelayed(refreshCommunityRunnable, 15000);
                }
            }
        };

        // If the options tooltip is open, hiding waits another 5 s. Otherwise the four top
        // controls slide 200 px up and fade out over 500 ms, and controlsVisible is cleared only
        // when the animation stops.
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                if (tooltipShown) {
                    if (hideControlsHandler != null) {
                        hideControlsHandler.postDelayed(hideControlsRunnable, 5000);
                    }
                    return;
                }
                ViewAnimator
                        .animate(closeButton).translationY(0f, -200f).alpha(1f, 0f)
                        .andAnimate(streamShadow).translationY(0f, -200f).alpha(1f, 0f)
                        .andAnimate(settingsButton).translationY(0f, -200f).alpha(1f, 0f)
                        .andAnimate(tabMessageNotification).translationY(0f, -200f).alpha(1f, 0f)
                        .duration(500)
                        .start()
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                controlsVisible = false;
                            }
                        });
            }
        };

        // Close, send, vote, both tap overlays and settings all go to the onClick switch below,
        // which dispatches on the view id.
        closeButton.setOnClickListener(this);
        commentSend.setOnClickListener(this);
        voteButton.setOnClickListener(this);
        playerClick.setOnClickListener(this);
        playerClick2.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        // Posts TokenModels and then a RefreshToken carrying the monthly subscription SKU. While
        // this fragment is registered on the bus, its own onBuySubEvent receives that token and
        // starts the purchase flow.
        chatDividerOnlyVipBecomeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new TokenModels());
                eventBus.post(new RefreshToken("bbtvsubscriptionmonthly"));
                AnalyticsTracker.logFbEvent(analytics, "Feed: Detail", "subscribeChatVIP", "");
            }
        });


        // Sets up the starting orientation the same way onConfigurationChanged does later.
        // Landscape shows mainLayout, makes the overlay and player full height, goes fullscreen
        // and hides the VIP panel.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams parms = playerClick2.getLayoutParams();
            parms.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerClick2.setLayoutParams(parms);
            ViewGroup.LayoutParams playerAspectRatio = playerView.getLayoutParams();
            playerAspectRatio.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(playerAspectRatio);
            if (getActivity() != null) {
                // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN contradict each other, so each
                // orientation sets one and clears the other.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            communityMessagesOnlyVipLayout.setVisibility(View.GONE);
            // In landscape the VIP panel is hidden, so for non-subscribers the disabled field's
            // hint carries the VIP-only title instead.
            if (!subscribed) {
                commentText.setFocusable(false);
                commentText.setEnabled(false);
                commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "SHOW_CHAT_ONLY_VIP_TITLE", this.getResources().getString(R.string.SHOW_CHAT_ONLY_VIP_TITLE)));
            } else {
                commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "WHAT_DO_YOU_THINK", this.getResources().getString(R.string.WHAT_DO_YOU_THINK)));
                commentText.setFocusable(true);
                commentText.setEnabled(true);
                commentText.setFocusableInTouchMode(true);
                commentText.addTextChangedListener(new CommentTextWatcher());
            }
        } else {
            mainLayout.setVisibility(View.GONE);
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            // In portrait, non-subscribers see the VIP panel, so the disabled field keeps the
            // normal prompt as its hint.
            if (!subscribed) {
                communityMessagesOnlyVipLayout.setVisibility(View.VISIBLE);
                commentText.setFocusable(false);
                commentText.setEnabled(false);
                commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "WHAT_DO_YOU_THINK", this.getResources().getString(R.string.WHAT_DO_YOU_THINK)));
            } else {
                communityMessagesOnlyVipLayout.setVisibility(View.GONE);
                commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "WHAT_DO_YOU_THINK", this.getResources().getString(R.string.WHAT_DO_YOU_THINK)));
                commentText.setFocusable(true);
                commentText.setEnabled(true);
                commentText.setFocusableInTouchMode(true);
                commentText.addTextChangedListener(new CommentTextWatcher());
            }
        }
        return view;
    }

    /**
     * Starts the first full message load and schedules the controls to hide 5 s after the view
     * appears.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCommunityData();
        if (hideControlsHandler != null) {
            hideControlsHandler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    /**
     * Views are re-laid out here rather than rebuilt. The profile is read again first so that a
     * subscription bought in the meantime enables chat input on the next rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Profile tempProfile = userStore.getProfile();
        user = tempProfile;
        if (user != null) {
            subscribed = user.isSubscribed();
        } else {
            subscribed = false;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainLayout.setVisibility(View.VISIBLE);
            // While an ad plays, both tap overlays stay hidden as onAdPlay left them. onPlay shows
            // the right one once content starts.
            if (!this.adPlaying) {
                playerClick.setVisibility(View.GONE);
                playerClick2.setVisibility(View.VISIBLE);
            }
            // The second list and input exist for landscape only and are hidden again in the
            // portrait branch.
            chatList2.setVisibility(View.VISIBLE);
            chatInput2.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams parms = playerClick2.getLayoutParams();
            ViewGroup.LayoutParams playerAspectRatio = playerView.getLayoutParams();
            parms.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerClick2.setLayoutParams(parms);
            playerAspectRatio.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(playerAspectRatio);
            if (getActivity() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            communityMessagesOnlyVipLayout.setVisibility(View.GONE);
            if (this.commentText != null) {
                if (!subscribed) {
                    commentText.setFocusable(false);
                    commentText.setEnabled(false);
                    commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "SHOW_CHAT_ONLY_VIP_TITLE", this.getResources().getString(R.string.SHOW_CHAT_ONLY_VIP_TITLE)));
                } else {
                    commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "WHAT_DO_YOU_THINK", this.getResources().getString(R.string.WHAT_DO_YOU_THINK)));
                    commentText.setFocusable(true);
                    commentText.setEnabled(true);
                    commentText.setFocusableInTouchMode(true);
                    commentText.addTextChangedListener(new CommentTextWatcher());
                }
            }
        } else {
            if (!this.adPlaying) {
                playerClick2.setVisibility(View.GONE);
                playerClick.setVisibility(View.VISIBLE);
            }
            mainLayout.setVisibility(View.GONE);
            chatList2.setVisibility(View.GONE);
            chatInput2.setVisibility(View.GONE);
            // Portrait height is 450 dp on tablets and 250 dp on phones. For example, 250 dp at a
            // density of 3.0 gives 750 px through dpToPx.
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            ViewGroup.LayoutParams parms = playerClick.getLayoutParams();
            ViewGroup.LayoutParams playerAspectRatio = playerView.getLayoutParams();
            if (isTablet) {
                parms.height = dpToPx(450.0f);
                playerClick.setLayoutParams(parms);
                playerAspectRatio.height = dpToPx(450.0f);
                playerView.setLayoutParams(playerAspectRatio);
            } else {
                parms.height = dpToPx(250.0f);
                playerClick.setLayoutParams(parms);
                playerAspectRatio.height = dpToPx(250.0f);
                playerView.setLayoutParams(playerAspectRatio);
            }
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            // Portrait repeats the subscriber split from onCreateView: non-subscribers get the VIP
            // panel and a disabled field, and subscribers get an enabled field without the panel.
            if (!subscribed) {
                communityMessagesOnlyVipLayout.setVisibility(View.VISIBLE);
                commentText.setFocusable(false);
                commentText.setEnabled(false);
                commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "WHAT_DO_YOU_THINK", this.getResources().getString(R.string.WHAT_DO_YOU_THINK)));
            } else {
                communityMessagesOnlyVipLayout.setVisibility(View.GONE);
                commentText.setHint(TokenUtils.getTokenOrDefault(this.sessionManager, "WHAT_DO_YOU_THINK", this.getResources().getString(R.string.WHAT_DO_YOU_THINK)));
                commentText.setFocusable(true);
                commentText.setEnabled(true);
                commentText.setFocusableInTouchMode(true);
                commentText.addTextChangedListener(new CommentTextWatcher());
            }
        }
        // The superclass is notified only after all the views and window flags have been updated.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The community listener is removed only for public chats, matching the condition under which
     * onResume starts it. The billing connection ends here after the listeners are removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (configStore != null) {
            if (configStore.getShowChat() != null && configStore.getShowChat().getType().equals("public")) {
                stopCommunityListener();
            }
        }
        stopLiveListener();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Runs the same listener removal as onPause and onDestroy before the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        if (configStore != null) {
            if (configStore.getShowChat() != null && configStore.getShowChat().getType().equals("public")) {
                stopCommunityListener();
            }
        }
        stopLiveListener();
        super.onDetach();
    }

    /**
     * Removes the pending poll and refresh runs and both listeners. This means onResume can post
     * them again without leaving a second copy in the queue.
     */
    @Override
    public void onPause() {
        super.onPause();
        pollVotesHandler.removeCallbacks(pollVotesRunnable);
        refreshHandler.removeCallbacks(refreshCommunityRunnable);
        if (configStore != null) {
            if (configStore.getShowChat() != null && configStore.getShowChat().getType().equals("public")) {
                stopCommunityListener();
            }
        }
        stopLiveListener();
    }

    /**
     * The live listener always starts, and the community listener starts only for public chats.
     * The poll check runs at once and then every 30 s, while the first chat refresh comes after 15
     * s.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (configStore != null) {
            if (configStore.getShowChat() != null && configStore.getShowChat().getType().equals("public")) {
                startCommunityListener();
            }
        }
        startLiveListener();
        
        if (commentText != null) {
            commentText.clearFocus();
        }

        if (playerHandle != null) {
            // Only an idle or paused player is started again. A player in any other state is left
            // alone.
            if (playerHandle.getState().equals(f.e.h.a.f_2.IDLE) || playerHandle.getState().equals(f.e.h.a.f_2.PAUSED)) {
                playerHandle.g(this.streamPremium);
                playerHandle.play();
            }
        }
        super.onResume();
        pollVotesRunnable.run();
        refreshHandler.postDelayed(refreshCommunityRunnable, 15000);
        // Logs the page view to analytics and Tracker, then passes "Show" to the host activity's
        // showMessage.
        AnalyticsTracker.logPageView(this.getContext(), analytics, "Show");
        if (getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Show", "Show");
            ((BaseActivity) getActivity()).showMessage("Show");
        }
    }

    /**
     * Content playback has started, so any ad is over and the error streak ends. The tap overlay
     * for the current orientation is shown only while the fragment is attached.
     */
    @Override
    public void onPlay(e1 event) {
        adPlaying = false;
        retryCount = 0;
        if (isAdded() && getActivity() != null) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerClick2.setVisibility(View.VISIBLE);
            } else {
                playerClick.setVisibility(View.VISIBLE);
            }
        }
        // Runs only on the first play after setup, restart or completion. It logs a player-plays
        // event and a program-play event, then sends the view payload.
        if (firstPlay) {
            if (adTracker != null) {
                adTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_PLAYS.getLabel());
                adTracker.setAction(AnalyticsEvent.AdEventType.PLAY.getLabel());
                adTracker.setLabel(AnalyticsEvent.ProgramType.VIDEO.getLabel());
                AnalyticsTracker.logPlayerEvent(analytics, adTracker);
                // The second log reuses the same object with a new category and simultaneousVideo
                // set to "s". That field is then emptied so later logs do not carry it.
                adTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAY_PROGRAMA.getLabel());
                adTracker.setSimultaneousVideo("s");
                AnalyticsTracker.logPlayerEvent(analytics, adTracker);
                adTracker.setSimultaneousVideo("");
            }
            sendPlayEvent();
        }
        firstPlay = false;
    }

    /**
     * Ignored when detached. When offline, a dialog offers the Wi-Fi settings action. Otherwise
     * the stream is restarted with no ad config after a delay that grows with each consecutive
     * error.
     */
    @Override
    public void onError(m0 event) {
        if (isAdded() && getContext() != null) {

            if (adTracker != null) {
                adTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_ERROR.getLabel());
                adTracker.setAction(AnalyticsEvent.truncateTo99(AnalyticsEvent.AdEventType.ERROR.getLabel() + event));
                adTracker.setLabel(AnalyticsEvent.ProgramType.VIDEO.getLabel());
                AnalyticsTracker.logPlayerEvent(analytics, adTracker);
            }
            if (isOffline()) {
                Bundle dialogBundle = new Bundle();
                dialogBundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.sessionManager, "NETWORK_UNAVAILABLE", this.getResources().getString(R.string.NETWORK_UNAVAILABLE)));
                dialogBundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.sessionManager, "NETWORK_UNAVAILABLE_MESSAGE", this.getResources().getString(R.string.NETWORK_UNAVAILABLE_MESSAGE)));
                dialogBundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(this.sessionManager, "NETWORK_UNAVAILABLE_SETTINGS", this.getResources().getString(R.string.NETWORK_UNAVAILABLE_SETTINGS)));
                dialogBundle.putString("dialogAction", "wifiSettingsAction");
                GenericDialogFragment dialog = new GenericDialogFragment();
                dialog.setArguments(dialogBundle);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            } else {
                // Each error lengthens the wait: the delay is 6000 ms times retryCount, for
                // example 18000 ms on the third error in a row. Removing the pending run first
                // keeps exactly one restart queued.
                retryCount++;
                if (timeoutRunnable != null) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    timeoutHandler.postDelayed(timeoutRunnable, (long) timeoutMillis * retryCount);
                }
            }
        }
    }

    /**
     * Unknown view ids fall to the default case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                // Posts ScrollEvent and finishes the host activity, the same sequence the
                // back-press event handler uses.
                eventBus.post(new ScrollEvent());
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.comment_send:
                sendComment();
                break;
            case R.id.player_click:
            case R.id.player_click2:
                this.showPlayerControls();
                break;
            case R.id.settings_button:
                this.showOptionsTooltip();
                break;
            case R.id.vote_button:
                this.openVotePoll();
                break;
            default:
                break;
        }
    }

    /**
     * Upper-case hex digits indexed by a 4-bit value from 0 to 15.
     */
    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two characters per byte, the high nibble first. Masking with 0xFF turns a signed byte
     * into 0 to 255, so byte -1 becomes 255 and gives "FF", and byte 10 gives "0A". An empty array
     * gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xFF;
            hexChars[i * 2] = hexDigits[value >>> 4];
            hexChars[i * 2 + 1] = hexDigits[value & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * A null input gives an empty string. Otherwise the result is the fixed prefix followed by the
     * hex of the text's bytes in the platform default charset, so "A" becomes the prefix plus
     * "41".
     */
    public static String encodeHexPayload(String plainText) {
        if (plainText == null) {
            return "";
        }
        return "A12FFAZ" + bytesToHex(plainText.getBytes());
    }

    /**
     * Builds the JSON by plain concatenation with no escaping, so the values must not contain
     * quotes or backslashes. A null argument appears as the text null inside its quotes. The
     * result is hex-encoded by encodeHexPayload.
     */
    public static String buildViewEventPayload(
            String contentId,
            String contentType,
            String platform,
            String origin,
            String programVideoId,
            String userId
    ) {
        String json = "{"
                + "\"idConteudo\": \"" + contentId + "\","
                + "\"tipoConteudo\": \"" + contentType + "\","
                + "\"plataforma\": \"" + platform + "\","
                + "\"origem\": \"" + origin + "\","
                + "\"programa\": \"" + programVideoId + "\","
                + "\"idUser\": \"" + userId + "\""
                + "}";
        return encodeHexPayload(json);
    }

    /**
     * A back press arriving on the bus is handled like the close button: ScrollEvent is posted and
     * the activity finishes.
     */
    @Subscribe
    public void onKeyDownEvent(BackPressedEvent keyDownEvent) {
        eventBus.post(new ScrollEvent());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The key becomes the new chat id and the value its type. The old public listener is removed
     * before the chat is saved, and a new listener starts on the new collection only when the new
     * type is "public".
     */
    @Subscribe
    public void onChangeChatEvent(KeyValuePair keyValuePair) {
        if (isNotificationsEnabled()) {
            tabMessageNotification.setVisibility(View.VISIBLE);
        } else {
            tabMessageNotification.setVisibility(View.GONE);
        }
        if (configStore.getShowChat() != null) {
            if (configStore.getShowChat().getType().equals("public")) {
                stopCommunityListener();
            }
        }
        configStore.saveShowChat(new ShowChat(keyValuePair.getKey(), keyValuePair.getValue()));
        if (configStore.getShowChat() != null && keyValuePair.getValue().equals("public")) {
            if (communityFirestore != null) {
                communityCollection = communityFirestore.collection("community-" + configStore.getShowChat().getId());
                startCommunityListener();
            }
        }
        // The rows of the previous chat are removed before the reload so the two chats never mix.
        // While the chat is closed the list simply stays empty.
        messagesAdapter.clearMessages();
        messagesAdapter.notifyDataSetChanged();
        if (!chatClosed) {
            loadCommunityData();
        }
    }

    @Subscribe
    public void onBuySubEvent(RefreshToken refreshToken) {
        startSubscriptionPurchase(refreshToken.getValue());
    }

    /**
     * The query uses the current time in whole seconds (milliseconds divided by 1000), so only
     * documents created from now on arrive. Each call replaces communityListener, and onPause
     * removes it before onResume calls this again.
     */
    public final void startCommunityListener() {
        if (communityCollection != null) {

            Date now = new Date();
            communityListener = communityCollection
                    .whereGreaterThanOrEqualTo("createdAt", now.getTime() / 1000)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshot, FirebaseFirestoreException e) {
                            // Snapshot errors are ignored, and the listener stays registered for
                            // later events.
                            if (e != null) {
                                return;
                            }

                            if (snapshot != null) {
                                // Snapshots served from the local cache are skipped, and only
                                // ADDED changes are handled. Each document map is converted back
                                // to JSON with gson so that handleCommunityMessage can parse it as
                                // a message.
                                if (!snapshot.getMetadata().isFromCache()) {
                                    for (DocumentChange document : snapshot.getDocumentChanges()) {
                                        if (document != null && document.getDocument() != null && document.getDocument().getData() != null) {
                                            if (document.getType() == DocumentChange.Type.ADDED) {
                                                String data = gson.toJson(document.getDocument().getData());
                                                handleCommunityMessage(data, "community");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public final void stopCommunityListener() {
        if (communityListener != null) {
            communityListener.remove();
        }
    }

    /**
     * Same time-bounded query on the "live" collection. Each added document is handed on with the
     * "live" type, which stores it as the current live show.
     */
    public final void startLiveListener() {
        if (liveCollection != null) {

            Date now = new Date();
            liveListener = liveCollection.whereGreaterThanOrEqualTo("createdAt", now.getTime() / 1000)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshot, FirebaseFirestoreException e) {
                            if (e != null) {
                                return;
                            }

                            if (snapshot != null) {
                                if (!snapshot.getMetadata().isFromCache()) {
                                    for (DocumentChange document : snapshot.getDocumentChanges()) {
                                        if (document != null && document.getDocument() != null && document.getDocument().getData() != null) {
                                            if (document.getType() == DocumentChange.Type.ADDED) {
                                                String data = gson.toJson(document.getDocument().getData());
                                                handleCommunityMessage(data, "live");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }


    /**
     * A null or empty message list changes nothing. A refresh appends rows, a full load clears and
     * then sets them, and any other response sets them with loadingCommunity passed through.
     */
    public void handleCommunityData(CommunityData communityData) {
        if (communityData.getMessages() != null) {
            if (!communityData.getMessages().isEmpty()) {
                int currentSize = messagesAdapter.getCount();
                if (refreshingCommunity) {
                    messagesAdapter.appendMessages(communityData.getMessages());
                } else {
                    if (loadingCommunity) {
                        messagesAdapter.clear();
                    }
                    messagesAdapter.setMessages(communityData.getMessages(), loadingCommunity);
                }
                messagesAdapter.notifyDataSetChanged();
                // When neither flag is set and the count changed, both lists jump to the new row
                // count plus one. For example, going from 10 rows to 13 selects position 4.
                int newSize = messagesAdapter.getCount() - currentSize;
                if (!refreshingCommunity && !loadingCommunity) {
                    if (currentSize != messagesAdapter.getCount()) {
                        chatList.setSelection(newSize + 1);
                        chatList2.setSelection(newSize + 1);
                    }
                }
                // The refresh flag is cleared only after a non-empty response has been handled.
                refreshingCommunity = false;
            }
        }
    }

    @Subscribe
    public void onCommunitiesMessageReceivedEvent(LiveEvent event) {
    }

    /**
     * An empty type does nothing, and "live" replaces the stored live show. Any other type is
     * parsed as a chat message and goes down the public-chat branch or the private-chat branch
     * depending on the saved chat type.
     */
    public final void handleCommunityMessage(String messageString, String type) {
        if (!type.isEmpty()) {
            if (type.equals("live")) {
                TVShow liveShow = gson.fromJson(messageString, TVShow.class);
                configStore.saveLiveShow(liveShow);
            } else {
                CommunityMessage message = gson.fromJson(messageString, CommunityMessage.class);
                if (configStore.getShowChat() != null && configStore.getShowChat().getType().equals("public")) {
                    // In a public chat, "user" messages are ignored. Other messages must belong to
                    // the current community and arrive while the chat is open.
                    if (!type.equals("user")) {
                        if (!chatClosed) {
                            if (message != null) {
                                if (message.getCommunity().equals(configStore.getShowChat().getId())) {
                                    // Messages from other users are added as new rows. The user's
                                    // own messages, and all messages when there is no profile, go
                                    // to updateMessage instead, which lets the server copy take
                                    // over the local row made by sendChatMessage.
                                    if (user != null && message.getUser() != null && !message.getUser().getId().equals(user.getId())) {
                                        messagesAdapter.addMessageAndTrim(message);
                                        messagesAdapter.notifyDataSetChanged();
                                    } else {
                                        messagesAdapter.updateMessage(message);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (configStore.getShowChat() != null) {
                        // In a non-public chat the sender's id must equal the chat id. For the
                        // "user" type, the message is also marked as read through the tracker
                        // before it is shown.
                        if (message != null && message.getUser().getId().equals(configStore.getShowChat().getId())) {
                            if (!chatClosed) {
                                if (type.equals("user")) {
                                    tracker.readMessage(message.getId());
                                }
                                if (user != null && message.getUser() != null && !message.getUser().getId().equals(user.getId())) {
                                    messagesAdapter.addMessageAndTrim(message);
                                    messagesAdapter.notifyDataSetChanged();
                                } else {
                                    messagesAdapter.updateMessage(message);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void stopLiveListener() {
        if (liveListener != null) {
            liveListener.remove();
        }
    }

    /**
     * Adds the message locally first, with a random UUID and the current time as text, then
     * scrolls to the end, and only then sends it. The local row therefore appears even when no
     * chat is configured or the send fails. On success the server copy updates the id and timestamp
     * of the last row.
     */
    public void sendChatMessage(String message) {
        CommunityMessage communityMessage = new CommunityMessage();
        communityMessage.setId(UUID.randomUUID().toString());
        communityMessage.setMessage(message);
        communityMessage.setUser(user);
        communityMessage.setType("text");
        communityMessage.setDate(Calendar.getInstance().getTime().toString());
        eventBus.post(new MessageEvent("send_message_sound"));
        messagesAdapter.addMessage(communityMessage);
        messagesAdapter.notifyDataSetChanged();
        chatList.setSelection(messagesAdapter.getCount());
        chatList2.setSelection(messagesAdapter.getCount());

        if (configStore.getShowChat() != null && configStore.getShowChat().getType().equals("public")) {
            // The duplicate check applies to public chats only and runs after the local row has
            // already been added.
            if (lastSentMessage.equals(message)) {
                return;
            }
            lastSentMessage = message;
            Disposable bugsnag = tracker.sendMessage(configStore.getShowChat().getId(), message)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<CommunityMessage>() {
                        @Override
                        public void accept(CommunityMessage communityMessage) throws Exception {
                            if (communityMessage != null) {
                                if (!communityMessage.getMessage().isEmpty()) {
                                    // Only a reply with non-empty text updates the last row. A
                                    // null or blank reply leaves the local row as it was.
                                    messagesAdapter.updateLastMessageId(communityMessage);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                        }
                    });
            disposables.add(bugsnag);
        } else {
            if (configStore.getShowChat() == null) {
                return;
            }
            Disposable bugsnag = tracker.sendFriendMessage(configStore.getShowChat().getId(), message)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<CommunityMessage>() {
                        @Override
                        public void accept(CommunityMessage communityMessage) throws Exception {
                            if (communityMessage != null) {
                                if (!communityMessage.getMessage().isEmpty()) {
                                    messagesAdapter.updateLastMessageId(communityMessage);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                        }
                    });
            disposables.add(bugsnag);
        }
    }

    /**
     * The event is logged before validation, so blank attempts are counted too. The length limit
     * is not checked here because the watcher has already disabled the button.
     */
    public final void sendComment() {
        AnalyticsTracker.logEvent(analytics, "Show", "sendChatMessage");
        String message = commentText.getText().toString();
        if (message.isEmpty() || message.trim().isEmpty()) {
            return;
        }
        message = message.trim();
        commentText.setText("");
        hideKeyboard();
        // Newlines become spaces and carriage returns are removed. For example, "a\r\nb" turns
        // into "a b".
        sendChatMessage(message.replace("\n", " ").replace("\r", ""));
    }

    /**
     * Does nothing while the controls count as visible. Otherwise it slides them back down over
     * 500 ms, marks them visible at once and schedules the next hide 5 s later.
     */
    public final void showPlayerControls() {
        if (!controlsVisible) {
            ViewAnimator
                    .animate(closeButton).translationY(-200f, 0f).alpha(0f, 1f)
                    .andAnimate(streamShadow).translationY(-200f, 0f).alpha(0f, 1f)
                    .andAnimate(settingsButton).translationY(-200f, 0f).alpha(0f, 1f)
                    .andAnimate(tabMessageNotification).translationY(-200f, 0f).alpha(0f, 1f)
                    .duration(500)
                    .start();
            if (hideControlsHandler != null) {
                hideControlsHandler.postDelayed(hideControlsRunnable, 5000);
            }
            controlsVisible = true;
        }
    }

    /**
     * Gravity value 80 is Gravity.BOTTOM, so the tooltip opens below the settings button. Its show
     * and dismiss listeners keep tooltipShown current, which pauses the automatic hiding of the
     * controls.
     */
    public final void showOptionsTooltip() {
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(getContext())
                .anchorView(settingsButton)
                .gravity(80)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(false)
                .arrowColor(getColorCompat(R.color.exp_c222222))
                .modal(false)
                .animated(false)
                .showArrow(true)
                .transparentOverlay(true)
                .contentView(R.layout.show_tooltip)
                .focusable(false)
                .onDismissListener(new SimpleTooltip.OnDismissListener() {
                    @Override
                    public void onDismiss(SimpleTooltip tooltip) {
                        tooltipShown = false;
                    }
                })
                .onShowListener(new SimpleTooltip.OnShowListener() {
                    @Override
                    public void onShow(SimpleTooltip tooltip) {
                        tooltipShown = true;
                    }
                })
                .build();

        LinearLayout tvModeLayout = (LinearLayout) tooltip.findViewById(R.id.tooltip_tv_l);
        TextView tvModeText = (TextView) tooltip.findViewById(R.id.tooltip_tv);
        RelativeLayout chatLayout = (RelativeLayout) tooltip.findViewById(R.id.tooltip_chat_l);
        LinearLayout chatHideLayout = (LinearLayout) tooltip.findViewById(R.id.tooltip_chat_hide_l);
        final TextView chatHideText = (TextView) tooltip.findViewById(R.id.tooltip_chat_hide);
        RelativeLayout notificationLayout = (RelativeLayout) tooltip.findViewById(R.id.tab_message_notification);
        TextView chatText = (TextView) tooltip.findViewById(R.id.tooltip_chat);

        chatText.setText(TokenUtils.getTokenOrDefault(this.sessionManager, "SHOW_CHOOSE_CHAT", this.getResources().getString(R.string.SHOW_CHOOSE_CHAT)));

        // The choose-chat entry is hidden while the stored live show is premium.
        if (configStore.getLiveShow() != null) {
            if (configStore.getLiveShow().isPremium()) {
                chatLayout.setVisibility(View.GONE);
            }
        }

        tvModeText.setTypeface(mediumTypeface);
        chatHideText.setTypeface(mediumTypeface);
        chatText.setTypeface(mediumTypeface);

        if (isNotificationsEnabled()) {
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }

        // The TV mode entry is offered only in landscape, and the labels below reflect the current
        // chatClosed and tvMode values.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tvModeLayout.setVisibility(View.VISIBLE);
        } else {
            tvModeLayout.setVisibility(View.GONE);
        }

        if (chatClosed) {
            chatHideText.setText(TokenUtils.getTokenOrDefault(this.sessionManager, "SHOW_CLOSE_CHAT_ON", this.getResources().getString(R.string.SHOW_CLOSE_CHAT_ON)));
        } else {
            chatHideText.setText(TokenUtils.getTokenOrDefault(this.sessionManager, "SHOW_CLOSE_CHAT_OFF", this.getResources().getString(R.string.SHOW_CLOSE_CHAT_OFF)));
        }

        if (tvMode) {
            tvModeText.setText(TokenUtils.getTokenOrDefault(this.sessionManager, "SHOW_OPTIONS_TV_MODE_OFF", this.getResources().getString(R.string.SHOW_OPTIONS_TV_MODE_OFF)));
        } else {
            tvModeText.setText(TokenUtils.getTokenOrDefault(this.sessionManager, "SHOW_OPTIONS_TV_MODE_ON", this.getResources().getString(R.string.SHOW_OPTIONS_TV_MODE_ON)));
        }

        // Turning TV mode on hides the lists, the gradient and the vote button, and also hides the
        // inputs in landscape. Turning it off shows all of these again. The poll check keeps the
        // vote button hidden while the mode is on.
        tvModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && getActivity() != null) {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                    if (tvMode) {
                        chatInput.setVisibility(View.VISIBLE);
                        chatList.setVisibility(View.VISIBLE);
                        chatInput2.setVisibility(View.VISIBLE);
                        chatList2.setVisibility(View.VISIBLE);
                        chatListGradient.setVisibility(View.VISIBLE);
                        tvMode = !tvMode;
                    } else {
                        tvMode = !tvMode;
                        chatList.setVisibility(View.GONE);
                        chatList2.setVisibility(View.GONE);
                        chatListGradient.setVisibility(View.GONE);
                        voteButton.setVisibility(View.GONE);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            chatInput.setVisibility(View.GONE);
                            chatInput2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && getActivity() != null) {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                    if (getActivity() != null) {
                        ShowChooseChatFragment communitiesChooseChatFragment = new ShowChooseChatFragment();
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            communitiesChooseChatFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    }
                }
            }
        });

        // Closing the chat uses INVISIBLE, which keeps the space of the hidden views so the layout
        // does not shift, and it empties the adapter. Reopening shows the views again and reloads
        // the messages. chatClosed flips only after either branch has run.
        chatHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && getActivity() != null) {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                    if (chatClosed) {
                        chatHideText.setText(TokenUtils.getTokenOrDefault(sessionManager, "SHOW_CLOSE_CHAT_ON", getResources().getString(R.string.SHOW_CLOSE_CHAT_ON)));
                        chatInput.setVisibility(View.VISIBLE);
                        chatInput2.setVisibility(View.VISIBLE);
                        if (commentDivider != null) {
                            commentDivider.setVisibility(View.VISIBLE);
                        }
                        if (chatListGradient != null) {
                            chatListGradient.setVisibility(View.VISIBLE);
                        }
                        loadCommunityData();
                    } else {
                        chatHideText.setText(TokenUtils.getTokenOrDefault(sessionManager, "SHOW_CLOSE_CHAT_OFF", getResources().getString(R.string.SHOW_CLOSE_CHAT_OFF)));
                        chatInput.setVisibility(View.INVISIBLE);
                        chatInput2.setVisibility(View.INVISIBLE);
                        if (commentDivider != null) {
                            commentDivider.setVisibility(View.INVISIBLE);
                        }
                        if (chatListGradient != null) {
                            chatListGradient.setVisibility(View.INVISIBLE);
                        }
                        messagesAdapter.clearMessages();
                        messagesAdapter.notifyDataSetChanged();
                    }
                    chatClosed = !chatClosed;
                }
            }
        });

        tooltip.show();
    }

    /**
     * Fetches the tasks again instead of reusing the poll check's result. No open task shows a
     * toast and hides the button, one open task opens its detail, and several open tasks push the
     * task list with only active tasks shown.
     */
    public final void openVotePoll() {
        Disposable bugsnag = repository.fetchTasks()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<Task>>() {
                    @Override
                    public void accept(List<Task> tasks) throws Exception {
                        if (tasks != null) {
                            final List<Task> openTasks = new ArrayList<>();
                            for (Task task : tasks) {
                                if(task.getStatus().equals("open")) {
                                    openTasks.add(task);
                                }
                            }

                            if (openTasks.isEmpty()) {
                                Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "POLL_NOT_AVAILABLE", getResources().getString(R.string.POLL_NOT_AVAILABLE)), Toast.LENGTH_SHORT).show();
                                voteButton.setVisibility(View.GONE);
                            } else if (openTasks.size() == 1) {
                                Task task = openTasks.get(0);
                                if (task.isMultiple() || task.isFreeVotes() || task.getVoted() == null) {
                                    // Remaining votes are the limit minus the votes cast, so limit
                                    // 5 with 5 cast leaves 0 and shows the no-more-votes toast. A
                                    // limit of 0 skips this check and the extra arguments.
                                    int pollVotesRemaining = task.getVoteLimit() - task.getVotedCount();
                                    if ((task.getVoteLimit() > 0) && (pollVotesRemaining <= 0)) {
                                        Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Bundle dialogBundle = new Bundle();
                                    dialogBundle.putString("pollId", task.getId());
                                    if (task.getVoteLimit() > 0) {
                                        dialogBundle.putInt("pollVoteLimit", task.getVoteLimit());
                                        dialogBundle.putInt("pollVotedCount", task.getVotedCount());
                                    }
                                    dialogBundle.putBoolean("isLandscape", (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
                                    TasksPollDetailFragment communityTaskPollDetailFragment = new TasksPollDetailFragment();
                                    communityTaskPollDetailFragment.setArguments(dialogBundle);
                                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                        // commitAllowingStateLoss lets this callback add the
                                        // fragment even if it arrives after the activity's state
                                        // has been saved, where a plain commit would throw.
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .add(communityTaskPollDetailFragment, "dialogFragment")
                                                .commitAllowingStateLoss();
                                    }

                                } else {
                                    Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "POLL_NOT_AVAILABLE_ALREADY_VOTED", getResources().getString(R.string.POLL_NOT_AVAILABLE_ALREADY_VOTED)), Toast.LENGTH_SHORT).show();
                                    voteButton.setVisibility(View.GONE);
                                }
                            } else {
                                Bundle dialogBundle = new Bundle();
                                dialogBundle.putBoolean("onlyShowActive",true);
                                TasksFragment fragment = new TasksFragment();
                                fragment.setArguments(dialogBundle);
                                pushFragment(fragment);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        appState.accept(throwable);
                    }
                });
        disposables.add(bugsnag);
    }

    /**
     * Sets loadingCommunity first so the response replaces the list. Without a config store or a
     * saved chat, only the flag changes.
     */
    public final void loadCommunityData() {
        loadingCommunity = true;
        if (configStore != null) {
            if (configStore.getShowChat() != null) {
                if (configStore.getShowChat().getType().equals("public")) {
                    Disposable bugsnag = tracker.loadCommunityMessages(configStore.getShowChat().getId(), null, Integer.toString(pageSize), true)
                            .compose(bindToLifecycle())
                            .subscribe(new Consumer<CommunityData>() {
                                @Override
                                public void accept(CommunityData communityData) throws Exception {
                                    handleCommunityData(communityData);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    appState.accept(throwable);
                                }
                            });
                    disposables.add(bugsnag);
                } else {
                    Disposable bugsnag = tracker.loadFriendMessages(configStore.getShowChat().getId(), null, Integer.toString(pageSize), true)
                            .compose(bindToLifecycle())
                            .subscribe(new Consumer<CommunityData>() {
                                @Override
                                public void accept(CommunityData communityData) throws Exception {
                                    handleCommunityData(communityData);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    appState.accept(throwable);
                                }
                            });
                    disposables.add(bugsnag);
                }
            }
        }
    }

    /**
     * Creates the timeout runnable that the ad and error handlers post, and builds the player
     * config with the ad configuration, unlike restartPlayer. Playback starts only while the
     * fragment is added.
     */
    public void setupPlayer() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                restartPlayer();
            }
        };
        ImaAdvertisingConfig imaAdvertisingConfig = buildAdConfig(true);
        PlaylistItem.Builder playlistItemBuilder = new PlaylistItem.Builder();
        playlistItemBuilder.n(streamUrl);
        List<PlaylistItem> playlistItem = new ArrayList<>();
        playlistItem.add(playlistItemBuilder.d());
        PlayerConfig.Builder playerConfigBuilder = new PlayerConfig.Builder();
        playerConfigBuilder.A(playlistItem);
        playerConfigBuilder.b(imaAdvertisingConfig);
        if (isAdded()) {
            this.playerHandle.d(playerConfigBuilder.f());
            this.playerHandle.g(this.streamPremium);
            this.firstPlay = true;
            this.playerHandle.play();
        }
    }

    /**
     * Builds the same single-stream config without any ad configuration, so a restart after an ad
     * timeout, an ad error or a stream error plays content only. firstPlay is reset so the next
     * play is logged again.
     */
    public void restartPlayer() {
        PlaylistItem.Builder playlistItemBuilder = new PlaylistItem.Builder();
        List<PlaylistItem> playlistItem = new ArrayList<>();
        playlistItemBuilder.n(streamUrl);
        playlistItem.add(playlistItemBuilder.d());
        PlayerConfig.Builder playerConfigBuilder = new PlayerConfig.Builder();
        playerConfigBuilder.A(playlistItem);
        if (this.playerHandle != null && isAdded()) {
            if (playerConfigBuilder.f() != null) {
                this.playerHandle.d(playerConfigBuilder.f());
            }
            this.playerHandle.g(this.streamPremium);
            this.firstPlay = true;
            this.playerHandle.play();
        }
    }

    /**
     * Returns 0 while detached. The cast truncates, so 250 dp at density 2.625 gives 656.25 and
     * becomes 656 px.
     */
    public int dpToPx(float dp) {
        if (getActivity() != null) {
            if (getActivity().getResources() != null) {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
            }
        }
        return 0;
    }

    /**
     * A preroll break built from adUrl and "pre" is added only when starting live, when the stored
     * "consent" preference is true and when adUrl is non-empty. Otherwise the list is empty and no
     * ad is configured.
     */
    public final ImaAdvertisingConfig buildAdConfig(boolean isStartingLive) {
        LinkedList < AdBreak > adBreakList = new LinkedList <> ();
        boolean hasConsent = preferences.getBoolean("consent", false);
        if (isStartingLive && hasConsent) {
            if (adUrl != null && !adUrl.isEmpty()) {
                adBreakList.add(
                        new AdBreak.Builder()
                                .l(adUrl)
                                .i("pre")
                                .d()
                );
            }
        }
        return new ImaAdvertisingConfig.Builder().h(adBreakList).c();
    }

    /**
     * Logs the impression with an ad unit derived from adUrl. The fields are not blanked
     * afterwards here, unlike in the complete and error handlers.
     */
    @Override
    public void onAdImpression(f.e.h.a.l.h_2 event) {
        if (adTracker != null) {
            adTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_AD_IMPRESSION.getLabel());
            adTracker.setAction(AnalyticsEvent.AdEventType.IMPRESSION.getLabel());
            adTracker.setLabel("pre");
            adTracker.setAdUnit(AnalyticsEvent.trimAdUnit(adUrl));
            AnalyticsTracker.logPlayerEvent(analytics, adTracker);
        }
    }

    // Ad requested: restart the stream without ads if no ad starts within the timeout
    @Override
    public void q(n_2 event) {
        // Each ad request posts another 6000 ms timeout. onAdPlay and the ad error handler remove
        // the pending run.
        if (timeoutRunnable != null) {
            timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    @Override
    public void onAdClick(f.e.h.a.l.d_2 event) {
        if (adTracker != null) {
            adTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_AD_CLICK.getLabel());
            adTracker.setAction(AnalyticsEvent.AdEventType.CLICK.getLabel());
            adTracker.setLabel("pre");
            adTracker.setAdUnit(AnalyticsEvent.trimAdUnit(adUrl));
            AnalyticsTracker.logPlayerEvent(analytics, adTracker);
        }
    }

    /**
     * After logging, the four fields are blanked so the next content event does not carry ad
     * values.
     */
    @Override
    public void onAdComplete(f.e.h.a.l.f_2 event) {
        if (adTracker != null) {
            adTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_AD_COMPLETE.getLabel());
            adTracker.setAction(AnalyticsEvent.AdEventType.COMPLETE.getLabel());
            adTracker.setLabel("pre");
            adTracker.setAdUnit(AnalyticsEvent.trimAdUnit(adUrl));
            AnalyticsTracker.logPlayerEvent(analytics, adTracker);
            adTracker.setCategory("");
            adTracker.setAction("");
            adTracker.setLabel("");
            adTracker.setAdUnit("");
        }
    }

    // Ad error: log it, cancel the ad timeout and restart the stream without ads
    @Override
    public void D(f.e.h.a.l.g_2 event) {
        if (adTracker != null) {
            adTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_AD_ERROR.getLabel());
            adTracker.setAction(AnalyticsEvent.truncateTo99(AnalyticsEvent.AdEventType.ERROR.getLabel() + event.getMessage()));
            adTracker.setLabel("pre");
            adTracker.setAdUnit(AnalyticsEvent.trimAdUnit(adUrl));
            AnalyticsTracker.logPlayerEvent(analytics, adTracker);
            adTracker.setCategory("");
            adTracker.setAction("");
            adTracker.setLabel("");
            adTracker.setAdUnit("");
        }
        // Removing the pending timeout before restarting stops the request timeout from triggering
        // a second restart.
        if (timeoutHandler != null) {
            if (timeoutRunnable != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }
        }
        restartPlayer();
    }

    /**
     * The ad started in time, so the pending restart is cancelled. Both tap overlays stay hidden
     * and adPlaying stays true until onPlay.
     */
    @Override
    public void onAdPlay(f.e.h.a.l.l event) {
        if (timeoutHandler != null) {
            if (timeoutRunnable != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }
        }
        adPlaying = true;
        playerClick.setVisibility(View.GONE);
        playerClick2.setVisibility(View.GONE);
    }

    /**
     * Setting firstPlay means the next play of the stream is logged and reported again.
     */
    @Override
    public void onComplete(g0 event) {
        firstPlay = true;
        if (adTracker != null) {
            adTracker.setCategory(AnalyticsEvent.PlayerEventType.PLAYER_COMPLETES.getLabel());
            adTracker.setAction(AnalyticsEvent.AdEventType.COMPLETE.getLabel());
            adTracker.setLabel(AnalyticsEvent.ProgramType.VIDEO.getLabel());
            AnalyticsTracker.logPlayerEvent(analytics, adTracker);
        }
    }

    /**
     * The user id is empty when there is no profile, and every other field is a fixed literal. The
     * payload is hex-encoded by buildViewEventPayload, and both callbacks ignore the result.
     */
    public final void sendPlayEvent() {
        Profile profile = this.userStore.getProfile();
        String userId = "";
        if (profile != null) {
            if (profile.getId() != null) {
                userId = profile.getId();
            }
        }
        String programId = "5eb3f47e0cf2a58834209072";

        String payload = buildViewEventPayload(
                "ExampleTV",
                "canal",
                "app",
                "exampletv",
                programId,
                userId
        );

        navigator.fetchSmartTop(payload, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }




    // In-App Billing

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Stops when the fragment is detached. On success it asks for the monthly SKU details,
        // answered in onSkuDetailsResponse, and checks existing subscriptions, sending each
        // purchased one to consumePurchase without the progress event.
        if (!isAdded() | getContext() == null || getActivity() == null) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<String> skuList = new ArrayList<>();
            skuList.add("bbtvsubscriptionmonthly");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), this);
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : list) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                consumePurchase(purchase, false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A lost connection is not retried here, so billing calls made after it go to a disconnected
     * client.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * The progress event is posted before the result is checked. A non-OK, null or empty result
     * posts ScrollEvent, the same event that the success and failure paths of consumePurchase post
     * at their end.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
            for (Purchase purchase : list) {
                consumePurchase(purchase, true);
            }
        } else {
            eventBus.post(new ScrollEvent());
        }
    }

    /**
     * Skips null and already acknowledged purchases. Otherwise the steps run in order: consume,
     * post the receipt and SKU to the server, then acknowledge, update the profile and enable chat
     * input on success.
     */
    public final void consumePurchase(final Purchase purchase, boolean showProgress) {
        if (purchase != null) {
            if (!purchase.isAcknowledged()) {
                if (showProgress) {
                    eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
                }
                // The receipt is captured before the async calls so the server post and the
                // failure log both use the same JSON.
                final String receipt = purchase.getOriginalJson();
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        // The first SKU of the purchase is sent, or an empty string when the
                        // purchase lists none.
                        String sku = "";
                        if (purchase.getSkus() != null) {
                            if (!purchase.getSkus().isEmpty()) {
                                sku = purchase.getSkus().get(0);
                            }
                        }
                        Disposable bugsnag = mediaStore.postPurchase(receipt, sku)
                                .subscribe(new Consumer<JsonObject>() {
                                    @Override
                                    public void accept(JsonObject result) {
                                        // The view and profile updates run only while the fragment
                                        // is still added. ScrollEvent is posted in either case.
                                        if (isAdded()) {
                                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                            if (billingClient != null) {
                                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                                    @Override
                                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                                    }
                                                });
                                            }
                                            // Credits come back as a string and stay empty when
                                            // the server reply has no "user_credits" member.
                                            String userCredits = "";
                                            if (result.get("user_credits") != null) {
                                                userCredits = result.get("user_credits").getAsString();
                                            }
                                            Profile profile = userStore.getProfile();

                                            profile.setUserCredits(userCredits);
                                            profile.setSubscribed(true);
                                            // Saving subscribed as true means
                                            // onConfigurationChanged reads it back and keeps the
                                            // input enabled after the next rotation.
                                            userStore.saveProfile(profile);
                                            communityMessagesOnlyVipLayout.setVisibility(View.GONE);
                                            Bundle dialogBundle = new Bundle();
                                            dialogBundle.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "SUCCESS_SUBSCRIPTION", getResources().getString(R.string.SUCCESS_SUBSCRIPTION)));
                                            dialogBundle.putString("dialogAction", "dismissAction");
                                            dialogBundle.putBoolean("dialogHideNegativeButton", true);
                                            GenericDialogFragment dialog = new GenericDialogFragment();
                                            dialog.setArguments(dialogBundle);
                                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                                dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                            }
                                            commentText.setHint(TokenUtils.getTokenOrDefault(sessionManager, "WHAT_DO_YOU_THINK", getResources().getString(R.string.WHAT_DO_YOU_THINK)));
                                            commentText2.setEnabled(true);
                                            commentText2.setFocusableInTouchMode(true);
                                            commentText2.addTextChangedListener(new CommentTextWatcher());
                                            commentText.setEnabled(true);
                                            commentText.setFocusableInTouchMode(true);
                                            commentText.addTextChangedListener(new CommentTextWatcher());
                                        }
                                        eventBus.post(new ScrollEvent());
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Failure details go to Crashlytics with the receipt, the
                                        // fixed monthly SKU and the user id, or "NA" when there is
                                        // no user id. The error is then also passed to
                                        // appState and a toast is shown.
                                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                        Profile user = userStore.getProfile();
                                        crashlytics.setCustomKey("purchase_issue", "ShowFragment");
                                        crashlytics.setCustomKey("receipt", receipt);
                                        crashlytics.setCustomKey("sku", "bbtvsubscriptionmonthly");
                                        if (user != null && !TextUtils.isEmpty(user.getId())) {
                                            crashlytics.setUserId(user.getId());
                                            crashlytics.setCustomKey("user_id", user.getId());
                                        } else {
                                            crashlytics.setUserId("NA");
                                            crashlytics.setCustomKey("user_id", "NA");
                                        }
                                        crashlytics.log("ShowFragment purchase request");
                                        crashlytics.recordException(throwable);
                                        appState.accept(throwable);
                                        eventBus.post(new ScrollEvent());
                                        Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                                    }
                                });
                        disposables.add(bugsnag);
                    }
                });
            }
        }
    }

    /**
     * If the controls are hidden and the notification tab is GONE, the controls slide back in and
     * a new hide is scheduled. The tab is made visible in every case.
     */
    @Subscribe
    public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
        if (!controlsVisible && tabMessageNotification.getVisibility() == View.GONE) {
            ViewAnimator
                    .animate(closeButton).translationY(-200f, 0f).alpha(0f, 1f)
                    .andAnimate(streamShadow).translationY(-200f, 0f).alpha(0f, 1f)
                    .andAnimate(settingsButton).translationY(-200f, 0f).alpha(0f, 1f)
                    .andAnimate(tabMessageNotification).translationY(-200f, 0f).alpha(0f, 1f)
                    .duration(500)
                    .start();
            if (hideControlsHandler != null) {
                hideControlsHandler.postDelayed(hideControlsRunnable, 5000);
            }
            controlsVisible = true;
        }
        tabMessageNotification.setVisibility(View.VISIBLE);
    }

    /**
     * Only onTextChanged does any work. Every instance updates commentSend, whichever field it is
     * attached to.
     */
    public class CommentTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, with a limit of 140, "  hi " trims to 2 characters and enables the
            // button, while text of only spaces or 141 characters disables it.
            if (s.toString().trim().length() > 0 && s.toString().trim().length() <= messageCharLimit) {
                commentSend.setAlpha(1.0f);
                commentSend.setClickable(true);
            } else {
                commentSend.setAlpha(0.5f);
                commentSend.setClickable(false);
            }
        }
    }

    /**
     * Keeps the details whose SKU is the monthly subscription and ignores the others. A non-OK
     * result or null list leaves the stored details unchanged.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (!isAdded() | getContext() == null || getActivity() == null) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (skuDetailsList != null) {
                for (SkuDetails details : skuDetailsList) {
                    if ("bbtvsubscriptionmonthly".equals(details.getSku())) {
                        vipSkuDetails = details;
                    }
                }
            }
        }
    }

    /**
     * The monthly subscription is the only SKU handled, and only once its details are loaded. Any
     * other SKU launches nothing, and the result of a launched flow arrives in onPurchasesUpdated.
     */
    public final void startSubscriptionPurchase(String sku) {
        pendingSku = sku;
        BillingFlowParams params = null;
        switch (pendingSku) {
            case "bbtvsubscriptionmonthly":
                if (vipSkuDetails != null) {
                    params = BillingFlowParams.newBuilder().setSkuDetails(vipSkuDetails).build();
                }
                break;
        }
        if (params != null) {
            // ThemeEvent is posted on the bus just before the billing screen is launched.
            eventBus.post(new ThemeEvent());
            billingClient.launchBillingFlow(getActivity(), params);
        }
    }
}
