/*
 * Shows one feed post with its comment thread and handles subscribing from the same screen.
 * onCreate reads the post id and filter, and onCreateView binds the views and puts the cached post
 * into a list header above the comments. Comments load in pages through loadComments, started by
 * pull-to-refresh, onResume or scrolling near the end, and each page passes through bindPostView,
 * which also moves the paging cursor lastCommentDate. Users who are not subscribed see a lock over
 * the comment box whose button leads, through a RefreshToken event and onBuySubEvent, to a billing
 * flow confirmed with the backend in consumePurchase. Premium posts with an expiry date get a
 * per-second countdown run by PostExpiryTask and PostTimerUpdater, which share the expiryTimer
 * field.
 */
package pt.iol.bigbrother.ui.feed.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.bumptech.glide.Glide;
import com.chartbeat.androidsdk.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import app.base.BaseActivity;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.events.ThemeEvent;
import app.base2.FeedFragment2;
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.gallery.GalleryPagerAdapter;
import app.events.store.RefreshToken;
import app.events.store.TokenModels;
import app.util.DateHelper;
import app.util.NumberFormatter;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.core.api.model.feed.PostComment;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantFragment;
import pt.iol.bigbrother.ui.feed.adapters.FeedAdapter;
import pt.iol.bigbrother.ui.feed.adapters.FeedPostCommentsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for the tab and action buttons, for list scrolling and for the
 * billing client it builds in onCreateView. Connection setup, product details and purchase updates
 * therefore all come back into the methods below.
 */
