/*
 * Shared base fragment. onCreate asks the application component to inject it, loads four asset
 * fonts and builds a spinning loading animation. onResume and onPause register and unregister it
 * with the EventBus and make it the host activity's back-press handler. Navigation either posts a
 * FragmentOpenEvent or replaces the loggedContentFrame container directly, and the tab clicks in
 * onClick use the direct route. Ad helpers fill a layout only when the stored consent flag is
 * true. The stream button runs onStreamButtonClicked and then handleStreamAccess, which picks a
 * player launch, a premium screen or a dialog from the subscription state and the allowed flag.
 */
package app.base2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import app.base.BackPressHandler;
import app.base.BaseActivity;
import app.community.events.LiveEvent;
import app.data.remote.AdReporter;
import app.data.remote.ApiClient;
import app.data.remote.AuthManager;
import app.data.remote.CommunityRepository;
import app.data.remote.ContestantRepository;
import app.data.remote.FeedRepository;
import app.data.remote.SettingsRepository;
import app.data.remote.ShowRepository;
import app.data.remote.StoreRepository;
import app.data.remote.StreamRepository;
import app.data.remote.TaskRepository;
import app.errors.ErrorAction;
import app.events.FragmentOpenEvent;
import app.events.ScrollEvent;
import app.events.SettingsEvent;
import app.events.ShowProgressEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.JWPlayerActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.community.fragments.CommunitiesFragment;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantsFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPremiumFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;
import pt.iol.bigbrother.ui.profile.fragments.ProfileFragment;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;

public class FeedFragment2 extends RxFragment implements BackPressHandler, View.OnClickListener {

    /**
     * Apart from analytics, which is set in onCreate, nothing in this class assigns these fields.
     * onResume, onPause and the stream and ad methods dereference eventBus, inputMethodManager,
     * settingsProvider, profileManager, streamService and preferences without null checks, so they
     * must be filled before those methods run.
     */
    public CompositeDisposable disposables;
    public EventBus eventBus;
    public TaskRepository navigationManager;
    public AuthManager adRepository;
    public InputMethodManager inputMethodManager;
    public ErrorAction presenter;
    public SettingsRepository settingsProvider;
    public ShowRepository paymentRepository;
    public StoreRepository videoRepository;
    public AdReporter profileManager;
    public ApiClient dialogManager;
    public Gson gson;
    public CommunityRepository accountCache;
    public ContestantRepository userRepository;
    public FeedRepository voteRepository;
    /**
     * Holds the consent, notifApp and notifList booleans that the helpers below read and write; a
     * key that was never written reads as false.
     */
    public SharedPreferences preferences;
    public StreamRepository streamService;
    public FirebaseAnalytics analytics;

    /**
     * Built in onCreate but never started in this class; a view has to start it to show the spin.
     */
    public Animation loadingAnimation;

    /**
     * Loaded from assets in onCreate only when an activity is attached; otherwise these stay null.
     */
    public Typeface boldFont;
    public Typeface lightFont;
    public Typeface mediumFont;
    public Typeface regularFont;

