/*
 * Hosts the main screen and routes entry points into fragments, dialogs and activities. Creation
 * checks stored ad consent, which is refreshed after three months, and ads start only once consent
 * is stored or still valid; the interstitial then lives in interstitialAd, written by
 * InterstitialLoadCallback and FullScreenListener. Push extras and deep links from the launching
 * intent go through handlePushNotification and handleDeepLink, which open fragments through
 * commitFragment. A push shown as a dialog is parked in pushType and pushData and replayed on
 * RefreshEvent. Each resume registers the push token, refreshes the profile and reconnects
 * billing, whose owned purchases are consumed, credited by the server and acknowledged.
 */
package pt.iol.bigbrother.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.fragment.app.FragmentTransaction;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import app.base.BackPressHandler;
import app.base.LoggedInActivity;
import app.base.event.BooleanEvent;
import app.base.event.NavigationEvent;
import app.base.event.ReadyEvent;
import app.base.event.ToastEvent;
import app.community.events.NewMessagesEvent;
import app.events.ContentEvent;
import app.events.ErrorEvent;
import app.events.FragmentOpenEvent;
import app.events.LoginEvent;
import app.events.MessageEvent;
import app.events.ProgressEvent;
import app.events.RefreshEvent;
import app.events.ScrollEvent;
import app.events.SettingsEvent;
import app.events.ShowProgressEvent;
import app.events.ThemeEvent;
import app.events.TitleEvent;
import app.labels.LogoutEvent;
import app.util.AppVersion;
import app.util.TokenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.generic.NotificationMessage;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.community.fragments.CommunitiesFragment;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantsFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;
import pt.iol.bigbrother.ui.profile.fragments.ProfileFragment;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksPollDetailFragment;

public class MainActivity extends LoggedInActivity {

    /**
     * Set to the newest activity in onCreate and never cleared here, so static helpers such as
     * showPushNotificationDialog do nothing while it is still null.
     */
    public static MainActivity instance;