public class FeedPostFragment extends FeedFragment2 implements View.OnClickListener, AbsListView.OnScrollListener, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Lookup table for toHex: index 0 to 15 gives the upper-case hex character for one nibble.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    @BindView(R.id.commentSendButton) public TextView commentSendButton;
    @BindView(R.id.communitiesCommentInput) public EditText commentInput;

    @BindView(R.id.communitiesList) public ListView commentsList;
    @BindView(R.id.communitiesListRefresh) public SwipeRefreshLayout commentsListRefresh;

    @BindView(R.id.communitiesMessagesOnlyVipLayout) public ConstraintLayout communityMessagesOnlyVipLayout;
    @BindView(R.id.communitiesMessageNotification) public ConstraintLayout communitiesMessageNotification;
    @BindView(R.id.chatDividerOnlyVipBecomeVip) public LinearLayout chatDividerOnlyVipBecomeVip;

    @BindView(R.id.chatDividerOnlyVipBecomeVipText) public TextView chatDividerOnlyVipBecomeVipText;
    @BindView(R.id.chatDividerOnlyVipDescription) public TextView chatDividerOnlyVipDescription;
    @BindView(R.id.chatDividerOnlyVipTitle) public TextView chatDividerOnlyVipTitle;

    @BindView(R.id.tabStoreButton) public ConstraintLayout tabStoreButton;
    @BindView(R.id.tabContestantsButton) public ConstraintLayout tabContestantsButton;
    @BindView(R.id.tabHomeButton) public ConstraintLayout tabHomeButton;
    @BindView(R.id.tabHomeImage) public ImageView tabHomeImage;
    @BindView(R.id.tabCommunitiesButton) public ConstraintLayout tabCommunitiesButton;
    @BindView(R.id.tabProfileButton) public ConstraintLayout tabProfileButton;

    @BindView(R.id.postBackButton) public ImageView postBackButton;
    @BindView(R.id.postHeaderTitle) public TextView postHeaderTitle;
    @BindView(R.id.postHeader) public View postHeaderView;

    /**
     * Post header inflated in onCreateView and added to the list with addHeaderView. bindPostView
     * rebinds it on every comments load, and onScroll reads its height.
     */
    public View headerView;
    /**
     * Holder over headerView, replaced on each bindPostView call; sendComment and the like handler
     * update the visible counters through it.
     */
    public FeedAdapter.FeedViewHolder feedViewHolder;

    /**
     * Paging cursor: the date of the last comment in the most recently loaded page. loadComments
     * sends it for the next page, and startCommentsRefresh empties it.
     */
    public String lastCommentDate = "";

    /**
     * Keeps onScroll from starting a second request while one is running. onScroll and
     * startCommentsRefresh set it, and the success and error paths clear it.
     */
    public boolean loadingMore = false;
    /**
     * Set in onViewCreated, which runs before onResume, so each onResume with a created view
     * refreshes the comments.
     */
    public boolean viewReady;

    public FeedPost post;
    public FeedPostCommentsAdapter commentsAdapter;
    public ImageView loadingImage;

    /**
     * Longest trimmed comment that still enables the send button. It defaults to 50 and is
     * replaced in onCreateView by the settings message limit when that is non-empty;
     * Integer.parseInt throws on a non-numeric value.
     */
    public int commentCharLimit = 50;
    /**
     * Zero until onScroll first reads a nonzero header height; it is read again on each scroll
     * while it is still zero.
     */
    public int headerHeight = 0;

    /**
     * Both come from the fragment arguments in onCreate. The filter value "premium" switches to
     * the premium feed cache, the exclusive page names, the expiry countdown and the hidden share
     * button.
     */
    public String postId = "";
    public String filter = "";

    public BillingClient billingClient;
    public Profile profile;
    /**
     * Filled by onSkuDetailsResponse; until then launchPurchaseFlow builds no flow parameters and
     * launches nothing.
     */
    public SkuDetails subscriptionSkuDetails;
    public String pendingProductId;
    /**
     * Countdown timer shared with PostTimerUpdater, which cancels and clears it when time runs
     * out; startExpiryTimer replaces it whenever a premium post with an expiry date is bound.
     */
    public Timer expiryTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_post, container, false);
        // Binds the annotated view fields to this layout; every field access below depends on this
        // having run first.
        ButterKnife.bind(this, view);

        try {
            // The connection opens asynchronously, and onBillingSetupFinished continues with the
            // queries. If the builder throws IllegalStateException, it is only logged and billing
            // stays unavailable on this screen.
            billingClient = BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(this);
        } catch (IllegalStateException e) {
            Log.e("ExampleApp", "IllegalStateException " + e);
        }
        tabHomeImage.setImageDrawable(getDrawable2(R.drawable.feed));
        postHeaderTitle.setTypeface(mediumFont);
        commentInput.setTypeface(regularFont);
        commentSendButton.setTypeface(mediumFont);

        // The new-messages banner starts visible when app notifications are enabled; a
        // NewMessagesEvent can also show it later.
        if (isAppNotificationEnabled()) {
            communitiesMessageNotification.setVisibility(View.VISIBLE);
        }

        // Every label set here comes from a settings token, with the bundled string resource as
        // the fallback text.
        commentInput.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "WHAT_DO_YOU_THINK", getResources().getString(R.string.WHAT_DO_YOU_THINK)));
        commentInput.addTextChangedListener(new CommentTextWatcher());

        // Inflated without a parent because ListView.addHeaderView attaches it to the list further
        // down.
        headerView = inflater.inflate(R.layout.feed_post_header, null, false);

        chatDividerOnlyVipBecomeVipText.setTypeface(mediumFont);
        chatDividerOnlyVipDescription.setTypeface(lightFont);
        chatDividerOnlyVipTitle.setTypeface(mediumFont);

        chatDividerOnlyVipBecomeVipText.setText(TokenUtils.getTokenOrDefault(settingsProvider, "COMMUNITIES_CHAT_ONLY_VIP_BECOME_VIP", getResources().getString(R.string.COMMUNITIES_CHAT_ONLY_VIP_BECOME_VIP)));
        chatDividerOnlyVipDescription.setText(TokenUtils.getTokenOrDefault(settingsProvider, "COMMUNITIES_CHAT_ONLY_VIP_DESCRIPTION", getResources().getString(R.string.COMMUNITIES_CHAT_ONLY_VIP_DESCRIPTION)));
        chatDividerOnlyVipTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "POST_CHAT_ONLY_VIP_TITLE", getResources().getString(R.string.POST_CHAT_ONLY_VIP_TITLE)));

        profile = profileManager.getProfile();

        // Three cases. With no profile the input stays as the layout declares it. A subscribed
        // profile hides the VIP lock and enables the input. Any other profile disables the input
        // and the send button and shows the lock.
        if (profile == null || profile.isSubscribed()) {
            if (profile != null && profile.isSubscribed()) {
                communityMessagesOnlyVipLayout.setVisibility(View.GONE);
                commentInput.setEnabled(true);
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.addTextChangedListener(new CommentTextWatcher());
            }
        } else {
            commentInput.setEnabled(false);
            commentInput.setFocusable(false);

            commentSendButton.setAlpha(0.5f);
            commentSendButton.setClickable(false);

            communityMessagesOnlyVipLayout.setVisibility(View.VISIBLE);
            chatDividerOnlyVipBecomeVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts TokenModels and then a RefreshToken carrying the subscription product
                    // id; this fragment's onBuySubEvent handles that RefreshToken and starts the
                    // purchase flow.
                    eventBus.post(new TokenModels());
                    eventBus.post(new RefreshToken("bbtvsubscriptionmonthly"));
                    AnalyticsTracker.logFbEvent(analytics, "Feed: Detail", "subscribeCommentsVIP", "");
                }
            });
        }

        GenericSettings generalSettings = settingsProvider.getSettings();

        // The settings limit is applied only when the settings exist and the value is non-empty;
        // otherwise the default of 50 stays.
        if (generalSettings != null) {
            if (generalSettings.getMessageCharLimit() != null && !generalSettings.getMessageCharLimit().isEmpty()) {
                this.commentCharLimit = Integer.parseInt(generalSettings.getMessageCharLimit());
            }
        }

        postHeaderTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "FEED_POST", getResources().getString(R.string.FEED_POST)));
        commentSendButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "SEND", getResources().getString(R.string.SEND)).toUpperCase());
        // The send button starts disabled whatever the subscription state; CommentTextWatcher
        // turns it on once the trimmed input is within the limit.
        commentSendButton.setAlpha(0.5f);
        commentSendButton.setClickable(false);

        // The adapter starts empty; bindPostView fills it from the post's comments on each load.
        commentsAdapter = new FeedPostCommentsAdapter(getActivity(), this, R.layout.feed_post_comment_item, new ArrayList<>());
        if (commentsList != null) {
            commentsList.setAdapter(commentsAdapter);
            commentsList.setOnScrollListener(this);
        }

        // Picks the cached map that matches the filter and looks the post up by id. If the post is
        // not there, the header stays unbound until the first comments load binds the post fetched
        // from the server.
        LinkedHashMap<String, FeedPost> loadedPosts = voteRepository.getFeedPosts();
        if (filter.equals("premium")) {
            loadedPosts = voteRepository.getPremiumFeed();
        }

        post = loadedPosts.get(postId);

        if (post != null) {
            bindPostView(headerView, post, true);
        }

        if (commentsList != null) {
            commentsList.addHeaderView(headerView);
        }

        // Footer spinner, shown by onScroll while the next page loads and hidden by the load
        // callbacks.
        View footerView = inflater.inflate(R.layout.base_loading_footer, null, false);
        loadingImage = footerView.findViewById(R.id.loadingImage);
        if (commentsList != null) {
            commentsList.addFooterView(footerView);
        }

        // Pull-to-refresh reloads the first page and replaces the list rather than appending to
        // it.
        commentsListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startCommentsRefresh();
            }
        });

        tabStoreButton.setOnClickListener(this);
        tabContestantsButton.setOnClickListener(this);
        tabHomeButton.setOnClickListener(this);
        tabCommunitiesButton.setOnClickListener(this);
        tabProfileButton.setOnClickListener(this);
        commentSendButton.setOnClickListener(this);
        postBackButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the billing connection. The two list references are nulled afterwards, so callbacks
        // that still arrive skip the refresh-indicator and selection updates that check them.
        if (billingClient != null) {
            billingClient.endConnection();
        }

        commentsListRefresh = null;
        commentsList = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the page view under the exclusive or regular screen name, sends the same name with
        // the share text to the view tracker, and shows it through the hosting activity.
        if (filter.equals("premium")) {
            AnalyticsTracker.logPageView(getContext(), analytics, "Exclusive: Detail - Feed");
            if (getActivity() != null) {
                Tracker.trackView(getActivity().getBaseContext(), buildShareText(), "Exclusive: Detail - Feed");
                ((BaseActivity) getActivity()).showMessage("Exclusive: Detail - Feed");
            }
        } else {
            AnalyticsTracker.logPageView(getContext(), analytics, "Feed: Detail");
            if (getActivity() != null) {
                Tracker.trackView(getActivity().getBaseContext(), buildShareText(), "Feed: Detail");
                ((BaseActivity) getActivity()).showMessage("Feed: Detail");
            }
        }

        // If post is still null, the exception from reading its link is swallowed inside
        // sendPostView and an empty content id is sent.
        sendPostView();

        // On the first resume this starts the initial comments load; later resumes reload the
        // first page.
        if (viewReady) {
            startCommentsRefresh();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Ignores the callback once the fragment is detached or has lost its context or activity,
        // because it can arrive after the screen is gone.
        if (!(isAdded() & getContext() != null & getActivity() != null)) {
            return;
        }

        // After a successful setup, two separate asynchronous queries run: the subscription's
        // product details, answered in onSkuDetailsResponse, and the user's existing subscription
        // purchases.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<String> skuList = new ArrayList<>();
            skuList.add("bbtvsubscriptionmonthly");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

            billingClient.querySkuDetailsAsync(params.build(), this);

            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> queryPurchases) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        return;
                    }

                    // Each purchase in the PURCHASED state goes to consumePurchase without
                    // progress feedback; consumePurchase itself skips those already acknowledged.
                    for (Purchase purchase : queryPurchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            consumePurchase(purchase, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBillingServiceDisconnected() {}

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (!(isAdded() & getContext() != null & getActivity() != null)) {
            return;
        }

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
            return;
        }

        // Keeps only the entry whose product id matches the subscription; when none matches, the
        // field keeps its earlier value.
        for (SkuDetails details : skuDetailsList) {
            if ("bbtvsubscriptionmonthly".equals(details.getSku())) {
                subscriptionSkuDetails = details;
            }
        }
    }

    /**
     * A progress indicator is shown for every update. A successful update with purchases sends
     * each one to consumePurchase and returns; a cancellation, an error or an empty list posts
     * ScrollEvent straight away.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                consumePurchase(purchase, true);
            }
            return;
        }

        eventBus.post(new ScrollEvent());
    }

    /**
     * Handles one purchase. A null or already acknowledged purchase is skipped. Otherwise the
     * token is consumed, then the receipt JSON and first product id are sent to
     * videoRepository.postPurchase. Only after the backend answers is the purchase acknowledged,
     * the profile marked subscribed with the returned credits, and the comment box unlocked.
     */
    public final void consumePurchase(final Purchase purchase, boolean emitFeedback) {
        if (purchase == null || purchase.isAcknowledged()) {
            return;
        }

        if (emitFeedback) {
            eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
        }

        // Read once here so both the success and the error callbacks can use the receipt after the
        // asynchronous steps.
        final String originalJson = purchase.getOriginalJson();

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                String productId = "";

                // Uses the first product id listed on the purchase, or an empty string when it
                // lists none.
                if (purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
                    productId = purchase.getSkus().get(0);
                }

                Disposable disposable = videoRepository.postPurchase(originalJson, productId).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject responseObject) {
                        // The acknowledgement, profile update, dialog and input changes happen
                        // only while the fragment is attached; ScrollEvent is posted in either
                        // case.
                        if (isAdded()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            if (billingClient != null) {
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                        // do nothing
                                    }
                                });
                            }

                            // A response without user_credits stores an empty string as the user's
                            // credit balance.
                            String userCredits = responseObject.get("user_credits") != null ? responseObject.get("user_credits").getAsString() : "";

                            Profile profile = profileManager.getProfile();
                            profile.setUserCredits(userCredits);
                            profile.setSubscribed(true);
                            profileManager.saveProfile(profile);
                            communityMessagesOnlyVipLayout.setVisibility(View.GONE);

                            // Success dialog with a dismiss action and no negative button.
                            Bundle bundle = new Bundle();
                            bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "SUCCESS_SUBSCRIPTION", getResources().getString(R.string.SUCCESS_SUBSCRIPTION)));
                            bundle.putString("dialogAction", "dismissAction");
                            bundle.putBoolean("dialogHideNegativeButton", true);

                            GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
                            genericDialogFragment.setArguments(bundle);

                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                            }

                            // Unlocks the comment input after the subscription is confirmed; the
                            // send button still waits for the text watcher.
                            commentInput.setEnabled(true);
                            commentInput.setFocusableInTouchMode(true);
                            commentInput.addTextChangedListener(new CommentTextWatcher());
                        }

                        eventBus.post(new ScrollEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Records the failure in Crashlytics with the receipt, the product id and
                        // the user id, using "NA" when there is no profile or id. It then passes
                        // the error to the presenter, posts ScrollEvent and shows a generic error
                        // toast.
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        Profile profile = profileManager.getProfile();

                        crashlytics.setCustomKey("purchase_issue", "FeedPostFragment");
                        crashlytics.setCustomKey("receipt", originalJson);
                        crashlytics.setCustomKey("sku", "bbtvsubscriptionmonthly");

                        if (profile == null || TextUtils.isEmpty(profile.getId())) {
                            crashlytics.setUserId("NA");
                            crashlytics.setCustomKey("user_id", "NA");
                        } else {
                            crashlytics.setUserId(profile.getId());
                            crashlytics.setCustomKey("user_id", profile.getId());
                        }

                        crashlytics.log("FeedPostFragment purchase request");
                        crashlytics.recordException(throwable);

                        presenter.accept(throwable);

                        eventBus.post(new ScrollEvent());

                        Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                    }
                });

                // Tracked in disposables so the backend subscription can be disposed with the
                // fragment's other requests.
                disposables.add(disposable);
            }
        });
    }

    @Subscribe
    public void onBuySubEvent(RefreshToken refreshToken) {
        // The event's value is the product id to buy, here the subscription id posted by the lock
        // button.
        launchPurchaseFlow(refreshToken.getValue());
    }

    /**
     * Only the subscription product id is recognised. Any other id, or the subscription before its
     * details have arrived, leaves flowParams null, and nothing is launched. The result of a
     * launched flow comes back through onPurchasesUpdated.
     */
    public final void launchPurchaseFlow(String productId) {
        BillingFlowParams flowParams = null;
        pendingProductId = productId;

        switch (productId) {
            case "bbtvsubscriptionmonthly":
                if (subscriptionSkuDetails != null) {
                    flowParams = BillingFlowParams.newBuilder().setSkuDetails(subscriptionSkuDetails).build();
                }
                break;
        }

        if (flowParams != null) {
            eventBus.post(new ThemeEvent());
            billingClient.launchBillingFlow(getActivity(), flowParams);
        }
    }

    /**
     * Reports a content view to dialogManager.fetchSmartTop with an encoded payload; both the
     * response and any failure are ignored.
     */
    public final void sendPostView() {
        Profile profile = profileManager.getProfile();
        String tempPostId = "";
        String userId = "";

        if (profile != null && profile.getId() != null) {
            userId = profile.getId();
        }

        try {
            if (post.getLink() != null && !post.getLink().isEmpty()) {
                // The content id is the last path segment of the post link; for example, a link
                // ending in "/news/123" gives "123". With no link, or on any exception including a
                // null post, it stays empty.
                String[] contentLinkArray = post.getLink().split("/");
                if (contentLinkArray.length > 0) {
                    tempPostId = contentLinkArray[contentLinkArray.length - 1];
                }
            }
        } catch (Exception exception) {
            // do nothing
        }

        // Only the content id and the user id vary; the other fields are fixed values passed
        // through buildEventPayload.
        String payload = buildEventPayload(tempPostId, "artigo", "app", "tvi", "5eb3f47e0cf2a58834209072", userId);

        dialogManager.fetchSmartTop(payload, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // do nothing
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // do nothing
            }
        });
    }

    @Subscribe
    public void onCommunitiesMessageReceivedEvent(LiveEvent event) {
        handleLiveEvent(event, false);
    }

    @Subscribe
    public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
        communitiesMessageNotification.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the next page when no load is running, the list holds at least 50 items (the header
     * and footer count), and the last visible item is within 5 of the end. For example,
     * totalItemCount 52, firstVisibleItem 40 and visibleItemCount 8 give 48 >= 47, so a page
     * loads.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerHeight == 0) {
            headerHeight = headerView.getHeight();
        }

        boolean loadMore = !loadingMore && totalItemCount >= 50 && (firstVisibleItem + visibleItemCount >= totalItemCount - 5);

        if (loadMore) {
            // Set before the request so scroll callbacks that follow cannot start a duplicate
            // load.
            loadingMore = true;
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.startAnimation(loadingAnimation);
            loadComments(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // startCommentsRefresh posts through commentsListRefresh, so onResume waits for this flag
        // before refreshing.
        viewReady = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView reads postId and filter. Missing arguments leave both empty, so
        // the regular feed cache is used.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            postId = getArguments().getString("postId", "");
            filter = getArguments().getString("filter", "");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the send and back buttons are handled here; the tab buttons and any other id go to
        // the superclass handler.
        switch (view.getId()) {
            case R.id.commentSendButton:
                sendComment();
                return;
            case R.id.postBackButton:
                navigateBack();
                return;
            default:
                super.onClick(view);
        }
    }

    public final void navigateBack() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    public final void sendComment() {
        // The comment event is logged before validation, so even blank input is counted.
        String comment = commentInput.getText().toString();

        AnalyticsTracker.logFbEvent(analytics, "Feed: Detail", "comment", "id_" + postId);

        if (comment.isEmpty() || comment.trim().isEmpty()) {
            return;
        }

        // The trimmed text is sent, and the input is cleared at once, before the request
        // completes.
        hideKeyboard();
        comment = comment.trim();
        commentInput.setText("");
        Disposable disposable = voteRepository.postComment(postId, comment).compose(this.<PostComment>bindToLifecycle()).subscribe(new Consumer<PostComment>() {
            @Override
            public void accept(PostComment postComment) throws Exception {
                // A returned comment goes to the top of the list, the list scrolls to it, and the
                // post's comment count and the header counter go up by one.
                if (postComment != null) {
                    commentsAdapter.insert(postComment, 0);
                    commentsAdapter.notifyDataSetChanged();
                    if (commentsList != null) {
                        commentsList.setSelection(0);
                    }

                    post.setCommentsCount(post.getCommentsCount() + 1);
                    feedViewHolder.feedItemCommentCnt.setText(NumberFormatter.formatCompact(post.getCommentsCount()).toUpperCase());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
            }
        });

        disposables.add(disposable);
    }

    public final void startCommentsRefresh() {
        // The work goes through the refresh view's message queue and runs on the UI thread.
        // Emptying the cursor and setting loadingMore make loadComments fetch the first page while
        // onScroll stays idle.
        commentsListRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (commentsListRefresh != null) {
                    commentsListRefresh.setRefreshing(true);
                }
                loadingMore = true;
                lastCommentDate = "";
                loadComments(true);
            }
        });
    }

    public final void loadComments(final boolean refresh) {
        // A refresh starts from the newest comments, otherwise page on from the last loaded one
        String loadedDate = refresh ? null : lastCommentDate;

        // The request is bound to the fragment lifecycle. Success goes to onCommentsLoaded with
        // the same refresh flag, and errors go to onCommentsLoadError.
        Disposable disposable = voteRepository.loadPostComments(postId, loadedDate).compose(this.<FeedPost>bindToLifecycle()).subscribe(new Consumer<FeedPost>() {
            @Override
            public void accept(FeedPost feedPost) throws Exception {
                onCommentsLoaded(feedPost, refresh);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onCommentsLoadError(throwable);
            }
        });

        disposables.add(disposable);
    }

    /**
     * Clears the loading flag, stops the pull-to-refresh indicator if the view still exists, and
     * hides the footer spinner.
     */
    public final void resetLoadingState() {
        loadingMore = false;

        if (commentsListRefresh != null) {
            commentsListRefresh.setRefreshing(false);
        }

        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }

    public final void onCommentsLoaded(FeedPost feedPost, boolean refreshing) {
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);

        // Replaces the cached post with the fetched copy, so later likes, counts and the share
        // text use the server's data.
        post = feedPost;
        bindPostView(headerView, feedPost, refreshing);

        resetLoadingState();
    }

    /**
     * Mirrors resetLoadingState on failure and then passes the error to the presenter for
     * handling.
     */
    public final void onCommentsLoadError(Throwable throwable) {
        if (commentsListRefresh != null) {
            commentsListRefresh.setRefreshing(false);
        }

        loadingMore = false;
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        presenter.accept(throwable);
    }

    /**
     * Rebinds the whole header on every call, using a fresh holder: the author, the expiry
     * countdown, the media pager, the texts, the like and comment counters, and the click
     * handlers. Last, it hands the post's comments to the adapter. It runs on the cached post in
     * onCreateView and on each page returned by loadComments.
     */
    public final void bindPostView(View view, final FeedPost post, boolean refreshing) {
        feedViewHolder = new FeedAdapter.FeedViewHolder(view, this);
        view.setTag(feedViewHolder);

        feedViewHolder.feedDivider.setVisibility(View.VISIBLE);

        // The ad slot exists only in some header layouts, so the banner loads only when the holder
        // found it.
        if (feedViewHolder.postAdLayout != null) {
            feedViewHolder.postAdLayout.setVisibility(View.VISIBLE);
            loadBannerAd(feedViewHolder.postAd);
        }

        final ViewPager pager = feedViewHolder.pagerContainer.getViewPager();

        final Contestant contestant = post.getContestant();

        if (contestant != null) {
            // A contestant without a photo gets the bundled placeholder image.
            if (contestant.getPhoto() == null) {
                Glide.with(FeedPostFragment.this).load(R.drawable.placeholder_concorrente).into(feedViewHolder.feedItemUserImage);
            } else {
                Glide.with(FeedPostFragment.this).load(contestant.getPhoto()).into(feedViewHolder.feedItemUserImage);
            }

            feedViewHolder.feedItemUserName.setText(contestant.getName());

            feedViewHolder.feedItemUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String contestantId = contestant.getId();
                    LinkedHashMap<String, Contestant> contestants = userRepository.getCachedContestants();

                    // Opens the contestant only for a non-empty id that is a key in the map from
                    // userRepository.getCachedContestants().
                    if (TextUtils.isEmpty(contestantId)) {
                        return;
                    }

                    if (!contestants.containsKey(contestantId)) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("contestantId", contestantId);

                    ContestantFragment contestantFragment = new ContestantFragment();
                    contestantFragment.setArguments(bundle);

                    openFragment(contestantFragment);
                }
            });
        }

        // The countdown and the timer view appear only for premium posts with an expiry date;
        // every other post hides the timer.
        boolean isPremium = filter.equals("premium");

        if (isPremium) {
            if (post.getExpireDate() != null) {
                startExpiryTimer(feedViewHolder, post);

                if (feedViewHolder.postTimer != null) {
                    feedViewHolder.postTimer.setVisibility(View.VISIBLE);
                }
            } else {
                if (feedViewHolder.postTimer != null) {
                    feedViewHolder.postTimer.setVisibility(View.GONE);
                }
            }
        } else {
            if (feedViewHolder.postTimer != null) {
                feedViewHolder.postTimer.setVisibility(View.GONE);
            }
        }

        if (post.getMedia() != null) {
            // Every media item stays loaded, because the offscreen page limit equals the page
            // count. With more than one item, the pager gets 15dp side margins and the gap between
            // pages drops from 15 to 10 pixels.
            JsonArray media = post.getMedia().getAsJsonArray();

            PagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(getActivity(), media, post.getTitle(), isPremium, post.getExpireDate());
            pager.setAdapter(galleryPagerAdapter);
            pager.setOffscreenPageLimit(galleryPagerAdapter.getCount());
            pager.setPageMargin(15);
            pager.setClipChildren(false);

            if (media.size() > 1) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) feedViewHolder.pagerView.getLayoutParams();
                layoutParams.setMargins(dpToPx(15), 0, dpToPx(15), 0);
                feedViewHolder.pagerView.setLayoutParams(layoutParams);
                pager.setPageMargin(10);
            }

            pager.setClipChildren(false);

            // With media, the text sits directly under the pager, with no top margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedViewHolder.feedItemText.getLayoutParams();
            layoutParams.topMargin = 0;

            feedViewHolder.feedItemText.setLayoutParams(layoutParams);
        } else {
            // Without media, the pager collapses to zero height and the text gets a 16dp top
            // margin and extra padding instead.
            pager.getLayoutParams().height = 0;
            pager.removeAllViews();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedViewHolder.feedItemText.getLayoutParams();
            params.topMargin = dpToPx(16);
            feedViewHolder.feedItemText.setPadding(dpToPx(10), dpToPx(25), dpToPx(10), dpToPx(10));
            feedViewHolder.feedItemText.setLayoutParams(params);
        }

        feedViewHolder.feedItemDate.setText(DateHelper.getRelativeTimeFromIso(post.getDate()));
        feedViewHolder.feedItemTitle.setText(post.getTitle());
        feedViewHolder.feedItemText.setText(post.getText());

        if (post.userLikes()) {
            feedViewHolder.feedItemLikeLogo.setImageDrawable(getDrawable2(R.drawable.icon_like_fill));
        } else {
            feedViewHolder.feedItemLikeLogo.setImageDrawable(getDrawable2(R.drawable.icon_like_outline));
        }

        feedViewHolder.feedItemLikeCnt.setText(NumberFormatter.formatCompact(post.getLikesCount()).toUpperCase());
        feedViewHolder.feedItemCommentCnt.setText(NumberFormatter.formatCompact(post.getCommentsCount()).toUpperCase());

        feedViewHolder.feedItemLikeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle updates the icon, the flag and the count locally as soon as the
                // repository is called, without using any result from that call.
                if (post.userLikes()) {
                    voteRepository.dislikePost(postId);

                    feedViewHolder.feedItemLikeLogo.setImageDrawable(getDrawable2(R.drawable.icon_like_outline));
                    post.setUserLikes(false);
                    post.setLikesCount(post.getLikesCount() - 1);
                    feedViewHolder.feedItemLikeCnt.setText(NumberFormatter.formatCompact(post.getLikesCount()).toUpperCase());

                    AnalyticsTracker.logFbEvent(analytics, "Feed: Detail", "unlike", "id_" + postId);
                } else {
                    voteRepository.likePost(postId);

                    feedViewHolder.feedItemLikeLogo.setImageDrawable(getDrawable2(R.drawable.icon_like_fill));
                    post.setUserLikes(true);
                    post.setLikesCount(post.getLikesCount() + 1);
                    feedViewHolder.feedItemLikeCnt.setText(NumberFormatter.formatCompact(post.getLikesCount()).toUpperCase());
                    AnalyticsTracker.logFbEvent(analytics, "Feed: Detail", "like", "id_" + postId);
                }
            }
        });

        feedViewHolder.feedItemCommentLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.logFbEvent(analytics, "Feed: Detail", "comment", "id_" + postId);
                // The comment icon focuses the input and toggles the keyboard, so the user can
                // write at once.
                commentInput.requestFocus();
                toggleKeyboard();
            }
        });

        // Premium posts cannot be shared; regular posts share buildShareText through the system
        // chooser.
        if (filter.equals("premium")) {
            feedViewHolder.feedItemShare.setVisibility(View.GONE);
        } else {
            feedViewHolder.feedItemShare.setVisibility(View.VISIBLE);
            feedViewHolder.feedItemShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.logFbEvent(analytics, "Feed: Detail", "share", "id_" + postId);

                    // Plain-text share intent; the subject is the app name, and the chooser title
                    // comes from the SHARE token.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
                    startActivity(Intent.createChooser(shareIntent, TokenUtils.getTokenOrDefault(settingsProvider, "SHARE", getActivity().getResources().getString(R.string.SHARE))));
                }
            });
        }

        List<PostComment> comments = post.getComments();
        // Missing or empty comments leave the adapter and the cursor untouched, so a refresh that
        // returns none keeps the old list. Otherwise a refresh clears the adapter before adding,
        // and the cursor moves to the date of this page's last comment.
        if (comments != null && !comments.isEmpty()) {
            if (refreshing) {
                commentsAdapter.clear();
            }

            commentsAdapter.addAll(comments);
            commentsAdapter.notifyDataSetChanged();
            lastCommentDate = comments.get(comments.size() - 1).getDate();
        }
    }

    /**
     * Parses the expiry date as UTC with no zone suffix, styles the timer for the final hour, and
     * schedules a PostExpiryTask every second while time remains. When time is already up, it
     * stops the timer and hides the countdown. A parse failure is ignored.
     */
    public final void startExpiryTimer(final FeedAdapter.FeedViewHolder feedViewHolder, final FeedPost post) {
        try {
            // An existing timer is cancelled and cleared before any new countdown is scheduled
            // below.
            if (expiryTimer == null) {
                expiryTimer = new Timer();
            } else {
                expiryTimer.cancel();
                expiryTimer.purge();
                expiryTimer = null;
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expireDate = formatter.parse(post.getExpireDate());
            // Formatting the current time and parsing it back drops the milliseconds, so diff is a
            // whole number of seconds.
            Date currentDate = formatter.parse(formatter.format(new Date()));

            // Example: an expiry of 12:30:00 with the current time 12:00:00 gives diff 1,800,000
            // ms. That is within the 3,600,000 ms threshold, so the highlighted style is used.
            long diff = expireDate.getTime() - currentDate.getTime();

            // Less than an hour left: highlight the timer
            if (diff <= 3600000) {
                if (feedViewHolder.postTimerRemaining != null) {
                    feedViewHolder.postTimerRemaining.setTextColor(ContextCompat.getColor(feedViewHolder.postTimerRemaining.getContext(), R.color.exp_cd92120));
                }

                if (feedViewHolder.postTimer != null) {
                    feedViewHolder.postTimer.setBackground(ContextCompat.getDrawable(feedViewHolder.postTimer.getContext(), R.drawable.post_timer_shape_hour));
                }

                if (feedViewHolder.postTimerImage != null) {
                    Glide.with(feedViewHolder.postTimerImage.getContext()).load(R.drawable.icon_timer_full).into(feedViewHolder.postTimerImage);
                }
            } else {
                if (feedViewHolder.postTimerRemaining != null) {
                    feedViewHolder.postTimerRemaining.setTextColor(ContextCompat.getColor(feedViewHolder.postTimerRemaining.getContext(), R.color.exp_cfffff));
                }

                if (feedViewHolder.postTimer != null) {
                    feedViewHolder.postTimer.setBackground(ContextCompat.getDrawable(feedViewHolder.postTimer.getContext(), R.drawable.post_timer_shape));
                }

                if (feedViewHolder.postTimerImage != null) {
                    Glide.with(feedViewHolder.postTimerImage.getContext()).load(R.drawable.icon_timer).into(feedViewHolder.postTimerImage);
                }
            }

            // While diff is positive, ticks start at once and repeat every 1000 ms.
            if (diff > 0) {
                if (TimeUnit.SECONDS.toSeconds(TimeUnit.MILLISECONDS.toSeconds(diff)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)) != -1) {
                    expiryTimer = new Timer();
                    PostExpiryTask expiryTask = new PostExpiryTask(FeedPostFragment.this, post, feedViewHolder);
                    expiryTimer.scheduleAtFixedRate(expiryTask, 0, 1000);
                }
            } else {
                if (expiryTimer != null) {
                    expiryTimer.cancel();
                    expiryTimer.purge();
                    expiryTimer = null;
                }

                if (feedViewHolder.postTimer != null) {
                    feedViewHolder.postTimer.setVisibility(View.GONE);
                }
            }
        } catch (ParseException parseException) {
            // do nothing
        }
    }

    /**
     * Builds the title, a blank line, then the post link. When the post has no link, the settings
     * share link is used instead, wrapped in the DOWNLOAD_APP_SHARE text. With no post the result
     * is empty, and with no link from either source it is the title followed by the blank line.
     */
    public String buildShareText() {
        String shareText = "";

        if (post != null) {
            shareText = post.getTitle();

            GenericSettings generalSettings = settingsProvider.getSettings();
            String feedShareItemsLink = "";

            if (generalSettings != null) {
                feedShareItemsLink = generalSettings.getFeedShareItemsLink();
                if ((feedShareItemsLink == null) || (feedShareItemsLink.isEmpty())) {
                    feedShareItemsLink = "";
                } else {
                    feedShareItemsLink = TokenUtils.formatTokenOrDefault(settingsProvider, "DOWNLOAD_APP_SHARE", getActivity().getResources().getString(R.string.DOWNLOAD_APP_SHARE), feedShareItemsLink);
                }
            }

            String link = post.getLink();

            if (link == null || link.isEmpty()) {
                link = feedShareItemsLink;
            } else {
                link = post.getLink();
            }

            shareText = shareText + "\n\n" + link;
        }

        return shareText;
    }

    /**
     * Each byte becomes two upper-case hex characters, high nibble first. Masking with 0xFF avoids
     * sign extension: byte -1 gives v 255, which becomes "FF", and byte 0x4A becomes "4A".
     */
    public static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hex[i * 2] = HEX_DIGITS[v >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }

        return new String(hex);
    }

    // Upper-case hex of the value's bytes behind a fixed prefix
    public static String encodePayload(String value) {
        if (value == null) {
            return "";
        }
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so non-ASCII
        // characters take several bytes and several hex pairs.
        return "A12FFAZ" + toHex(value.getBytes());
    }

    public static String buildEventPayload(String idConteudo, String tipoConteudo, String plataforma, String origem, String programa, String idUser) {
        // The values go between quotes exactly as given, with no escaping, and the resulting JSON
        // text is then hex-encoded by encodePayload.
        String event = "{\"idConteudo\": \"" + idConteudo + "\"," +
                "\"tipoConteudo\": \"" + tipoConteudo + "\"," +
                "\"plataforma\": \"" + plataforma + "\"," +
                "\"origem\": \"" + origem + "\"," +
                "\"programa\": \"" + programa + "\"," +
                "\"idUser\": \"" + idUser + "\"}";

        return encodePayload(event);
    }

    /**
     * Turns the send button on only while the trimmed text has between 1 and commentCharLimit
     * characters. With the default limit of 50, a 51-character message or one made only of spaces
     * keeps the button at half opacity and unclickable.
     */
    public class CommentTextWatcher implements TextWatcher {
        public CommentTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String comment = s.toString().trim();
            if (comment.length() <= 0 || comment.length() > commentCharLimit) {
                commentSendButton.setAlpha(0.5f);
                commentSendButton.setClickable(false);
                return;
            }
            commentSendButton.setAlpha(1.0f);
            commentSendButton.setClickable(true);
        }
    }
}