    /**
     * On API 23 and later it uses ContextCompat, and below that the older one-argument
     * Resources.getColor. It returns 0, which is fully transparent, when no activity is attached,
     * so a detached call silently yields an invisible colour.
     */
    public int getColor3(@ColorRes final int id) {
        if (getActivity() != null && getActivity().getResources() != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                return ContextCompat.getColor(getActivity(), id);
            } else {
                return getActivity().getResources().getColor(id);
            }
        } else {
            return 0;
        }
    }

    /**
     * On API 21 and later, theme attributes in the drawable resolve against the application
     * context's theme, not the activity's. It returns null when detached, so callers must handle a
     * null drawable.
     */
    public Drawable getDrawable2(@DrawableRes final int id) {
        if (getActivity() != null && getActivity().getResources() != null && getActivity().getApplicationContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                return getActivity().getResources().getDrawable(id, getActivity().getApplicationContext().getTheme());
            } else {
                return getActivity().getResources().getDrawable(id);
            }
        } else {
            return null;
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection, analytics and fonts all need an activity; if none is attached they are
        // skipped and the injected fields stay null.
        if (getActivity() != null) {
            ((AppApplication) getActivity().getApplication()).getComponent().inject(this);
            analytics = FirebaseAnalytics.getInstance(getActivity());

            boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormbold.otf");
            lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormlight.otf");
            mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormmedium.otf");
            regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormregular.otf");
        }

        // Two full turns, 0 to 720 degrees about the view's centre, every 1200 ms, which is 600 ms
        // per turn. The linear interpolator keeps the speed constant, so the restart from 720 back
        // to 0 shows no visible jump or easing.
        loadingAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1200);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
    }



    /**
     * Shortcut for postFragmentTransition with a back-stack entry, no title and the standard open
     * and close animations.
     */
    public void openFragment(final Fragment fragment) {
        postFragmentTransition(fragment, true, null, true);
    }

    /**
     * Only builds and posts a FragmentOpenEvent; no FragmentManager is touched here, so the
     * transaction itself depends on whichever subscriber handles the event. With useAnimations
     * false the event keeps animated false and all four animation ids at 0.
     */
    public void postFragmentTransition(final Fragment fragment,boolean addToBackStack,final String title,boolean useAnimations) {
        FragmentOpenEvent event = new FragmentOpenEvent(fragment);
        event.setAddToBackStack(addToBackStack);
        event.setTitle(title);
        if (useAnimations) {
            // The argument order is enter, exit, pop-enter and pop-exit, matching the parameters
            // of setAnimations.
            event.setAnimations(
                    R.anim.activity_open_enter,
                    R.anim.activity_open_exit,
                    R.anim.activity_close_enter,
                    R.anim.activity_close_exit
            );
        }
        eventBus.post(event);
    }

    /**
     * Scales by the display density and truncates toward zero. For example, 10 dp at a density of
     * 2.625 gives 26.25, returned as 26. It returns 0 when detached.
     */
    public int dpToPx(final float dp){
        if (getActivity() != null && getActivity().getResources() != null) {
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
            return px;
        } else {
            return 0;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // isAcceptingText is true while an editor is connected to the input method; hideKeyboard
        // then needs a focused view to get a window token.
        if (inputMethodManager.isAcceptingText()) {
            hideKeyboard();
        }

        // Unregistering here and registering in onResume means @Subscribe handlers receive events
        // only while the fragment is resumed.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

        // Clearing the handler stops a paused fragment from consuming back presses. The cast
        // requires the host activity to be a BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setBackPressHandler(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check is needed because EventBus.register throws if the same subscriber is
        // registered a second time.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // Pairs with onPause, so only the resumed fragment acts as the activity's back-press
        // handler.
        if (getActivity() != null) {
            ((BaseActivity) (getActivity())).setBackPressHandler(this);
        }
    }


    public void hideKeyboard(){
        // The keyboard is hidden through the focused view's window token; with no focused view
        // there is no token, and the call does nothing.
        if(getActivity() != null && getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void toggleKeyboard(){
        if(this.inputMethodManager!=null){
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden; as a toggle,
            // calling this while the keyboard is shown hides it instead.
            this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public boolean isNetworkUnavailable(){
        // Starting from true means a missing activity, ConnectivityManager or active network all
        // report the network as unavailable. Only an active network whose state is CONNECTED gives
        // false, so CONNECTING still counts as unavailable.
        boolean noNetwork = true;

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    noNetwork = activeNetwork.getState() != NetworkInfo.State.CONNECTED;
                }
            }
        }

        return noNetwork;
    }

    public void handleLiveEvent(LiveEvent liveEvent, boolean isSubscribed){}
    /**
     * Both notification flags default to false when never written; clearNotificationFlags resets
     * both back to false.
     */
    public boolean isAppNotificationEnabled(){
        return preferences.getBoolean("notifApp", false);
    }
    public boolean isListNotificationEnabled(){
        return preferences.getBoolean("notifList", false);
    }

    /**
     * Shows the layout and adds one medium-rectangle ad when consent is stored; otherwise it hides
     * the layout. Each call adds another ad view without removing earlier ones, so repeated calls
     * on the same layout stack views.
     */
    public void loadFeedAd(RelativeLayout feedAdLayout, int adPosition){
        if(preferences.getBoolean("consent", false)){
            feedAdLayout.setVisibility(View.VISIBLE);

            String adUnit;
            GenericSettings settings = settingsProvider.getSettings();
            if(settings!=null){
                // Positions up to 6 use the first feed unit and positions from 7 use the second.
                // An empty unit falls back to the fixed id, not to the other setting: position 3
                // with an empty first unit uses the fixed id even when the second is set.
                if (adPosition <= 6 && settings.getAdvertisementFeed() != null && !settings.getAdvertisementFeed().isEmpty()) {
                    adUnit = settings.getAdvertisementFeed();
                } else if (adPosition > 6 && settings.getAdvertisementFeed2() != null && !settings.getAdvertisementFeed2().isEmpty()){
                    adUnit = settings.getAdvertisementFeed2();
                } else {
                    adUnit = "YOUR_FEED_AD_UNIT_ID";
                }
            }else {
                adUnit = "YOUR_FEED_AD_UNIT_ID";
            }
            if (adUnit != null && !adUnit.isEmpty()) {
                AdManagerAdView mPublisherAdView = new AdManagerAdView(getActivity());
                mPublisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                mPublisherAdView.setAdUnitId(adUnit);

                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

                feedAdLayout.addView(mPublisherAdView);

                mPublisherAdView.loadAd(adRequest);
            }
            } else {
            feedAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same consent rule as loadFeedAd, but it always uses a standard banner size and the fixed
     * banner unit id, ignoring settings; repeated calls also add extra views.
     */
    public void loadBannerAd(RelativeLayout bannerLayout){
        if(preferences.getBoolean("consent", false)){
            bannerLayout.setVisibility(View.VISIBLE);
            AdManagerAdView mPublisherAdView = new AdManagerAdView(getActivity());
            mPublisherAdView.setAdSizes(AdSize.BANNER);
            mPublisherAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            bannerLayout.addView(mPublisherAdView);

            mPublisherAdView.loadAd(adRequest);
        }else{
            bannerLayout.setVisibility(View.GONE);
        }
    }

    public void clearNotificationFlags(){
        // commit writes synchronously on the calling thread and returns whether it succeeded,
        // unlike apply; that result is ignored here.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notifApp", false);
        editor.putBoolean("notifList", false);
        editor.commit();
    }


    /**
     * Picks one of four outcomes. A subscribed user who is allowed gets the stream URL fetched and
     * the player opened. A subscribed user who is not allowed gets FeedPremiumFragment. A user who
     * is not subscribed gets a become-VIP dialog whose text key depends on the flag. A null
     * profile counts as not subscribed.
     */
    public final void handleStreamAccess(boolean votedShowAllPayments) {
        // These defaults stay in use when settings are null or the matching value is null or
        // empty; settings strings must hold plain decimal integers for parseInt.
        int packValue = 500;
        int costPerVote = 100; //custo por voto

        GenericSettings settings = settingsProvider.getSettings();
        if(settings!=null){
            if (settings.getCostPerVote() != null && !settings.getCostPerVote().isEmpty()) {
                costPerVote = Integer.parseInt(settings.getCostPerVote());
            }

            if (settings.getSubscriptionCoinsPack() != null && !settings.getSubscriptionCoinsPack().isEmpty()) {
                packValue = Integer.parseInt(settings.getSubscriptionCoinsPack());
            }
        }

        // Integer division drops the remainder. The defaults give 500 / 100 = 5, and a pack of
        // 1000 at 300 per vote gives 3. Both numbers feed the non-subscriber dialog texts.
        int streamVotes = packValue / costPerVote;

        Profile profile = profileManager.getProfile();

        if (profile != null && profile.isSubscribed()) {

            if(votedShowAllPayments) {

                // Posted before the request starts, so the user sees waiting feedback while
                // getStreamUrl runs.
                eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

                // Bound to the fragment lifecycle: at the matching end event the error callback
                // runs with a CancellationException.
                Disposable d = streamService
                        .getStreamUrl()
                        .compose(this.bindToLifecycle())
                        .subscribe(new Consumer<String>() {
                            // On success it posts a ScrollEvent, logs enterStream and starts the
                            // player activity with the URL and the stream flag as extras. The
                            // start is skipped if the fragment has lost its activity in the
                            // meantime.
                            @Override
                            public void accept(String streamUrl) throws Exception {

                                eventBus.post(new ScrollEvent());

                                AnalyticsTracker.logEvent(analytics, "Feed", "enterStream");

                                Intent intent = new Intent(getActivity(), JWPlayerActivity.class);
                                intent.putExtra("video_id", "TVI_REALITY");
                                intent.putExtra("video_url", streamUrl);
                                intent.putExtra("is_stream", true);

                                if(getActivity()!=null) {
                                    getActivity().startActivity(intent);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                // A ScrollEvent is posted on failure too, so both outcomes send
                                // the same signal before anything else is shown.
                                eventBus.post(new ScrollEvent());

                                Bundle bundle = new Bundle();
                                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "TVI_REALITY", getResources().getString(R.string.TVI_REALITY)));
                                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "STREAM_TITLE_NOT_PORTUGAL", getResources().getString(R.string.STREAM_TITLE_NOT_PORTUGAL)));
                                bundle.putString("dialogAction", "dismissAction");
                                // The failure dialog is informational only: the negative button is
                                // hidden and the action simply dismisses it.
                                bundle.putBoolean("dialogHideNegativeButton", true);
                                bundle.putString("dialogAnalyticsCategory", "Feed");
                                bundle.putString("dialogAnalyticsPositiveAction", "streamOutside");
                                GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                dialogFragment.setArguments(bundle);
                                // The dialog is not shown when detached, since there is then no
                                // fragment manager to host it.
                                if(getActivity()!=null && getActivity().getSupportFragmentManager() != null) {
                                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                }
                            }
                        });

                // Adding it to the shared CompositeDisposable means disposing that container also
                // cancels the pending request.
                disposables.add(d);

            }else{
                openFragment(new FeedPremiumFragment());
            }
        } else {
            // The two non-subscriber dialogs differ only in the text key. Both pass packValue and
            // streamVotes as format arguments, "500" and "5" with the defaults.
            if(votedShowAllPayments) {
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "ACCESS_VIP", getResources().getString(R.string.ACCESS_VIP)));
                bundle.putString("dialogText", TokenUtils.formatTokenOrDefault(settingsProvider, "LIVE_TV_NOT_SUBSCRIBER_WATCH_REALITY", getResources().getString(R.string.LIVE_TV_NOT_SUBSCRIBER_WATCH_REALITY), "" + packValue, "" + streamVotes));
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
                bundle.putString("dialogAction", "featuredGetSubInfo");
                bundle.putString("dialogAnalyticsCategory", "Feed");
                bundle.putString("dialogAnalyticsPositiveAction", "buySubscriptionStream");
                bundle.putString("dialogAnalyticsNegativeAction", "cancelSubscriptionStream");
                GenericDialogFragment dialogFragment = new GenericDialogFragment();
                dialogFragment.setArguments(bundle);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "ACCESS_VIP", getResources().getString(R.string.ACCESS_VIP)));
                bundle.putString("dialogText", TokenUtils.formatTokenOrDefault(settingsProvider, "LIVE_TV_NOT_SUBSCRIBER_NOT_WATCH_REALITY", getResources().getString(R.string.LIVE_TV_NOT_SUBSCRIBER_NOT_WATCH_REALITY), "" + packValue, "" + streamVotes));
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
                bundle.putString("dialogAction", "featuredGetSubInfo");
                bundle.putString("dialogAnalyticsCategory", "Feed");
                bundle.putString("dialogAnalyticsPositiveAction", "buySubscriptionStream");
                bundle.putString("dialogAnalyticsNegativeAction", "cancelSubscriptionStream");
                GenericDialogFragment dialogFragment = new GenericDialogFragment();
                dialogFragment.setArguments(bundle);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            }
        }
    }

    /**
     * Swaps the loggedContentFrame container in the FragmentManager that holds this fragment,
     * without a back-stack entry, so back does not return to the previous tab.
     * commitAllowingStateLoss lets the swap run after state is saved, at the cost of the change
     * not surviving a state restore. Any remaining IllegalStateException is logged and swallowed.
     */
    public final void replaceContentFragment(final Fragment fragment){
        try {
            if(getFragmentManager() != null) {
                getFragmentManager().beginTransaction().replace(R.id.loggedContentFrame, fragment).commitAllowingStateLoss();
            }
        } catch (IllegalStateException exception) {
            Log.e("ExampleApp", "BaseFragment IllegalStateException", exception);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe
    public void onUpdateSettingsEvent(final SettingsEvent event) {

    }

    @Override
    public void onClick(final View view) {
        // Each tab id swaps in a fresh fragment instance, and any id not listed is ignored.
        switch (view.getId()){
            case R.id.tabHomeButton:
                replaceContentFragment(new HomeFragment());
                break;
            case R.id.tabCommunitiesButton:
                replaceContentFragment(new CommunitiesFragment());
                break;
            case R.id.tabContestantsButton:
                // Any exception while creating or swapping in ContestantsFragment is dropped,
                // leaving the current content in place.
                try {
                    replaceContentFragment(new ContestantsFragment());
                } catch (Exception e) {
                }
                break;
            case R.id.tabStoreButton:
                // Without Google Play services the store is opened with all payment options
                if (getActivity() == null || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                    replaceContentFragment(new StoreFragment());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("votedShowAllPayments", true);
                    Fragment fragment = new StoreFragment();
                    fragment.setArguments(bundle);
                    replaceContentFragment(fragment);
                }
                break;
            case R.id.tabProfileButton:
                replaceContentFragment(new ProfileFragment());
                break;
            case R.id.tviRealityButton:
                onStreamButtonClicked();
                break;
        }
    }

    /**
     * Logs clickStream, asks streamService whether access is allowed and passes the answer to
     * handleStreamAccess. A null answer or any error counts as false, so a failed check leads to
     * the premium screen or the non-subscriber dialog rather than the stream.
     */
    public final void onStreamButtonClicked(){
        AnalyticsTracker.logEvent(analytics, "Feed", "clickStream");

        Disposable d = streamService
                .isAllowed()
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean votedShowAllPayments) {
                        if(votedShowAllPayments==null){
                            votedShowAllPayments = false;
                        }
                        handleStreamAccess(votedShowAllPayments);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleStreamAccess(false);
                    }
                });

        disposables.add(d);
    }
}
