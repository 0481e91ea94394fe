/*
 * Runs the store screen: it lists coin packs and a monthly subscription, shows the user's credit
 * balance and sells through Google Play Billing or, when votedShowAllPayments is set, through
 * PaymentMethodFragment and MBWay dialogs. onViewCreated builds billingClient and connects;
 * onBillingSetupFinished then loads SKU details into the SkuDetails fields through
 * onSkuDetailsResponse and re-processes owned purchases. Buy buttons post SessionToken or
 * RefreshToken on the event bus, and the matching subscribers call launchPurchaseFlow, which only
 * works once those details have arrived. Play's onPurchasesUpdated feeds consumePurchase, whose
 * listener chain posts the receipt, while loadProfile and updatePrices keep the balance and
 * subscription texts current.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.events.ThemeEvent;
import app.base2.FeedFragment2;
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.events.store.EmptyState;
import app.events.store.ErrorState;
import app.events.store.MBWayEvent;
import app.events.store.RefreshToken;
import app.events.store.RetryState;
import app.events.store.SessionToken;
import app.events.store.TokenModels;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.JWPlayerActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPremiumFragment;

public class StoreFragment extends FeedFragment2 implements View.OnClickListener, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Bottom tab bar buttons; onCreateView makes this fragment their click listener, and onClick
     * passes their ids on to the superclass's onClick.
     */
    @BindView(R.id.tab_store_button)
    public ConstraintLayout tabStoreButton;
    @BindView(R.id.tab_contestants_button)
    public ConstraintLayout tabContestantsButton;
    @BindView(R.id.tab_home_button)
    public ConstraintLayout tabHomeButton;
    /**
     * Badge for new community messages; it is made visible on NewMessagesEvent or when
     * isAppNotificationEnabled() is true, and nothing in this class hides it again.
     */
    @BindView(R.id.communities_message_notification)
    public ConstraintLayout communitiesMessageNotification;
    @BindView(R.id.tab_communities_button)
    public ConstraintLayout tabCommunitiesButton;
    @BindView(R.id.tab_profile_button)
    public ConstraintLayout tabProfileButton;
    /**
     * Gets the store drawable in onCreateView.
     */
    @BindView(R.id.tab_store_image)
    public ImageView tabStoreImage;

    /**
     * Texts of the subscription card. storeTvPrice shows either the subscription price or an
     * already-subscribed label, both upper-cased. storeTvTitle2 shows the price line, and
     * updateStoreTvTexts hides it for non-subscribers.
     */
    @BindView(R.id.store_tv_title1)
    public TextView storeTvTitle1;
    @BindView(R.id.store_tv_title2)
    public TextView storeTvTitle2;
    @BindView(R.id.store_tv_price)
    public TextView storeTvPrice;
    @BindView(R.id.store_tv_desc)
    public TextView storeTvDesc;
    @BindView(R.id.store_tv_disclaimer)
    public TextView storeTvDisclaimer;
    /**
     * Trailing text after the balance, filled once from the STORE_NUMBER_COINS_2 token.
     */
    @BindView(R.id.store_credits_end)
    public TextView storeCreditsEnd;


    /**
     * Clickable rows for the five coin packs. Each is hidden when hideCredits is set; otherwise
     * its visibility follows a settings flag. onViewCreated routes their clicks through onClick to
     * the buy methods.
     */
    @BindView(R.id.store_credits_bronze)
    public RelativeLayout storeCreditsBronze;
    @BindView(R.id.store_credits_silver)
    public RelativeLayout storeCreditsSilver;
    @BindView(R.id.store_credits_gold)
    public RelativeLayout storeCreditsGold;
    @BindView(R.id.store_credits_platinum)
    public RelativeLayout storeCreditsPlatinum;
    @BindView(R.id.store_credits_diamond)
    public RelativeLayout storeCreditsDiamond;
    /**
     * Subscription card; a click calls openStoreTv.
     */
    @BindView(R.id.store_tv)
    public RelativeLayout storeTv;


    /**
     * Per-pack texts. The price view shows SkuDetails.getPrice() once details arrive, the credits
     * view shows the pack size through formatCoins, and the vote view is filled and then hidden in
     * onCreateView.
     */
    @BindView(R.id.credits_diamond_price)
    public TextView creditsDiamondPrice;
    @BindView(R.id.credits_diamond_credits)
    public TextView creditsDiamondCredits;
    @BindView(R.id.credits_diamond_credits_vote)
    public TextView creditsDiamondCreditsVote;
    @BindView(R.id.credits_platinum_price)
    public TextView creditsPlatinumPrice;
    @BindView(R.id.credits_platinum_credits)
    public TextView creditsPlatinumCredits;
    @BindView(R.id.credits_platinum_credits_vote)
    public TextView creditsPlatinumCreditsVote;
    @BindView(R.id.credits_gold_price)
    public TextView creditsGoldPrice;
    @BindView(R.id.credits_gold_credits)
    public TextView creditsGoldCredits;
    @BindView(R.id.credits_gold_credits_vote)
    public TextView creditsGoldCreditsVote;
    @BindView(R.id.credits_silver_price)
    public TextView creditsSilverPrice;
    @BindView(R.id.credits_silver_credits)
    public TextView creditsSilverCredits;
    @BindView(R.id.credits_silver_credits_vote)
    public TextView creditsSilverCreditsVote;
    @BindView(R.id.credits_bronze_price)
    public TextView creditsBronzePrice;
    @BindView(R.id.credits_bronze_credits)
    public TextView creditsBronzeCredits;
    @BindView(R.id.credits_bronze_credits_vote)
    public TextView creditsBronzeCreditsVote;
    /**
     * Holds the balance sentence, rewritten by onCreateView and by updatePrices.
     */
    @BindView(R.id.store_credits_text)
    public TextView storeCreditsText;
    @BindView(R.id.store_credits_sub_title)
    public TextView storeCreditsSubTitle;
    @BindView(R.id.store_credits_sub_title_cost_description)
    public TextView storeCreditsSubTitleCostDescription;
    @BindView(R.id.store_credits_disclamer)
    public TextView storeCreditsDisclamer;

    /**
     * Wrapper hidden together with the credit texts when hideCredits is set; onDestroy sets it to
     * null.
     */
    @BindView(R.id.credits_info)
    public LinearLayout creditsInfo;

    /**
     * Coins per pack, used only for the displayed pack size. onCreateView replaces each default
     * when the matching setting is non-empty, so a bronze setting of "800" makes bronzeCoins 800.
     */
    public int bronzeCoins = 500;
    public int silverCoins = 1050;
    public int goldCoins = 2050;
    public int platinumCoins = 36000;
    public int diamondCoins = 165000;

    // Store BILLING
    public BillingClient billingClient;
    /**
     * Last id given to launchPurchaseFlow, null until then; the purchase handlers read it for the
     * success title and the Crashlytics "sku" key.
     */
    public String selectedSku;
    /**
     * Details returned by Play for each id, null until onSkuDetailsResponse matches it. They
     * persist across the separate in-app and subscription responses, and launchPurchaseFlow starts
     * no flow for an id whose details are still null.
     */
    public SkuDetails bronzeSku;
    public SkuDetails silverSku;
    public SkuDetails goldSku;
    public SkuDetails platinumSku;
    public SkuDetails diamondSku;
    public SkuDetails subscriptionSku;

    /**
     * Read from the "showSubscription" argument; when true, onViewCreated scrolls to the bottom of
     * the store.
     */
    public boolean showSubscription = false;
    /**
     * Host activity captured in onAttach; onViewCreated passes it to BillingClient.newBuilder, so
     * it must be set by then.
     */
    public Activity activity;

    /**
     * False until streamService answers. It picks the already-subscribed label variant and decides
     * whether openStoreTv starts the stream or opens FeedPremiumFragment.
     */
    public boolean hasStreamAccess = false;

    @BindView(R.id.scroll_view)
    public ScrollView scrollView;

    @BindView(R.id.store_title)
    public TextView storeTitle;
    /**
     * From the "storeHideCredits" argument; onCreateView reads it to hide the credit packs.
     */
    public boolean hideCredits = false;

    /**
     * From the "votedPaymentType" argument; the value "storeVotedMbway" opens MBWayFragment for
     * the gold pack when the view is created, and onDestroy resets it to "".
     */
    public String votedPaymentType = "";

    /**
     * From the "votedShowAllPayments" argument; when true, buying opens PaymentMethodFragment
     * instead of posting the purchase event straight away.
     */
    public boolean votedShowAllPayments = false;

    /**
     * Subscription card subtitle, set by updateStoreTvTexts according to subscription status.
     */
    @BindView(R.id.store_tv_sub_title)
    public TextView storeTvSubTitle;


    /**
     * Asks streamService whether streaming is allowed and stores the answer in hasStreamAccess.
     * Only a successful answer refreshes the card texts through updateStoreTvTexts;
     * bindToLifecycle and the disposables list tie the request to the fragment.
     */
    private void checkStreamAccess() {
        Disposable disposable = streamService.isAllowed().compose(bindToLifecycle()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A null emission counts as no access.
                if(aBoolean == null) aBoolean = false;
                hasStreamAccess = aBoolean;
                updateStoreTvTexts();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure only clears the flag and leaves the card texts as they are.
                hasStreamAccess = false;
            }
        });
        disposables.add(disposable);
    }

    /**
     * Chooses one of three paths. A subscriber with stream access fetches the stream URL and opens
     * JWPlayerActivity. A subscriber without access gets FeedPremiumFragment. A non-subscriber, or
     * a missing profile, goes through the country check that leads to the subscription purchase.
     */
    public final void openStoreTv() {
        Profile profile = profileManager.getProfile();
        if(profile != null && profile.isSubscribed()){
            if(hasStreamAccess){
                AnalyticsTracker.logEvent(analytics, "Store", "clickStream");
                // The progress event is followed by a ScrollEvent on both the success and the
                // failure branch below.
                eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
                Disposable disposable = streamService.getStreamUrl().compose(bindToLifecycle()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String streamUrl) throws Exception {
                        eventBus.post(new ScrollEvent());
                        AnalyticsTracker.logEvent(analytics, "Store", "enterStream");
                        // JWPlayerActivity gets a fixed video id, the fetched URL and
                        // is_stream=true; nothing starts if the fragment has lost its activity.
                        Intent intent = new Intent(getActivity(), JWPlayerActivity.class);
                        intent.putExtra("video_id", "TVI_REALITY");
                        intent.putExtra("video_url", streamUrl);
                        intent.putExtra("is_stream", true);
                        if (getActivity() != null) {
                            getActivity().startActivity(intent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure to get the URL shows the STREAM_TITLE_NOT_PORTUGAL token
                        // text, with analytics keys for the positive button.
                        eventBus.post(new ScrollEvent());
                        Bundle bundle = new Bundle();
                        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "TVI_REALITY", getResources().getString(R.string.TVI_REALITY)));
                        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "STREAM_TITLE_NOT_PORTUGAL", getResources().getString(R.string.STREAM_TITLE_NOT_PORTUGAL)));
                        bundle.putString("dialogAction", "dismissAction");
                        bundle.putBoolean("dialogHideNegativeButton", true);
                        bundle.putString("dialogAnalyticsCategory", "Store");
                        bundle.putString("dialogAnalyticsPositiveAction", "streamOutside");

                        GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                        mDialogFragment.setArguments(bundle);
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            mDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }

                    }
                });
                disposables.add(disposable);

            }else{
                openFragment(new FeedPremiumFragment());
            }

        }else{
            // For non-subscribers, the server's country reply decides whether the subscription may
            // be bought.
            AnalyticsTracker.logEvent(analytics, "Store", "subscribeMonthly");
            Disposable disposable = streamService.getCountry().compose(bindToLifecycle()).subscribe(new Consumer<JsonObject>() {
                @Override
                public void accept(JsonObject jsonObject) throws Exception {
                    // The "allow" field has three outcomes: absent shows the
                    // could-not-detect-country dialog, true continues to payment, and false shows
                    // the VIP-not-allowed dialog below.
                    JsonElement allowElement = jsonObject.get("allow");

                    if(allowElement == null){
                        Bundle bundle = new Bundle();
                        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "TVI_REALITY", getResources().getString(R.string.TVI_REALITY)));
                        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_PURCHASE_VIP_NOT_DETECT_COUNTRY", getResources().getString(R.string.STORE_PURCHASE_VIP_NOT_DETECT_COUNTRY)));
                        bundle.putString("dialogAction", "dialogAction");
                        bundle.putBoolean("dialogHideNegativeButton", true);

                        GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                        mDialogFragment.setArguments(bundle);
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            mDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    }else if(allowElement.getAsBoolean()){

                        // With all payment methods enabled, the choice is left to
                        // PaymentMethodFragment; unlike the pack buttons, this bundle sets no
                        // showMBWay flag.
                        if(votedShowAllPayments){
                            Bundle paymentBundle = new Bundle();
                            paymentBundle.putString("actionEvent", "bbtvsubscriptionmonthly");

                            PaymentMethodFragment paymentMethodFragmentDialog = new PaymentMethodFragment();
                            paymentMethodFragmentDialog.setArguments(paymentBundle);
                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                paymentMethodFragmentDialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                            }

                        }else {
                            // RefreshToken with the subscription id is handled by onBuySubEvent in
                            // this class, which calls launchPurchaseFlow; TokenModels is posted
                            // first.
                            eventBus.post(new TokenModels());
                            eventBus.post(new RefreshToken("bbtvsubscriptionmonthly"));
                        }

                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "TVI_REALITY", getResources().getString(R.string.TVI_REALITY)));
                        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_PURCHASE_VIP_NOT_PORTUGAL", getResources().getString(R.string.STORE_PURCHASE_VIP_NOT_PORTUGAL)));
                        bundle.putString("dialogAction", "dialogAction");
                        bundle.putBoolean("dialogHideNegativeButton", true);

                        GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                        mDialogFragment.setArguments(bundle);
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            mDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    }

                }
            },  new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Country lookup failures go to the presenter through handleError, with no
                    // dialog here.
                    handleError(throwable);
                }
            });
            disposables.add(disposable);
        }
    }


    /**
     * Starts the consume step for a purchase. Null and already-acknowledged purchases are ignored;
     * the rest are consumed by token with a PurchaseConsumeListener that keeps the purchase, its
     * original JSON as the receipt and the showDialogs flag. Its callers are billing callbacks, so
     * billingClient has been built by then.
     */
    public final void consumePurchase(Purchase purchase, boolean showDialogs) {
        if (purchase != null && !purchase.isAcknowledged()) {
            // Only purchases the user has just made show progress; the restore pass at setup
            // passes false and runs without any dialog.
            if(showDialogs){
                eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
            }

            String receipt = purchase.getOriginalJson();
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // Play's answer arrives in the listener's onConsumeResponse, which posts the receipt
            // to the server.
            ConsumeResponseListener listener = new PurchaseConsumeListener(this, purchase, receipt, showDialogs);

            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Keeps the host activity for building the billing client; a non-Activity context leaves the
     * field unchanged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity=(Activity) context;
        }
    }

    /**
     * Runs after startConnection and does nothing if the fragment was detached meanwhile. On OK,
     * it requests details for five in-app packs and the monthly subscription, then asks Play for
     * owned purchases of both types; any other code shows a generic error dialog.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if(isAdded() & getContext() != null && getActivity() != null){
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
                // These ids must match the cases in onSkuDetailsResponse and launchPurchaseFlow,
                // or a pack never gets a price or a purchase flow.
                List<String> skuList = new ArrayList<String>();
                skuList.add("androidbigbrothercoinspackdiamond");
                skuList.add("bigbrothercoinspackplatinum");
                skuList.add("tvirealitycoinspackbronze");
                skuList.add("tvirealitycoinspackgold");
                skuList.add("tvirealitycoinspacksilver");

                List<String> skuSubscriptionList = new ArrayList<String>();
                skuSubscriptionList.add("bbtvsubscriptionmonthly");

                // One builder serves both queries: the second setSkusList and setType replace the
                // list and type before the second build. Both replies arrive at
                // onSkuDetailsResponse, in no fixed order.
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(params.build(), this);

                params.setSkusList(skuSubscriptionList).setType(BillingClient.SkuType.SUBS);
                billingClient.querySkuDetailsAsync(params.build(), this);

                // Restores owned subscriptions. Each PURCHASED entry goes to consumePurchase
                // without dialogs, pending entries are skipped, and a non-OK reply does nothing.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(
                                    BillingResult billingResult,
                                    List<Purchase> list) {

                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for(Purchase purchase : list) {
                                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                            consumePurchase(purchase, false);
                                        }
                                    }
                                }
                            }
                        });

                // Same restore pass for in-app packs, so a purchased pack that was never
                // acknowledged is consumed and posted to the server on the next setup.
                billingClient.queryPurchasesAsync(
                        BillingClient.SkuType.INAPP,
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(
                                    BillingResult billingResult,
                                    List<Purchase> list) {

                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for(Purchase purchase : list) {
                                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                            consumePurchase(purchase, false);
                                        }
                                    }
                                }
                            }
                        });

            }else{
                // On setup failure it posts a ScrollEvent and shows a generic error dialog with a
                // dismiss action; no queries are made.
                eventBus.post(new ScrollEvent());
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)));
                bundle.putString("dialogAction", "dismissAction");
                bundle.putBoolean("dialogHideNegativeButton", true);

                GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                mDialogFragment.setArguments(bundle);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    mDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * SessionToken carries a coin pack id, posted by the buy methods here when
     * votedShowAllPayments is false.
     */
    @Subscribe
    public void onBuyItemEvent(SessionToken sessionTokenEvent) {
        launchPurchaseFlow(sessionTokenEvent.getValue());
    }

    /**
     * RefreshToken carries the subscription id posted by openStoreTv.
     */
    @Subscribe
    public void onBuySubEvent(RefreshToken refreshTokenEvent) {
        launchPurchaseFlow(refreshTokenEvent.getValue());
    }

    /**
     * Redraws the balance and subscription texts from the cached profile before building the
     * dialog arguments.
     */
    @Subscribe
    public void onCBillingPurchaseEvent(ErrorState errorState) {
        Profile profile = profileManager.getProfile();
        updatePrices(profile);
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "STORE", getResources().getString(R.string.STORE)));
        // Always ends with a NullPointerException here.
        throw null;
    }

    /**
     * The store card and pack rows are handled here; every other id, such as the tab buttons, goes
     * to the superclass.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.store_tv:
                openStoreTv();
                break;
            case R.id.store_credits_diamond:
                buyDiamondPack();
                break;
            case R.id.store_credits_platinum:
                buyPlatinumPack();
                break;
            case R.id.store_credits_gold:
                buyGoldPack();
                break;
            case R.id.store_credits_silver:
                buySilverPack();
                break;
            case R.id.store_credits_bronze:
                buyBronzePack();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Forwards LiveEvent to the superclass's handleLiveEvent with false as the second argument.
     */
    @Subscribe
    public void onCommunitiesMessageReceivedEvent(LiveEvent liveEvent) {
        super.handleLiveEvent(liveEvent, false);
    }

    @Subscribe
    public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent notificationEvent) {
        communitiesMessageNotification.setVisibility(View.VISIBLE);
    }

    /**
     * EmptyState first redraws from the cached profile; loadProfile then fetches a fresh one and
     * redraws again through updatePrices.
     */
    @Subscribe
    public void onConfirmEvent(EmptyState emptyState) {
        Profile profile = profileManager.getProfile();
        updatePrices(profile);
        loadProfile();
    }

    /**
     * Reads the store options from the fragment arguments; without arguments, every option keeps
     * its false or empty default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            showSubscription =  getArguments().getBoolean("showSubscription", false);
            votedShowAllPayments = getArguments().getBoolean("votedShowAllPayments", false);
            votedPaymentType = getArguments().getString("votedPaymentType", "");
            hideCredits = getArguments().getBoolean("storeHideCredits", false);
        }
    }

    /**
     * Inflates and binds the layout, then sets fonts, pack sizes, visibility and texts from the
     * settings, starts loadProfile and registers the tab listeners. Bound views are usable only
     * after ButterKnife.bind, so every view access comes after it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.store, container, false);
        ButterKnife.bind(this, root);

        tabStoreImage.setImageDrawable(getDrawable2(R.drawable.store));

        // Hiding credits covers the info wrapper, the credit subtitles, the disclaimer and all
        // five pack rows.
        if(hideCredits){
            creditsInfo.setVisibility(View.GONE);
            storeCreditsSubTitle.setVisibility(View.GONE);
            storeCreditsSubTitleCostDescription.setVisibility(View.GONE);
            storeCreditsDisclamer.setVisibility(View.GONE);

            storeCreditsBronze.setVisibility(View.GONE);
            storeCreditsSilver.setVisibility(View.GONE);
            storeCreditsGold.setVisibility(View.GONE);
            storeCreditsPlatinum.setVisibility(View.GONE);
            storeCreditsDiamond.setVisibility(View.GONE);
        }

        storeTitle.setTypeface(mediumFont);
        storeCreditsText.setTypeface(mediumFont);
        storeCreditsEnd.setTypeface(mediumFont);
        creditsDiamondCredits.setTypeface(mediumFont);
        creditsDiamondCreditsVote.setTypeface(mediumFont);
        creditsDiamondPrice.setTypeface(mediumFont);
        creditsPlatinumCredits.setTypeface(mediumFont);
        creditsPlatinumCreditsVote.setTypeface(mediumFont);
        creditsPlatinumPrice.setTypeface(mediumFont);
        creditsGoldCredits.setTypeface(mediumFont);
        creditsGoldCreditsVote.setTypeface(mediumFont);
        creditsGoldPrice.setTypeface(mediumFont);
        creditsSilverCredits.setTypeface(mediumFont);
        creditsSilverCreditsVote.setTypeface(mediumFont);
        creditsSilverPrice.setTypeface(mediumFont);
        creditsBronzeCredits.setTypeface(mediumFont);
        creditsBronzeCreditsVote.setTypeface(mediumFont);
        creditsBronzePrice.setTypeface(mediumFont);
        storeTvTitle1.setTypeface(boldFont);
        storeTvTitle2.setTypeface(boldFont);
        storeTvPrice.setTypeface(mediumFont);
        storeTvDesc.setTypeface(lightFont);
        storeTvDisclaimer.setTypeface(lightFont);
        storeCreditsSubTitle.setTypeface(mediumFont);
        storeCreditsSubTitleCostDescription.setTypeface(mediumFont);
        storeCreditsDisclamer.setTypeface(lightFont);

        if(isAppNotificationEnabled()) {
            communitiesMessageNotification.setVisibility(View.VISIBLE);
        }

        // Defaults for the cost line. costPerPhrase and costPerVideo may be replaced from settings
        // below, while costPerVote stays 100 in this method.
        int costPerVote=100;
        int costPerPhrase=100;
        int costPerVideo=100;
        GenericSettings settings = settingsProvider.getSettings();

        if (settings != null) {
            // Each pack size is replaced only when its setting is non-null and non-empty; the
            // string is parsed as a decimal int.
            if(settings.getCoinsPackBronze() != null && !settings.getCoinsPackBronze().isEmpty()) bronzeCoins = Integer.parseInt(settings.getCoinsPackBronze());
            if(settings.getCoinsPackSilver() != null && !settings.getCoinsPackSilver().isEmpty()) silverCoins = Integer.parseInt(settings.getCoinsPackSilver());
            if(settings.getCoinsPackGold() != null && !settings.getCoinsPackGold().isEmpty()) goldCoins = Integer.parseInt(settings.getCoinsPackGold());
            if(settings.getCoinsPackPlatinum() != null && !settings.getCoinsPackPlatinum().isEmpty()) platinumCoins = Integer.parseInt(settings.getCoinsPackPlatinum());
            if(settings.getCoinsPackDiamond() != null && !settings.getCoinsPackDiamond().isEmpty()) diamondCoins = Integer.parseInt(settings.getCoinsPackDiamond());

            if(settings.getCostPerPhrase() != null && !settings.getCostPerPhrase().isEmpty()) costPerPhrase = Integer.parseInt(settings.getCostPerPhrase());
            if(settings.getCostPerVideo() != null && !settings.getCostPerVideo().isEmpty()) costPerVideo = Integer.parseInt(settings.getCostPerVideo());


            // A row is visible only when its flag equals "1"; null, empty, "0" or any other text
            // hides it. Without settings, the rows keep whatever the earlier steps left.
            if(settings.getShowCoinsPackBronze() != null && !settings.getShowCoinsPackBronze().isEmpty() && settings.getShowCoinsPackBronze().equalsIgnoreCase("1"))
                storeCreditsBronze.setVisibility(View.VISIBLE);
            else
                storeCreditsBronze.setVisibility(View.GONE);

            if(settings.getShowCoinsPackSilver() != null && !settings.getShowCoinsPackSilver().isEmpty() && settings.getShowCoinsPackSilver().equalsIgnoreCase("1"))
                storeCreditsSilver.setVisibility(View.VISIBLE);
            else
                storeCreditsSilver.setVisibility(View.GONE);

            if(settings.getShowCoinsPackGold() != null && !settings.getShowCoinsPackGold().isEmpty() && settings.getShowCoinsPackGold().equalsIgnoreCase("1"))
                storeCreditsGold.setVisibility(View.VISIBLE);
            else
                storeCreditsGold.setVisibility(View.GONE);

            if(settings.getShowCoinsPackPlatinum() != null && !settings.getShowCoinsPackPlatinum().isEmpty() && settings.getShowCoinsPackPlatinum().equalsIgnoreCase("1"))
                storeCreditsPlatinum.setVisibility(View.VISIBLE);
            else
                storeCreditsPlatinum.setVisibility(View.GONE);

            if(settings.getShowCoinsPackDiamond() != null && !settings.getShowCoinsPackDiamond().isEmpty() && settings.getShowCoinsPackDiamond().equalsIgnoreCase("1"))
                storeCreditsDiamond.setVisibility(View.VISIBLE);
            else
                storeCreditsDiamond.setVisibility(View.GONE);
        }


        storeTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE", getResources().getString(R.string.STORE)));

        // A balance of exactly "0", or no profile at all, is shown as "0 (zero)"; any other string
        // is shown as stored.
        Profile profile = profileManager.getProfile();
        String userCredits = "0 (zero)";
        if (profile != null && !profile.getUserCredits().equals("0")) {
            userCredits = profile.getUserCredits();
        }
        storeCreditsText.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_NUMBER_COINS_1", getResources().getString(R.string.STORE_NUMBER_COINS_1), userCredits));
        storeCreditsEnd.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_NUMBER_COINS_2", getResources().getString(R.string.STORE_NUMBER_COINS_2)));

        // Pack sizes go through formatCoins, so 165000 diamond coins appear as "165 000" where the
        // locale groups digits with commas.
        creditsDiamondCredits.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS", getResources().getString(R.string.STORE_COINS), formatCoins(diamondCoins)));
        creditsDiamondCreditsVote.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS_VOTE", getResources().getString(R.string.STORE_COINS_VOTE), String.valueOf(costPerVote)));

        creditsPlatinumCredits.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS", getResources().getString(R.string.STORE_COINS), formatCoins(platinumCoins)));
        creditsPlatinumCreditsVote.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS_VOTE", getResources().getString(R.string.STORE_COINS_VOTE), String.valueOf(costPerVote)));

        creditsGoldCredits.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS", getResources().getString(R.string.STORE_COINS), formatCoins(goldCoins)));
        creditsGoldCreditsVote.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS_VOTE", getResources().getString(R.string.STORE_COINS_VOTE), String.valueOf(costPerVote)));

        creditsSilverCredits.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS", getResources().getString(R.string.STORE_COINS), formatCoins(silverCoins)));
        creditsSilverCreditsVote.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS_VOTE", getResources().getString(R.string.STORE_COINS_VOTE), String.valueOf(costPerVote)));

        creditsBronzeCredits.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS", getResources().getString(R.string.STORE_COINS), formatCoins(bronzeCoins)));
        creditsBronzeCreditsVote.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS_VOTE", getResources().getString(R.string.STORE_COINS_VOTE), String.valueOf(costPerVote)));

        // Without settings the link is empty. The token is filled by String.format and rendered
        // with Html.fromHtml, and LinkMovementMethod makes its links clickable.
        String termsOfUseLink = "";
        if(settings != null){
            termsOfUseLink = settings.getTermsOfUseLink();
        }
        storeTvDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
        storeTvDisclaimer.setText(Html.fromHtml(String.format(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_LIVE_TV_DESC_6",getResources().getString(R.string.STORE_LIVE_TV_DESC_6)), termsOfUseLink)));

        // The vote texts were filled above but are hidden on every view creation.
        creditsDiamondCreditsVote.setVisibility(View.GONE);
        creditsPlatinumCreditsVote.setVisibility(View.GONE);
        creditsGoldCreditsVote.setVisibility(View.GONE);
        creditsSilverCreditsVote.setVisibility(View.GONE);
        creditsBronzeCreditsVote.setVisibility(View.GONE);

        storeCreditsSubTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_CREDITS_TITLE", getResources().getString(R.string.STORE_CREDITS_TITLE)));
        // The cost description takes three arguments in order: vote, phrase and video cost, which
        // are "100", "100", "100" with the defaults.
        storeCreditsSubTitleCostDescription.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_COINS_COST", getResources().getString(R.string.STORE_COINS_COST), String.valueOf(costPerVote), String.valueOf(costPerPhrase), String.valueOf(costPerVideo)));
        storeCreditsDisclamer.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_CREDITS_DISCLAMER", getResources().getString(R.string.STORE_CREDITS_DISCLAMER)));

        storeTvTitle1.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_TV_TITLE_VIP", getResources().getString(R.string.STORE_TV_TITLE_VIP)));

        // Asynchronous; the balance text set above from the cached profile is replaced when the
        // fetch completes.
        loadProfile();

        tabStoreButton.setOnClickListener(this);
        tabContestantsButton.setOnClickListener(this);
        tabHomeButton.setOnClickListener(this);
        tabCommunitiesButton.setOnClickListener(this);
        tabProfileButton.setOnClickListener(this);

        // Only the exact value "storeVotedMbway" opens MBWayFragment, with the gold pack id as its
        // action, and it does so on each view creation while the field holds that value.
        if("storeVotedMbway".equals(votedPaymentType)){
            Bundle bundle = new Bundle();
            bundle.putString("actionEvent", "tvirealitycoinspackgold");

            MBWayFragment mbWayFragment = new MBWayFragment();
            mbWayFragment.setArguments(bundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                mbWayFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }

        return root;
    }

    /**
     * Ends the billing connection when a client was built, then resets votedPaymentType and drops
     * creditsInfo.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }

        votedPaymentType = "";
        creditsInfo = null;
    }

    /**
     * With a non-empty phone number the payment request is sent at once; otherwise MBWayFragment
     * is shown with the same action id to collect the number.
     */
    @Subscribe
    public void onMBWayEvent(MBWayEvent mbWayEvent) {
        if(mbWayEvent.getPhoneNumber() != null && !mbWayEvent.getPhoneNumber().isEmpty()) {
            requestMbWayPayment(mbWayEvent.getActionEvent(), mbWayEvent.getPhoneNumber());
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("actionEvent", mbWayEvent.getActionEvent());

            MBWayFragment mbWayFragment = new MBWayFragment();
            mbWayFragment.setArguments(bundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                mbWayFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    /**
     * The ScrollEvent is posted before the superclass pauses.
     */
    @Override
    public void onPause() {
        eventBus.post(new ScrollEvent());
        super.onPause();
    }

    /**
     * Handles purchases the user has just completed: on OK with a list, each purchase is consumed
     * with dialogs; any other result code, such as a cancelled flow, leads to no action here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                consumePurchase(purchase, true);
            }
        } else {
            billingResult.getResponseCode();
        }
    }

    /**
     * Logs the page view and reloads the profile on every resume; the host must be a BaseActivity
     * for the showMessage cast.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logPageView(getContext(), analytics,"Store");
        if(getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Store", "Store");
            ((BaseActivity)getActivity()).showMessage("Store");
        }
        loadProfile();
    }

    /**
     * Receives both detail queries from onBillingSetupFinished, so it runs twice. Each run stores
     * matching details in the fields, writes prices through runOnUiThread and may show an error
     * dialog.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if(isAdded() & getContext() != null && getActivity() != null) {
            // Posted on each response, after the progress event sent in onBillingSetupFinished.
            eventBus.post(new ScrollEvent());
            boolean error = false;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                // Ids outside this chain are ignored, and a later response never clears a field
                // set by an earlier one.
                for (SkuDetails skuDetails : skuDetailsList) {
                    if ("tvirealitycoinspackbronze".equals(skuDetails.getSku())) {
                        bronzeSku = skuDetails;
                    } else if ("tvirealitycoinspacksilver".equals(skuDetails.getSku())) {
                        silverSku = skuDetails;
                    } else if ("tvirealitycoinspackgold".equals(skuDetails.getSku())) {
                        goldSku = skuDetails;
                    } else if ("bigbrothercoinspackplatinum".equals(skuDetails.getSku())) {
                        platinumSku = skuDetails;
                    } else if ("androidbigbrothercoinspackdiamond".equals(skuDetails.getSku())) {
                        diamondSku = skuDetails;
                    } else if ("bbtvsubscriptionmonthly".equals(skuDetails.getSku())) {
                        subscriptionSku = skuDetails;
                    }
                }

                // error is set true only here, when diamondSku is null, and any later pack or
                // subscription that is found resets it. For example, an in-app reply without
                // diamond but with gold gives true, then false, so no dialog appears. A
                // subscription reply that arrives after a complete in-app reply starts with
                // diamondSku already set.
                if(diamondSku != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null) {
                                // The runnable checks the activity again before touching the view.
                                creditsDiamondPrice.setText(diamondSku.getPrice());
                            }
                        }
                    });
                    error = false;
                }
                else {
                    error = true;
                }

                if(platinumSku != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null) {
                                creditsPlatinumPrice.setText(platinumSku.getPrice());
                            }
                        }
                    });
                    error = false;
                }

                if(goldSku != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null) {
                                creditsGoldPrice.setText(goldSku.getPrice());
                            }
                        }
                    });
                    error = false;
                }

                if(silverSku != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null) {
                                creditsSilverPrice.setText(silverSku.getPrice());
                            }
                        }
                    });
                    error = false;
                }


                if(bronzeSku != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null) {
                                creditsBronzePrice.setText(bronzeSku.getPrice());
                            }
                        }
                    });
                    error = false;
                }

                // Subscribers see the already-subscribed label, chosen by hasStreamAccess, with
                // the price in storeTvTitle2; others see the price in both views.
                if (subscriptionSku != null) {
                    Profile profile = profileManager.getProfile();
                    if (profile != null && profile.isSubscribed()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity() != null) {
                                    if (hasStreamAccess) {
                                        storeTvPrice.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_ALREADY_SUBSCRIBE_ALLOW_BUTTON", getResources().getString(R.string.STORE_ALREADY_SUBSCRIBE_ALLOW_BUTTON)).toUpperCase());
                                    } else {
                                        storeTvPrice.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_ALREADY_SUBSCRIBE_BUTTON", getResources().getString(R.string.STORE_ALREADY_SUBSCRIBE_BUTTON)).toUpperCase());
                                    }
                                    storeTvTitle2.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_SUBSCRIPTION_PRICE_ANDROID", getResources().getString(R.string.STORE_SUBSCRIPTION_PRICE_ANDROID), subscriptionSku.getPrice()));
                                }
                            }
                        });
                    } else {
                        // A missing profile triggers loadProfile, whose result redraws these texts
                        // through updatePrices.
                        if(profile == null) loadProfile();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity() != null) {
                                    storeTvPrice.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_SUBSCRIPTION_PRICE_ANDROID", getResources().getString(R.string.STORE_SUBSCRIPTION_PRICE_ANDROID), subscriptionSku.getPrice()).toUpperCase());
                                    storeTvTitle2.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_SUBSCRIPTION_PRICE_ANDROID", getResources().getString(R.string.STORE_SUBSCRIPTION_PRICE_ANDROID), subscriptionSku.getPrice()));
                                }
                            }
                        });
                    }
                    error = false;
                }
                // Same generic dialog as for a failed query, shown only while the fragment is
                // attached.
                if(error){
                    Bundle bundle = new Bundle();
                    bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                    bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)));
                    bundle.putString("dialogAction", "dismissAction");
                    bundle.putBoolean("dialogHideNegativeButton", true);

                    GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                    mDialogFragment.setArguments(bundle);
                    if (isAdded() && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        mDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                    }
                }
            } else {
                // A non-OK code or a null list gives the generic error dialog; each of the two
                // queries can show one.
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)));
                bundle.putString("dialogAction", "dismissAction");
                bundle.putBoolean("dialogHideNegativeButton", true);

                GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                mDialogFragment.setArguments(bundle);
                if (isAdded() && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    mDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            }
        }
    }

    /**
     * RetryState refreshes the same way as EmptyState: cached profile first, then a fresh fetch.
     */
    @Subscribe
    public void onSubscribeFragmentDismissEvent(RetryState retryState) {
        Profile profile = profileManager.getProfile();
        updatePrices(profile);
        loadProfile();
    }

    /**
     * Starts the stream access check, scrolls to the subscription card when asked, builds and
     * connects the billing client and registers click handlers for the store card and pack rows.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkStreamAccess();

        if(showSubscription){
            // Posted to the view's queue so the scroll runs after layout, when the content height
            // is known.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        // Pending purchases are enabled and this fragment receives purchase updates;
        // startConnection later calls onBillingSetupFinished. An IllegalStateException is only
        // logged, so if newBuilder throws, billingClient keeps its previous value.
        try{
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(this);
        }catch (IllegalStateException ex){
            Log.e("TVI Reality", "IllegalStateException " + ex);
        }

        storeCreditsDiamond.setOnClickListener(this);
        storeCreditsPlatinum.setOnClickListener(this);
        storeCreditsGold.setOnClickListener(this);
        storeCreditsSilver.setOnClickListener(this);
        storeCreditsBronze.setOnClickListener(this);
        storeTv.setOnClickListener(this);
    }

    /**
     * Records skuEvent as selectedSku, then builds flow parameters only when the id is one of the
     * six known ids and its details have arrived. For example, "tvirealitycoinspackgold" before
     * the in-app details reply leaves the parameters null, so no ThemeEvent and no flow, but
     * selectedSku still changes. The result comes back through onPurchasesUpdated.
     */
    public final void launchPurchaseFlow(String skuEvent) {
        selectedSku = skuEvent;
        BillingFlowParams billingFlowParams = null;
        switch (skuEvent) {
            case "tvirealitycoinspackbronze":
                if(bronzeSku != null)
                    billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(bronzeSku)
                            .build();
                break;
            case "tvirealitycoinspacksilver":
                if(silverSku != null)
                    billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(silverSku)
                            .build();
                break;
            case "tvirealitycoinspackgold":
                if(goldSku != null)
                    billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(goldSku)
                            .build();
                break;
            case "bigbrothercoinspackplatinum":
                if(platinumSku != null)
                    billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(platinumSku)
                            .build();
                break;
            case "androidbigbrothercoinspackdiamond":
                if(diamondSku != null)
                    billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(diamondSku)
                            .build();
                break;
            case "bbtvsubscriptionmonthly":
                if(subscriptionSku != null)
                    billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(subscriptionSku)
                            .build();
                break;
        }

        // ThemeEvent is posted just before Play's purchase screen opens over the current activity.
        if (billingFlowParams != null) {
            eventBus.post(new ThemeEvent());
            billingClient.launchBillingFlow(
                    getActivity(),
                    billingFlowParams
            );
        }
    }

    /**
     * Groups digits using the default locale and turns commas into spaces; with a comma-grouping
     * locale, 36000 gives "36,000" and then "36 000".
     */
    public final String formatCoins(int coins){
        return String.format("%,d", coins).replace(",", " ");
    }

    /**
     * Fetches the profile, tied to the lifecycle; success redraws through onProfileLoaded and
     * updatePrices, and failure goes to handleError.
     */
    public final void loadProfile() {
        Disposable disposable = profileManager.fetchProfile().compose(bindToLifecycle()).subscribe(new Consumer<Profile>() {
            @Override
            public void accept(Profile profile) throws Exception {
                StoreFragment.this.onProfileLoaded(profile);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                StoreFragment.this.handleError(throwable);
            }
        });
        disposables.add(disposable);
    }

    public final void onProfileLoaded(Profile profile) {
        updatePrices(profile);
    }

    /**
     * Returns early when there is no profile or activity; otherwise it rewrites the balance and
     * subscription texts on the UI thread. storeTvPrice gets the already-subscribed label for
     * subscribers and the price for others once subscriptionSku is loaded; otherwise it is left
     * untouched.
     */
    public final void updatePrices(final Profile profile) {
        if(profile == null || getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userCredits = "0 (zero)";
                if (profile != null && !profile.getUserCredits().equals("0")) {
                    userCredits = profile.getUserCredits();
                }
                storeCreditsText.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_NUMBER_COINS_1", getResources().getString(R.string.STORE_NUMBER_COINS_1), userCredits));

                if(profile.isSubscribed()){
                    if(hasStreamAccess){
                        storeTvPrice.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_ALREADY_SUBSCRIBE_ALLOW_BUTTON", getResources().getString(R.string.STORE_ALREADY_SUBSCRIBE_ALLOW_BUTTON)).toUpperCase());
                    }else{
                        storeTvPrice.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_ALREADY_SUBSCRIBE_BUTTON", getResources().getString(R.string.STORE_ALREADY_SUBSCRIBE_BUTTON)).toUpperCase());
                    }
                }else if(subscriptionSku != null){
                    storeTvPrice.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_SUBSCRIPTION_PRICE_ANDROID", getResources().getString(R.string.STORE_SUBSCRIPTION_PRICE_ANDROID), subscriptionSku.getPrice()).toUpperCase());
                }

                // The price line in storeTvTitle2 is set whenever subscriptionSku is known, for
                // subscribers and others alike.
                if(subscriptionSku != null){
                    storeTvTitle2.setText(TokenUtils.formatTokenOrDefault(settingsProvider, "STORE_SUBSCRIPTION_PRICE_ANDROID", getResources().getString(R.string.STORE_SUBSCRIPTION_PRICE_ANDROID), subscriptionSku.getPrice()));
                }
            }
        });

    }

    /**
     * Sets the card description and, from the cached profile's subscription status, the subtitle
     * and whether storeTvTitle2 is shown.
     */
    public final void updateStoreTvTexts() {
        storeTvDesc.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_LIVE_TV_DESC3", getResources().getString(R.string.STORE_LIVE_TV_DESC3)));
        GenericSettings settings = settingsProvider.getSettings();
        int costPerVote = 100;
        int subscriptionCoins = 500;
        if (settings != null) {
            if(settings.getCostPerVote() != null && !settings.getCostPerVote().isEmpty()) costPerVote = Integer.parseInt(settings.getCostPerVote());
            if(settings.getSubscriptionCoinsPack() != null && !settings.getSubscriptionCoinsPack().isEmpty()) subscriptionCoins = Integer.parseInt(settings.getSubscriptionCoinsPack());
        }
        // Integer division, so 550 coins at 100 per vote gives 5.
        int subscriptionVotes = subscriptionCoins / costPerVote;
        Profile profile = profileManager.getProfile();
        if (profile != null && profile.isSubscribed()) {
            storeTvSubTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_TV_TITLE_ALREADY_VIP", getResources().getString(R.string.STORE_TV_TITLE_ALREADY_VIP)));
            storeTvTitle2.setVisibility(View.VISIBLE);
        } else {
            storeTvSubTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "STORE_TV_TITLE", getResources().getString(R.string.STORE_TV_TITLE)));
            storeTvTitle2.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the SKU and phone number to the server after showing progress. A reply with
     * "mbway.error" true shows statusDescriptionDetail, else statusDescription, else an empty
     * text; false shows the PAYMENT_METHOD_MBWAY_DESC text; a reply with no "mbway" object shows
     * nothing.
     */
    public final void requestMbWayPayment(String sku, String phone) {
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
        videoRepository.postMbWayPurchase(sku, phone).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) {
                eventBus.post(new ScrollEvent());
                JsonElement mbwayElement = jsonObject.get("mbway");
                if (mbwayElement != null) {
                    JsonObject mbwayResponse = mbwayElement.getAsJsonObject();
                    if (mbwayResponse.get("error").getAsBoolean()) {
                        String statusDescription = "";
                        if (mbwayResponse.get("statusDescription") != null) {
                            statusDescription = mbwayResponse.get("statusDescription").getAsString();
                        }
                        String statusDescriptionDetail = "";
                        if (mbwayResponse.get("statusDescriptionDetail") != null) {
                            statusDescriptionDetail = mbwayResponse.get("statusDescriptionDetail").getAsString();
                        }
                        String errorMessage = "";
                        // Detail takes precedence over description: detail "" with description "X"
                        // gives "X", and both empty gives "".
                        if(statusDescriptionDetail != null && !statusDescriptionDetail.isEmpty()){
                            errorMessage = statusDescriptionDetail;
                        }else if(statusDescription != null && !statusDescription.isEmpty()){
                            errorMessage = statusDescription;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                        bundle.putString("dialogText", errorMessage);
                        bundle.putBoolean("dialogHideNegativeButton", true);
                        bundle.putString("dialogAction", "dismissAction");

                        GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                        mDialogFragment.setArguments(bundle);
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            mDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "PAYMENT_METHOD_MBWAY", getResources().getString(R.string.PAYMENT_METHOD_MBWAY)));
                        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "PAYMENT_METHOD_MBWAY_DESC", getResources().getString(R.string.PAYMENT_METHOD_MBWAY_DESC)));
                        bundle.putBoolean("dialogHideNegativeButton", true);
                        bundle.putString("dialogAction", "dismissAction");

                        GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                        mDialogFragment.setArguments(bundle);
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            mDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    }
                }

                // Runs after every successful reply, including one with no mbway object, so the
                // balance is refreshed either way.
                loadProfile();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }
        });
    }

    /**
     * Used by the profile, country, MBWay and purchase-error paths; it passes the throwable to the
     * presenter.
     */
    public final void handleError(Throwable error) {
        presenter.accept(error);
    }

    /**
     * Logs the click. With votedShowAllPayments set, it opens PaymentMethodFragment with this pack
     * id and showMBWay=true; otherwise it posts SessionToken, which onBuyItemEvent turns into
     * launchPurchaseFlow.
     */
    public final void buyDiamondPack(){
        AnalyticsTracker.logEvent(analytics, "Store", "buyPackDiamond");
        if(votedShowAllPayments){
            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("actionEvent", "androidbigbrothercoinspackdiamond");
            paymentBundle.putBoolean("showMBWay", true);

            PaymentMethodFragment paymentMethodFragmentDialog = new PaymentMethodFragment();
            paymentMethodFragmentDialog.setArguments(paymentBundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                paymentMethodFragmentDialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }

        }else {
            eventBus.post(new SessionToken("androidbigbrothercoinspackdiamond"));
        }
    }

    /**
     * Same pattern for the platinum id; only the analytics label and the pack id differ.
     */
    public final void buyPlatinumPack(){
        AnalyticsTracker.logEvent(analytics, "Store", "buyPackPlatinum");
        if(votedShowAllPayments){
            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("actionEvent", "bigbrothercoinspackplatinum");
            paymentBundle.putBoolean("showMBWay", true);

            PaymentMethodFragment paymentMethodFragmentDialog = new PaymentMethodFragment();
            paymentMethodFragmentDialog.setArguments(paymentBundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                paymentMethodFragmentDialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }

        }else {
            eventBus.post(new SessionToken("bigbrothercoinspackplatinum"));
        }
    }

    /**
     * Bronze variant of the same pattern; the event path needs bronzeSku to have been stored
     * first.
     */
    public final void buyBronzePack(){
        AnalyticsTracker.logEvent(analytics, "Store", "buyPackBronze");
        if(votedShowAllPayments){
            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("actionEvent", "tvirealitycoinspackbronze");
            paymentBundle.putBoolean("showMBWay", true);

            PaymentMethodFragment paymentMethodFragmentDialog = new PaymentMethodFragment();
            paymentMethodFragmentDialog.setArguments(paymentBundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                paymentMethodFragmentDialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }

        }else {
            eventBus.post(new SessionToken("tvirealitycoinspackbronze"));
        }
    }

    /**
     * Gold variant; the "storeVotedMbway" path in onCreateView passes this same id to
     * MBWayFragment.
     */
    public final void buyGoldPack(){
        AnalyticsTracker.logEvent(analytics, "Store", "buyPackGold");
        if(votedShowAllPayments){
            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("actionEvent", "tvirealitycoinspackgold");
            paymentBundle.putBoolean("showMBWay", true);

            PaymentMethodFragment paymentMethodFragmentDialog = new PaymentMethodFragment();
            paymentMethodFragmentDialog.setArguments(paymentBundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                paymentMethodFragmentDialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }

        }else {
            eventBus.post(new SessionToken("tvirealitycoinspackgold"));
        }
    }

    /**
     * Silver variant; the event path starts a flow only after onSkuDetailsResponse has stored
     * silverSku.
     */
    public final void buySilverPack(){
        AnalyticsTracker.logEvent(analytics, "Store", "buyPackSilver");
        if(votedShowAllPayments){
            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("actionEvent", "tvirealitycoinspacksilver");
            paymentBundle.putBoolean("showMBWay", true);

            PaymentMethodFragment paymentMethodFragmentDialog = new PaymentMethodFragment();
            paymentMethodFragmentDialog.setArguments(paymentBundle);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                paymentMethodFragmentDialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }

        }else {
            eventBus.post(new SessionToken("tvirealitycoinspacksilver"));
        }
    }
}