    /**
     * True between onResume and onPause of the current activity, so other code can tell whether
     * the screen is in the foreground.
     */
    public static boolean resumed = false;
    /**
     * Assigned only on the consent paths in onCreate. It stays null when stored consent is fresh
     * but its status is neither OBTAINED nor NOT_REQUIRED, which is why every use checks it for
     * null.
     */
    public View blockView;
    /**
     * Written by InterstitialLoadCallback when an ad loads and set back to null by the
     * load-failure, dismiss and show-failure callbacks.
     */
    public InterstitialAd interstitialAd;

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Parses a push payload as JSON and keeps its type and data on the live instance, then shows a
     * one-button dialog whose action is handlePushNotification. Example: text
     * {"type":"PN_FEED","data":{"id":"7"}} stores type PN_FEED and data re-serialized as
     * {"id":"7"}. A null text or no live instance shows nothing.
     */
    public static void showPushNotificationDialog(@Nullable final String text, final String message) {
        if (text != null && MainActivity.getInstance() != null) {
            Map<String, Object> dataMap = MainActivity.getInstance().gson.fromJson(text, Map.class);
            // A missing type becomes an empty string, which handlePushNotification later ignores.
            String type = dataMap.get("type") == null ? "" : dataMap.get("type").toString();
            String data = "";
            if (dataMap.get("data") != null) {
                try {
                    // The nested data object is turned back into a JSON string, because
                    // handlePushNotification parses data itself as a NotificationMessage.
                    data = MainActivity.getInstance().gson.toJson(dataMap.get("data"));
                } catch (Exception e) {
                    Log.e("APP", "Exception: ", e);
                }
            }

            MainActivity.getInstance().setPushType(type);
            MainActivity.getInstance().setPushData(data);
            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", "Studio Live");
            bundle.putString("dialogText", message);
            bundle.putBoolean("dialogHideNegativeButton", true);
            bundle.putString("dialogAction", "handlePushNotification");
            Fragment fragment = new GenericDialogFragment();
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the dialog be added even after the activity state was
            // saved, where commit would throw.
            MainActivity.getInstance().getSupportFragmentManager().beginTransaction().add(fragment, "dialogFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public int getContainerId() {
        return super.getContainerId();
    }

    /**
     * Maps sound names, as sent in MessageEvent text, to the ids that soundPool returned when the
     * sounds were loaded in onCreate.
     */
    public final Map<String, Integer> soundIds = new Hashtable<>();

    public GoogleSignInClient signInClient;

    // Billing

    public BillingClient billingClient;
    /**
     * Type and data of the last push shown through showPushNotificationDialog, replayed by
     * onHandlePushNotificationEvent. Both start empty, and an empty type is ignored.
     */
    public String pushType = "";
    public String pushData = "";

    /**
     * Collects the Rx subscriptions started by the navigation, profile and purchase code.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs on every resume. It builds a new billing client and, once setup reports OK, queries
     * both subscription and in-app purchases, passing each PURCHASED one to consumePurchase.
     * Nothing happens without a cached profile or while purchasesEnabled is false.
     */
    public final void connectBillingClient() { // purchases
        if (dialogs.getProfile() != null && purchasesEnabled) {
            try {
                billingClient = BillingClient.newBuilder(this)
                        .enablePendingPurchases()
                        .setListener(new PurchasesUpdatedListener() {
                            @Override
                            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                            }
                        }).build();

                // Each query below runs only after the connection reports OK; a failed setup or a
                // later disconnect leaves purchases unqueried until the next resume.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (Purchase purchase : list) {
                                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                consumePurchase(purchase);
                                            }
                                        }
                                    }
                                }
                            });
                            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (Purchase purchase : list) {
                                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                consumePurchase(purchase);
                                            }
                                        }
                                    }
                                }
                            });



                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            } catch (IllegalStateException ise) {
            }
        }

        // The flag is reset after every call, so a ThemeEvent that clears it skips only the next
        // connection attempt.
        purchasesEnabled = true;
    }

    public boolean purchasesEnabled = true;

    /**
     * Holds the last FragmentOpenEvent built by the navigation handlers before it is passed to
     * commitFragment.
     */
    public FragmentOpenEvent fragmentEvent;

    public ConsentInformation consentInformation;

    public final void handleDeepLink(String deepLink) {
        if (deepLink != null && !deepLink.isEmpty()) {
            String[] deepLinks = deepLink.split("://");
            if (deepLinks.length > 1) {
                String type = deepLinks[1];
                switch (type) {
                    case "store": {
                        // Without Google Play Services the store opens with all payment methods
                        // shown; with them it opens with default arguments.
                        boolean hasGooglePlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
                        if (!hasGooglePlayServices) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("votedShowAllPayments", true);
                            Fragment fragment = new StoreFragment();
                            fragment.setArguments(bundle);
                            fragmentEvent = new FragmentOpenEvent(fragment);
                            commitFragment(fragmentEvent);
                            break;
                        } else {
                            fragmentEvent = new FragmentOpenEvent(new StoreFragment());
                            commitFragment(fragmentEvent);
                            break;
                        }
                    }
                    case "contestants":
                        fragmentEvent = new FragmentOpenEvent(new ContestantsFragment());
                        commitFragment(fragmentEvent);
                        break;
                    case "chat":
                        fragmentEvent = new FragmentOpenEvent(new CommunitiesFragment());
                        commitFragment(fragmentEvent);
                        break;
                    case "profile":
                        fragmentEvent = new FragmentOpenEvent(new ProfileFragment());
                        commitFragment(fragmentEvent);
                        break;
                    case "polls":
                        // Fetches the tasks and keeps only those whose status is "open". None open
                        // shows a toast, exactly one open goes straight to its poll detail, and
                        // two or more open the task list. Fetch errors are dropped silently.
                        Disposable disposable = router.fetchTasks().compose(bindToLifecycle()).subscribe(tasks -> {
                            if (tasks != null) {
                                List<Task> openTasks = new ArrayList<>();
                                for (Task task : tasks) {
                                    // getStatus is compared by calling equals on it, so a task
                                    // with a null status throws inside the subscriber.
                                    if (task.getStatus().equals("open")) {
                                        openTasks.add(task);
                                    }
                                }
                                if (openTasks.isEmpty()) {
                                    Toast.makeText(MainActivity.this,
                                        TokenUtils.getTokenOrDefault(interactor, "POLL_NOT_AVAILABLE", getResources().getString(R.string.POLL_NOT_AVAILABLE)),
                                        Toast.LENGTH_SHORT).show();
                                } else if (openTasks.size() == 1) {
                                    Task task = openTasks.get(0);
                                    // A single-choice poll without free votes that already has a
                                    // vote cannot be voted again.
                                    if (!task.isMultiple() && !task.isFreeVotes() && task.getVoted() != null) {
                                        Toast.makeText(MainActivity.this,
                                            TokenUtils.getTokenOrDefault(interactor, "POLL_NOT_AVAILABLE_ALREADY_VOTED", getResources().getString(R.string.POLL_NOT_AVAILABLE_ALREADY_VOTED)),
                                            Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Example: a limit of 5 with 5 votes cast leaves 0, so the
                                        // no-more-votes toast shows. A limit of 0 means no limit,
                                        // and the detail opens whatever the count.
                                        int votesLeft = task.getVoteLimit() - task.getVotedCount();
                                        if (task.getVoteLimit() > 0 && votesLeft <= 0) {
                                            Toast.makeText(MainActivity.this,
                                                TokenUtils.getTokenOrDefault(interactor, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)),
                                                Toast.LENGTH_SHORT).show();
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("pollId", task.getId());
                                            // The limit and count are passed only when a limit
                                            // exists, so the detail fragment can tell limited
                                            // polls from unlimited ones by whether the keys are
                                            // present.
                                            if (task.getVoteLimit() > 0) {
                                                bundle.putInt("pollVoteLimit", task.getVoteLimit());
                                                bundle.putInt("pollVotedCount", task.getVotedCount());
                                            }
                                            Fragment fragment = new TasksPollDetailFragment();
                                            fragment.setArguments(bundle);
                                            // The poll detail is added as a dialog fragment, not
                                            // swapped into the container, so the current screen
                                            // stays underneath.
                                            if (MainActivity.this != null && MainActivity.this.getSupportFragmentManager() != null) {
                                                MainActivity.this.getSupportFragmentManager().beginTransaction().add(fragment, "dialogFragment").commitAllowingStateLoss();
                                            }
                                        }
                                    }
                                } else {
                                    Bundle bundle = new Bundle();
                                    Fragment fragment = new TasksFragment();
                                    fragment.setArguments(bundle);
                                    fragmentEvent = new FragmentOpenEvent(fragment);
                                    commitFragment(fragmentEvent);
                                }
                            }
                        }, thr -> {
                        });
                        disposables.add(disposable);
                        break;
                }
            }
        }
    }

    /**
     * Maps a push type to a screen. Chat and community pushes open communities, the store types
     * open the store with different payment arguments, and polls, feed and live TV fetch data
     * first. Links open outside the app. Unknown, null or empty types do nothing.
     */
    public final void handlePushNotification(String type, String data) {
        if (type != null && !type.isEmpty()) {
            switch (type) {
							case "PN_CHAT":
							case "PN_COMMUNITIES":
									fragmentEvent = new FragmentOpenEvent(new CommunitiesFragment());
									commitFragment(fragmentEvent);
									break;
							case "PN_STORE_ALL": {
									Bundle bundle = new Bundle();
									bundle.putBoolean("votedShowAllPayments", true);
									Fragment fragment = new StoreFragment();
									fragment.setArguments(bundle);
									fragmentEvent = new FragmentOpenEvent(fragment);
									commitFragment(fragmentEvent);
									break;
							}
							case "PN_MBWAY_STORE": {
									Bundle bundle = new Bundle();
									// This store push preselects one payment type as well as
									// showing all payment methods.
									bundle.putString("votedPaymentType", "storeVotedMbway");
									bundle.putBoolean("votedShowAllPayments", true);
									Fragment fragment = new StoreFragment();
									fragment.setArguments(bundle);
									fragmentEvent = new FragmentOpenEvent(fragment);
									commitFragment(fragmentEvent);
									break;
							}
							case "PN_STORE": {
									// Whether data is present or not, the store opens the same
									// way, with all payment methods shown only when Google Play
									// Services is missing.
									if (data != null && !data.isEmpty()) {
											boolean hasGooglePlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
											if (!hasGooglePlayServices) {
												Bundle bundle = new Bundle();
												bundle.putBoolean("votedShowAllPayments", true);
												Fragment fragment = new StoreFragment();
												fragment.setArguments(bundle);
												fragmentEvent = new FragmentOpenEvent(fragment);
												commitFragment(fragmentEvent);
												break;
											} else {
												fragmentEvent = new FragmentOpenEvent(new StoreFragment());
												commitFragment(fragmentEvent);
												break;
											}
									} else {
										boolean hasGooglePlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
										if (!hasGooglePlayServices) {
											Bundle bundle = new Bundle();
											bundle.putBoolean("votedShowAllPayments", true);
											Fragment fragment = new StoreFragment();
											fragment.setArguments(bundle);
											fragmentEvent = new FragmentOpenEvent(fragment);
											commitFragment(fragmentEvent);
											break;
										} else {
											fragmentEvent = new FragmentOpenEvent(new StoreFragment());
											commitFragment(fragmentEvent);
											break;
										}
									}
							}
							case "PN_POLLS": {
									// Same poll routing as the "polls" deep link: toast for none
									// open, poll detail for exactly one, task list for several.
									Disposable disposable = router.fetchTasks().compose(bindToLifecycle()).subscribe(tasks -> {
										if (tasks != null) {
											List<Task> openTasks = new ArrayList<>();
											for (Task task : tasks) {
												if (task.getStatus().equals("open")) {
													openTasks.add(task);
												}
											}
											if (openTasks.isEmpty()) {
												Toast.makeText(MainActivity.this,
													TokenUtils.getTokenOrDefault(interactor, "POLL_NOT_AVAILABLE", getResources().getString(R.string.POLL_NOT_AVAILABLE)),
													Toast.LENGTH_SHORT).show();
											} else if (openTasks.size() == 1) {
												Task task = openTasks.get(0);
												if (!task.isMultiple() && !task.isFreeVotes() && task.getVoted() != null) {
													Toast.makeText(MainActivity.this,
														TokenUtils.getTokenOrDefault(interactor, "POLL_NOT_AVAILABLE_ALREADY_VOTED", getResources().getString(R.string.POLL_NOT_AVAILABLE_ALREADY_VOTED)),
														Toast.LENGTH_SHORT).show();
												} else {
													int votesLeft = task.getVoteLimit() - task.getVotedCount();
													if (task.getVoteLimit() > 0 && votesLeft <= 0) {
														Toast.makeText(MainActivity.this,
															TokenUtils.getTokenOrDefault(interactor, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)),
															Toast.LENGTH_SHORT).show();
													} else {
														Bundle bundle = new Bundle();
														bundle.putString("pollId", task.getId());
														if (task.getVoteLimit() > 0) {
															bundle.putInt("pollVoteLimit", task.getVoteLimit());
															bundle.putInt("pollVotedCount", task.getVotedCount());
														}
														Fragment fragment = new TasksPollDetailFragment();
														fragment.setArguments(bundle);
														if (MainActivity.this != null && MainActivity.this.getSupportFragmentManager() != null) {
															MainActivity.this.getSupportFragmentManager().beginTransaction().add(fragment, "dialogFragment").commitAllowingStateLoss();
														}
													}
												}
											} else {
												Bundle bundle = new Bundle();
												Fragment fragment = new TasksFragment();
												fragment.setArguments(bundle);
												fragmentEvent = new FragmentOpenEvent(fragment);
												commitFragment(fragmentEvent);
											}
										}
									}, thr -> {
									});
									disposables.add(disposable);
									break;
							}
							case "PN_FEED": {
									if (data != null && !data.isEmpty()) {
											// The data JSON is read as a NotificationMessage whose
											// id is the feed post id. The screen opens only after
											// the post loads, using the id of the returned post.
											NotificationMessage notificationMessage = MainActivity.getInstance().gson.fromJson(data, NotificationMessage.class);
											if (notificationMessage != null && notificationMessage.getId() != null && !notificationMessage.getId().isEmpty()) {
												String feedId = notificationMessage.getId();
												Disposable disposable = navigator.loadPost(feedId).compose(bindToLifecycle()).subscribe(post -> {
													if (post != null) {
														Bundle bundle = new Bundle();
														bundle.putString("postId", post.getId());
														bundle.putString("detailType", "feed");
														Fragment fragment = new FeedPostFragment();
														fragment.setArguments(bundle);
														fragmentEvent = new FragmentOpenEvent(fragment);
														commitFragment(fragmentEvent);
													}
												}, thr -> {
												});
												disposables.add(disposable);
											}
									}
									break;
							}
							case "PN_LIVE_TV": {
									Profile userProfile = dialogs.getProfile();
									// Live TV needs a cached profile that is subscribed; anyone
									// else gets a dialog offering the subscription.
									if (userProfile != null && userProfile.isSubscribed()) {
											// The progress dialog is closed by the ScrollEvent
											// posted on both the success and error paths, because
											// this class routes ScrollEvent to
											// onHideProgressDialog.
											eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
											Disposable disposable = dataSource.getStreamUrl().compose(bindToLifecycle()).subscribe(streamUrl -> {
													eventBus.post(new ScrollEvent());
													Intent intent = new Intent(MainActivity.this, JWPlayerActivity.class);
													intent.putExtra("video_id", "TVI_REALITY");
													intent.putExtra("video_url", streamUrl);
													intent.putExtra("is_stream", true);
													if (MainActivity.this != null) {
														MainActivity.this.startActivity(intent);
													}
											}, thr -> {
													eventBus.post(new ScrollEvent());
													Bundle bundle = new Bundle();
													bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(interactor, "TVI_REALITY", getResources().getString(R.string.TVI_REALITY)));
													bundle.putString("dialogText", TokenUtils.getTokenOrDefault(interactor, "STREAM_TITLE_NOT_PORTUGAL", getResources().getString(R.string.STREAM_TITLE_NOT_PORTUGAL)));
													bundle.putString("dialogAction", "dismissAction");
													bundle.putBoolean("dialogHideNegativeButton", true);
													GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
													genericDialogFragment.setArguments(bundle);
													if (MainActivity.this != null && MainActivity.this.getSupportFragmentManager() != null) {
														genericDialogFragment.show(MainActivity.this.getSupportFragmentManager(), "dialogFragment");
													}
											});
											disposables.add(disposable);
									} else {
											Bundle bundle = new Bundle();
											bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(interactor, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
											bundle.putString("dialogText", TokenUtils.getTokenOrDefault(interactor, "LIVE_TV_NOT_SUBSCRIBER", getResources().getString(R.string.LIVE_TV_NOT_SUBSCRIBER)));

											bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(interactor,"STORE_BECOME_VIP", getResources().getString(R.string.STORE_BECOME_VIP)));
											bundle.putString("dialogAction", "featuredGetSubInfo");
											bundle.putString("dialogAnalyticsCategory", "Feed");
											bundle.putString("dialogAnalyticsPositiveAction", "buySubscriptionStream");
											bundle.putString("dialogAnalyticsNegativeAction", "cancelSubscriptionStream");
											GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
											genericDialogFragment.setArguments(bundle);
											if (getSupportFragmentManager() != null) {
													genericDialogFragment.show(getSupportFragmentManager(), "dialogFragment");
											}
									}
									break;
							}
							case "PN_LINK": {
									if (data != null && !data.isEmpty()) {
											NotificationMessage notificationMessage = MainActivity.getInstance().gson.fromJson(data, NotificationMessage.class);
											if (notificationMessage != null) {
												try {
													String link = notificationMessage.getId();
													if (link != null && !link.isEmpty()) {
														String deepLink = link.startsWith("http://")
															|| link.startsWith("https://") ? link : "https://" + link;
														Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
														startActivity(i);
													}
												} catch (Exception ex) {
													Log.e("Studio Live", "Exception", ex);
												}
											}
									}
									break;
							}
            }
        }
    }

    /**
     * Stores the consent flag and its date, then starts ads and posts LoginEvent. commit() writes
     * synchronously, so both are stored before ads start.
     */
    private void storeConsentAndStartAds() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("consent", true);
        editor.putLong("consentDate", new Date().getTime());
        editor.commit();
        initMobileAds();
        eventBus.post(new LoginEvent());
    }

    /**
     * Shows the blocking view while a form loads if consent is forced or not yet stored, then
     * loads the consent form. The form is shown when forced or when status is REQUIRED; a
     * dismissal reloads with showError false, so the form keeps returning while status stays
     * REQUIRED. An OBTAINED or NOT_REQUIRED status stores consent and starts ads.
     */
    public final void loadConsentForm(boolean showError) {
        boolean consent = prefs.getBoolean("consent", false);
        if (showError || !consent) {
            if (blockView != null) {
                blockView.setVisibility(View.VISIBLE);
            }
        }

        UserMessagingPlatform.loadConsentForm(
            this,
            consentForm -> {
                if (blockView != null) {
                    blockView.setVisibility(View.GONE);
                }
                if (showError || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(
                        MainActivity.this,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(@Nullable FormError formError) {
                                loadConsentForm(false);
                            }
                        }
                    );
                } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
                        || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    if (prefs != null) {
                        storeConsentAndStartAds();
                    }
                }
            },
            new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                @Override
                public void onConsentFormLoadFailure(@Nullable FormError formError) {
                    // A form that fails to load only unblocks the screen, so neither consent nor
                    // ads are set up on this path.
                    if (blockView != null) {
                        blockView.setVisibility(View.GONE);
                    }
                }
            }
        );
    }

    /**
     * Plays at the music stream's relative volume. Example: a current level of 5 out of a maximum
     * of 15 gives 0.333 on both channels, at priority 1 with no loop and normal rate.
     */
    public void playSound(int sid) {
        AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (mgr != null) {
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = streamVolumeCurrent / streamVolumeMax;
            soundPool.play(sid, volume, volume, 1, 0, 1.0f);
        }
    }

    /**
     * Consumes an owned purchase that is not yet acknowledged. After the consume response it posts
     * the raw receipt and first SKU to the server, stores the returned user_credits on the cached
     * profile and then acknowledges the purchase. Server errors are recorded to Crashlytics with
     * the receipt, SKU and user id.
     */
    public final void consumePurchase(Purchase purchase) {
			  if (purchase !=null && !purchase.isAcknowledged()) {
					  final String receipt = purchase.getOriginalJson();

						ConsumeParams consumeParams =
							ConsumeParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();

						ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
								// The server call runs for every consume response, sending an
								// empty SKU when the purchase lists none.
								String sku = purchase.getSkus()!=null && !purchase.getSkus().isEmpty()?purchase.getSkus().get(0):"";
								Disposable disposable = repository.postPurchase(receipt, sku).subscribe(credits -> {
										// The response must contain a user_credits member; the
										// value is stored as a string on the cached profile.
										String userCredits = credits.get("user_credits").getAsString();
										Profile profile = dialogs.getProfile();
										profile.setUserCredits(userCredits);
										dialogs.saveProfile(profile);

										@SuppressLint("RestrictedApi")
										AcknowledgePurchaseParams acknowledgePurchaseParams =
											AcknowledgePurchaseParams.newBuilder()
												.setPurchaseToken(purchase.getPurchaseToken())
												.build();
										if (billingClient != null) {
											billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
												@Override
												public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

												}
											});
										}
								}, thr -> {
                    final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    Profile currentProfile = dialogs.getProfile();
                    String sku2 = purchase.getSkus()!=null && !purchase.getSkus().isEmpty()?purchase.getSkus().get(0):"";
                    crashlytics.setCustomKey("purchase_issue", "MainActivity");
                    crashlytics.setCustomKey("receipt", receipt);
                    crashlytics.setCustomKey("sku", sku2);
                    // Without a cached profile id the Crashlytics user is recorded as "NA".
                    if (currentProfile != null && !TextUtils.isEmpty(currentProfile.getId())) {
                        crashlytics.setUserId(currentProfile.getId());
                        crashlytics.setCustomKey("user_id", currentProfile.getId());
                    } else {
                        crashlytics.setUserId("NA");
                        crashlytics.setCustomKey("user_id", "NA");
                    }
                    crashlytics.log("MainActivity purchase request");
                    crashlytics.recordException(thr);
                });
								disposables.add(disposable);
						};
						// billingClient is read when this runs, so it must already be built by
						// connectBillingClient.
						billingClient.consumeAsync(consumeParams, listener);
					}
			}

    /**
     * Order matters here: injection comes before soundPool, interactor and prefs are used, and
     * instance is set before the intent is handled. Consent is resolved before intent extras and
     * deep links are routed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean requestConsent = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppApplication) getApplication()).getComponent().inject(this);
        // The load id is kept under its name so MessageEvent text can pick the sound later.
        soundIds.put("send_message_sound", soundPool.load(this, R.raw.send_message_sound, 1));
        instance = this;
        setContentView(R.layout.activity_main);
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        interactor.loadSettings();
        signInClient = GoogleSignIn.getClient(this,
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestEmail()
                .requestProfile()
                .build());
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // -1 marks that no consent date has been stored.
        long consentDate = prefs != null ? prefs.getLong("consentDate", -1L) : -1L;

        // Consent is asked again when none was stored or it is older than three months
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -3);
        long consentLimit = calendar.getTimeInMillis();
        // Example: consent stored two months ago is after the limit, so it is not asked again.
        // Consent from four months ago, or none, resets the stored flag to false, and
        // loadConsentForm will then show the blocking view.
        if (consentDate != -1L && consentDate > consentLimit) {
            requestConsent = false;
        } else if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("consent", false);
            editor.commit();
        }

        if (requestConsent) {
            blockView = findViewById(R.id.blockView);
            consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    if (blockView != null) {
                        blockView.setVisibility(View.GONE);
                    }
                    // When the update succeeds, an available form is loaded in forced mode, so it
                    // is shown even if status is not REQUIRED.
                    if (consentInformation.isConsentFormAvailable()) {
                        loadConsentForm(true);
                    } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                        // With no form to show, a consent that is not required is stored at once.
                        storeConsentAndStartAds();
                    }
                },
                formError -> {
                    if (blockView != null) {
                        blockView.setVisibility(View.GONE);
                    }
                });
        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            // With a fresh consent that is still OBTAINED or not required, ads start without asking
            // again. For any other status nothing starts here, and blockView stays unset.
            blockView = findViewById(R.id.blockView);
            if (blockView != null) {
                blockView.setVisibility(View.GONE);
            }
            initMobileAds();
            eventBus.post(new LoginEvent());
        }
        setupLayout();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Push extras from the launching intent are routed at once; a missing type does
            // nothing.
            handlePushNotification(extras.getString("type"), extras.getString("data"));
        }
        if (getIntent().getData() != null && getIntent().getData().toString() != null
                && !getIntent().getData().toString().isEmpty()) {
            handleDeepLink(getIntent().getData().toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerPushToken();
        loadProfile();
        // Billing is rebuilt on each resume, so purchases left pending elsewhere are consumed the
        // next time the screen comes back.
        connectBillingClient();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if(fragments != null){
            for (Fragment fragment : fragments) {
                if (fragment != null) fragment.onActivityResult(requestCode, resultCode, arg2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A registered handler gets the first chance at the back press; the default behavior runs
        // only if there is no handler or it returns false.
        BackPressHandler handler = backPressHandler;
        if (handler == null || !handler.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the content of the container with the event's fragment, adding a back-stack entry
     * named by the event title only when the event asks for it.
     */
    public final void commitFragment(FragmentOpenEvent fragmentEvent) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(getContainerId(), fragmentEvent.getFragment());
            if (fragmentEvent.isAddToBackStack()) {
                transaction.addToBackStack(fragmentEvent.getTitle());
            }
            transaction.commit();
        } catch (IllegalStateException exception) {
        }
    }

    @SuppressLint({"CheckResult", "UseRequireInsteadOfGet"})
    public final void loadProfile() {
        // A loaded profile is saved to the cache. If it has messages, both notification flags are
        // set and NewMessagesEvent is posted, but only when prefs exists.
        Disposable disposable = dialogs.fetchProfile().compose(bindToLifecycle()).subscribe(profile -> {
            if (profile != null) {
                dialogs.saveProfile(profile);
                if (profile.hasMessages()) {
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("notifApp", true);
                        editor.putBoolean("notifList", true);
                        editor.commit();
                        eventBus.post(new NewMessagesEvent());
                    }
                }
            }
        }, thr -> {
            Log.e("Studio Live", "MainActivity getProfile error", thr);
        });
        disposables.add(disposable);
    }

    @Subscribe
    public void onAuthTermsEvent(ReadyEvent event) {
        Profile profile = dialogs.getProfile();
        profile.setTerms(true);
        profile.setOptin(event.isReady());
        profile.setPhoto(null);
        dialogs.updateProfile(profile, this);
    }

    @Subscribe
    public void onPlaySoundEvent(MessageEvent sound) {
        try {
            // An unknown sound name makes get return null, whose unboxing throws; the catch logs
            // it and no sound plays.
            playSound(soundIds.get(sound.getText()));
        } catch(Exception ex) {
            Log.e("Studio Live", "MainActivity PlaySoundEvent - Can't play sound...", ex);
        }
    }

    @Subscribe
    public void onDisablePendingPurchasesEvent(ThemeEvent events) {
        purchasesEnabled = false;
    }

    @Subscribe
    public void onMaintenanceErrorEvent(TitleEvent event) {
        if (event.getText() != null && !event.getText().isEmpty()) {
            Toast.makeText(this, event.getText(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, TokenUtils.getTokenOrDefault(interactor, "SERVICE_ERROR", getResources().getString(R.string.SERVICE_ERROR)), Toast.LENGTH_LONG).show();
        }
    }
    @Subscribe
    public void onInvalidToken(BooleanEvent event) {
        dialogs.clearProfile();
        interactor.clear2();
        signInClient.signOut();

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        Intent intent = new Intent(this, InitActivity.class);
        if (event.getEnabled()) {
            intent.putExtra("locked", true);
        } else {
            intent.putExtra("invalid", true);
        }
        // These flags clear the whole task, so no screen from the old session stays behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe
    public void onAuthGenericAccessDenied2Event(NavigationEvent event) {
        Toast.makeText(this, TokenUtils.getTokenOrDefault(interactor, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onAuthGenericAccessLockedEvent(ToastEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(interactor, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(interactor, "GENERIC_USER_LOCKED", getResources().getString(R.string.GENERIC_USER_LOCKED)));
        bundle.putString("dialogAction", "dismissAction");
        bundle.putBoolean("dialogHideNegativeButton", true);
        GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
        genericDialogFragment.setArguments(bundle);
        genericDialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    @Subscribe
    public void onAppUpdateRequiredEvent(ContentEvent event) {
        final String appPackageName = this.getPackageName();
        try {
            // Opens the app's store page; if no app handles the market scheme, the same page opens
            // in the browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public final void setupLayout() {
    }

    @Subscribe
    public void onHandlePushNotificationEvent(RefreshEvent event) {
			  MainActivity.getInstance().handlePushNotification(pushType, pushData);
    }

    @SuppressWarnings({"UnboundedLocalVariable", "NullableProblems"})
    public final void registerPushToken() {
			  SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
				String registrationId = sharedPreferences.getString("registrationId", "");
        if (registrationId != null && !registrationId.isEmpty()) {
					  presenter.registerPush(registrationId);
				} else {
						try {
								FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
										@Override
										public void onComplete(@NonNull com.google.android.gms.tasks.Task<String> task) {
												try {
														if (task.isComplete()) {
																String registrationId = task.getResult();
																if (registrationId !=  null && !registrationId.isEmpty()) {
																		sharedPreferences.edit().putString("registrationId", registrationId).apply();
																		presenter.registerPush(registrationId);
																}
														}
												} catch (Exception ignored) {

												}
										}
								});
						} catch (Exception ignored) {

						}
				}
    }

    @Subscribe
    public void onHideProgressDialog(ScrollEvent event) {
        super.onHideProgressDialog(event);
    }

    @Subscribe
    public void onLogout(LogoutEvent s) {
        super.onLogout(s);
    }

    @Subscribe
    public void onShowProgressDialog(ShowProgressEvent progress) {
        super.onShowProgressDialog(progress);
    }

    @Subscribe
    public void onFragmentChangeEvent(FragmentOpenEvent fragmentEvent) {
        super.onFragmentChangeEvent(fragmentEvent);
    }

    @Subscribe
    public void onRetrofitIOExceptionEvent(ErrorEvent event) {
        if (isOffline()) { // Check network connection...
            try {
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(interactor, "NETWORK_UNAVAILABLE", getResources().getString(R.string.NETWORK_UNAVAILABLE)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(interactor,"NETWORK_UNAVAILABLE_MESSAGE", getResources().getString(R.string.NETWORK_UNAVAILABLE_MESSAGE)));
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(interactor,"NETWORK_UNAVAILABLE_SETTINGS", getResources().getString(R.string.NETWORK_UNAVAILABLE_SETTINGS)));
                bundle.putString("dialogAction", "wifiSettingsAction");
                GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
                genericDialogFragment.setArguments(bundle);
                genericDialogFragment.show(getSupportFragmentManager(), "noNetworkDialogFragment");
            } catch (IllegalStateException ise) {
                Log.e("Studio Live", "MainActivity RetrofitIOExceptionEvent IllegalStateException", ise);
            }
        }
    }

    /**
     * An update dialog is shown only when the remote version compares as exactly 1 against the
     * installed version name.
     * It is the required one when the minimum version also compares as 1, and the recommended one
     * otherwise.
     */
    @Subscribe
    public void onUpdateSettingsEvent(SettingsEvent event) {
        GenericSettings currentSettings = event.getSettings();
        AppVersion minAppVersion = new AppVersion(currentSettings.getAndroidMinVersion());
        AppVersion remoteAppVersion = new AppVersion(currentSettings.getAndroidVersion());
        AppVersion currentAppVersion = new AppVersion(installedVersionName());
        if (remoteAppVersion.compareTo(currentAppVersion) == 1) {
            if (minAppVersion.compareTo(currentAppVersion) == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(interactor,"UPDATE_REQUIRED_LABEL", getResources().getString(R.string.UPDATE_REQUIRED_LABEL)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(interactor,"UPDATE_REQUIRED_TEXT", getResources().getString(R.string.UPDATE_REQUIRED_TEXT)));
                bundle.putBoolean("dialogHideNegativeButton", true);
                bundle.putString("dialogAction", "updateRequired");
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(interactor,"UPDATE_APP", getResources().getString(R.string.UPDATE_APP)));
                Fragment fragment = new GenericDialogFragment();
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(fragment, "dialogFragment").commitAllowingStateLoss();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(interactor,"UPDATE_RECOMMENDED_LABEL", getResources().getString(R.string.UPDATE_RECOMMENDED_LABEL)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(interactor,"UPDATE_RECOMMENDED_TEXT", getResources().getString(R.string.UPDATE_RECOMMENDED_TEXT)));
                bundle.putBoolean("dialogHideNegativeButton", true);
                bundle.putString("dialogAction", "updateRecommended");
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(interactor,"UPDATE_APP", getResources().getString(R.string.UPDATE_APP)));
                Fragment fragment = new GenericDialogFragment();
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(fragment, "dialogFragment").commitAllowingStateLoss();
            }
        }
        // Posted whether or not an update dialog was shown.
        eventBus.post(new ProgressEvent());
        // A tokens version that is not a plain integer throws NumberFormatException here. Example:
        // a remote version of "2" is above the built-in 1, so string tokens are reloaded; "1" or
        // lower keeps the local ones.
        int remoteTokensVersion = Integer.parseInt(currentSettings.getAppsTokensVersion());
        int localTokensVersion = Integer.parseInt("1");
        if (remoteTokensVersion > localTokensVersion) {
            interactor.loadStringTokens("1");
        }
    }

    public final void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public final void setPushType(String pushType) {
        this.pushType = pushType;
    }

    /**
     * Picks the splash ad unit from the settings, falling back to the literal default when no
     * non-empty splash id is set. It starts the ad SDK and requests an interstitial that shows as
     * soon as it loads. The load is requested right away, without waiting for initialization to
     * complete.
     */
    public final void initMobileAds() {
        GenericSettings settings = interactor.getSettings();
				String unityId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
				if (settings != null && settings.getAdvertisementSplash() != null && !settings.getAdvertisementSplash().isEmpty()) {
						unityId = settings.getAdvertisementSplash();
				}
				MobileAds.initialize(this,
					new OnInitializationCompleteListener() {
							@Override
							public void onInitializationComplete(InitializationStatus initializationStatus) {
							}
					});
			  loadInterstitial(true, unityId);
    }

    /**
     * show true displays the ad once it loads, as at startup. FullScreenListener passes false
     * after a dismissal, so the next ad is only kept in interstitialAd.
     */
    public final void loadInterstitial(boolean show, String unityId) {
        InterstitialAd.load(this,
            unityId,
            new AdRequest.Builder().build(),
            new InterstitialLoadCallback(this, show, unityId));
    }
}
