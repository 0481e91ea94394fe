/*
 * Shows a poll as a dialog and sends the user's votes. onCreateView looks up the stored task by
 * the poll id from the arguments and fills the media pager, the answer grid, the balance and a
 * seek bar for the vote count. selectOption then decides, by task type, whether to vote at once,
 * open a free-vote dialog, show the seek bar panel or offer SMS. The seek bar listener keeps
 * selectedCost in step with free votes left and costPerVote, and confirmVotes compares it with
 * userCredits before submitVotes calls pollRepository and lowers the local credits. Further steps
 * arrive as EventBus events, handled only while the fragment is registered between onResume and
 * onPause. A Google Play BillingClient started in onViewCreated loads the vote pack, consumes
 * purchases, reports receipts through mbWayRepository and, after a purchase made here, sends one
 * vote.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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
import com.chartbeat.androidsdk.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle4.components.support.RxDialogFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.data.local.CacheStorage;
import app.errors.ErrorAction;
import app.data.remote.AdReporter;
import app.data.remote.SettingsRepository;
import app.data.remote.StoreRepository;
import app.data.remote.TaskRepository;
import app.base.BaseActivity;
import app.gallery.GalleryPagerAdapter;
import app.events.FragmentOpenEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.events.ThemeEvent;
import app.model.state.BooleanFlag;
import app.model.state.CacheState;
import app.model.state.EmptyConfig;
import app.model.state.IntValue;
import app.model.state.OfflineState;
import app.model.state.SyncState;
import app.events.store.MBWayEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.task.PollResult;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.core.api.model.user.ProfileNotifications;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;
import pt.iol.bigbrother.ui.task.adapters.TasksPollAdapter;
import pt.iol.bigbrother.ui.utils.views.PagerContainer;

/**
 * The fragment is itself the billing listener for purchase updates, connection setup and product
 * detail lookups, so the client built in onViewCreated passes this both as listener and as
 * connection callback.
 */
public class TasksPollDetailFragment extends RxDialogFragment implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Collects the Rx subscriptions started by vote, profile and purchase calls; each subscribe
     * result is added here.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    @Inject
    public SharedPreferences preferences;
    public FirebaseAnalytics analytics;
    /**
     * Key into pollRepository.getStoredTasks(). It is read from the arguments in onCreate and also
     * used in analytics labels as "id_" plus its value.
     */
    public String pollId;
    /**
     * When optionId and optionText are both non-empty at the end of onCreateView, that option is
     * selected at once, as if it had been tapped.
     */
    public String optionId;
    public String optionText;
    public Task task;
    /**
     * pollVoteLimit and pollVotedCount come from the arguments. When the limit is above zero,
     * their difference caps the seek bar and fills the limit label, e.g. 10 and 3 leave 7.
     */
    public int pollVoteLimit;
    public int pollVotedCount;
    /**
     * Copied from the profile's string credits on view creation, on each profile emission and
     * after a purchase; confirmVotes compares it against selectedCost.
     */
    public int userCredits = 0;
    /**
     * Default price of one paid vote, replaced in onCreateView by the settings value when present.
     * Dividing credits by it gives how many paid votes the balance covers.
     */
    public int costPerVote = 100;
    /**
     * Price of the vote count currently on the seek bar, 0 when free. The seek bar listener
     * rewrites it, and submitVotes subtracts it locally from the profile after a successful send.
     */
    public int selectedCost = 100;
    public boolean isLandscape = false;
    /**
     * The answer the user picked. It is set by selectOption, or by onCreateView when it shows an
     * earlier single vote, and read by confirmVotes, submitVotes and the free vote event.
     */
    public PollResult selectedOption;
    public Typeface mediumTypeface;
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public Typeface boldTypeface;
    public Profile profile;

    /**
     * True from the moment a purchase is handed to consumeAsync until the server post of its
     * receipt finishes or fails; while it is set, selectOption ignores taps.
     */
    public boolean purchaseInProgress;

    @BindView(R.id.poll_no_media)
    public ImageView poll_no_media;
    @BindView(R.id.seekbar)
    public DiscreteSeekBar seekBar;
    @BindView(R.id.seek_bar_value)
    public TextView seek_bar_value;
    @BindView(R.id.seek_bar_vote)
    public TextView seek_bar_vote;
    @BindView(R.id.seek_bar_cost)
    public TextView seek_bar_cost;
    @BindView(R.id.poll_close)
    public ImageView pollClose;
    @BindView(R.id.user_balance)
    public TextView userBalance;
    @BindView(R.id.poll_text)
    public TextView pollText;
    @BindView(R.id.poll_voted_text)
    public TextView pollVotedText;
    @BindView(R.id.poll_voted_ok)
    public TextView pollVotedOk;
    /**
     * Description line of the voted panel, set to one of the results-soon texts after a vote.
     */
    @BindView(R.id.poll_do_vote)
    public TextView poll_voted_desc;
    @BindView(R.id.poll_selected_text)
    public TextView pollSelectedText;
    @BindView(R.id.poll_votes_limit)
    public TextView poll_votes_limit;
    @BindView(R.id.poll_selected_desc)
    public TextView poll_selected_desc;
    /**
     * pollVoteDone is the panel shown after a vote; pollOptionSelected, below, is the seek bar
     * panel for choosing how many votes to send.
     */
    @BindView(R.id.poll_voted)
    public RelativeLayout pollVoteDone;
    @BindView(R.id.poll_cancel)
    public TextView pollCancel;
    @BindView(R.id.poll_ok)
    public TextView pollOk;
    @BindView(R.id.poll_selected)
    public RelativeLayout pollOptionSelected;
    @BindView(R.id.pager_container_l)
    public RelativeLayout pager_container_l;
    @BindView(R.id.poll_topoll)
    public GridView optionsGrid;
    @BindView(R.id.poll_topoll_l)
    public RelativeLayout grid_l;
    @BindView(R.id.pager_container)
    public PagerContainer pagerContainer;
    @BindView(R.id.poll_cost_info)
    public LinearLayout poll_cost_info;

    /**
     * Source of the Profile. It is read for credits, saved after local credit changes, observed in
     * subscribeToProfile and refetched as JSON after paid votes.
     */
    @Inject
    public AdReporter userRepository;
    @Inject
    public EventBus eventBus;
    @Inject
    public Gson gson;
    @Inject
    public ErrorAction errorHandler;
    @Inject
    public TaskRepository pollRepository;
    /**
     * Serves both the mbWay vote payment and the postPurchase call that reports Google Play
     * receipts.
     */
    @Inject
    public StoreRepository mbWayRepository;
    @Inject
    public SettingsRepository configManager;
    @Inject
    public CacheStorage profileCache;

    /**
     * Created in onViewCreated and ended in onDestroy. It stays null if building it throws, and
     * the billing paths in this fragment rely on it being set.
     */
    public BillingClient billingClient;
    /**
     * Set by onSkuDetailsResponse once the vote pack product is found; until then
     * onOpenVotePackEvent does nothing.
     */
    public SkuDetails packSkuDetails;

    /**
     * Event received to confirm the number of votes to send
     */
    @Subscribe(sticky = true)
    public void onConfirmVotesEvent(IntValue intValue) {

        // Sticky delivery means the event also reaches the fragment when it registers in onResume.
        // Removing it here stops the same vote count from being sent again after the next pause
        // and resume.
        IntValue stickyEvent = eventBus.getStickyEvent(IntValue.class);
        if (stickyEvent != null) {
            eventBus.removeStickyEvent(stickyEvent);
        }

        // The value carried by the event is the vote count handed to submitVotes.
        submitVotes(intValue.getValue());
    }

    /**
     * Checks the user's credits and asks for confirmation before sending the votes
     */
    public void confirmVotes(final int votesToSend) {

        // Free votes left is the limit minus the free votes used, e.g. limit 3 and used 1 give 2.
        // It only shapes the numbers in the not-enough-credits dialog below.
        int freeVoteLimit = task.getFreeVoteLimit();
        int freeVotesLeft = freeVoteLimit - task.getFreeVotedCount();

        // If credits cover the seek bar's cost, including a free cost of 0, the votes are sent or
        // confirmed. Otherwise the user is told how many votes they can afford.
        if(selectedCost <= userCredits) {

            if (pollRepository != null && task != null && selectedOption != null) {

                // Integer division already truncates, so 250 credits at 100 per vote gives 2.
                // costPerVote must be non-zero here.
                int creditVotesLeft = (int) Math.floor(userCredits / costPerVote);

                // A single vote, or a count below one, asks first unless credits cover exactly one
                // paid vote. E.g. 500 credits at 100 give 5, so one vote opens the dialog, while
                // 100 credits give 1 and the vote is sent straight away. Any count above one is
                // sent without asking.
                if(votesToSend <= 1 && (votesToSend != 1 || creditVotesLeft != 1)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.configManager, "POLL_CATEGORY", this.getResources().getString(R.string.POLL_CATEGORY)));
                    bundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.configManager, "POLL_SINGLE_VOTE", this.getResources().getString(R.string.POLL_SINGLE_VOTE)));
                    bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(this.configManager, "POLL_SINGLE_VOTE_BUTTON", this.getResources().getString(R.string.POLL_SINGLE_VOTE_BUTTON)));
                    bundle.putString("dialogNegativeText", TokenUtils.getTokenOrDefault(this.configManager, "POLL_MULTIPLE_VOTES_BUTTON", this.getResources().getString(R.string.POLL_MULTIPLE_VOTES_BUTTON)));
                    // dialogVotes tells the dialog how many votes the confirmation is for. No
                    // dialogAction is set on this path, unlike the buy-credits dialog below.
                    bundle.putInt("dialogVotes", votesToSend);

                    VotesDialogFragment votesDialogFragment = new VotesDialogFragment();
                    votesDialogFragment.setArguments(bundle);

                    // Without a fragment manager, for example once detached, no dialog is shown
                    // and the tap has no effect.
                    if(getFragmentManager() != null) {
                        votesDialogFragment.show(getFragmentManager(), "dialogFragment");
                    }

                } else {
                    submitVotes(votesToSend);
                }

            } else {
                // A missing repository, task or option closes the poll dialog instead of sending.
                dismiss();
            }

        } else {

            if (selectedOption != null) {

                // Votes the user can still cast. With 2 free votes left, a request of 1 gives 1; a
                // request of 5 with 250 credits at 100 per vote gives 2 + 2 = 4. With no free
                // votes left, 250 credits give 2.
                int votesLeft = 0;

                if(freeVotesLeft > 0 && votesToSend <= freeVotesLeft) {
                    votesLeft = votesToSend;
                } else if(freeVotesLeft > 0) {
                    votesLeft = freeVotesLeft + ((int) Math.floor(userCredits / costPerVote));
                } else {
                    votesLeft = (int) Math.floor(userCredits / costPerVote);
                }

                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.configManager, "POLL_CATEGORY", this.getResources().getString(R.string.POLL_CATEGORY)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.configManager, "POLL_VOTES_LIMIT_REACHED", this.getResources().getString(R.string.POLL_VOTES_LIMIT_REACHED, votesToSend+"", selectedOption.getText(), votesLeft+"")));
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(this.configManager, "POLL_VOTES_LIMIT_REACHED_BUTTON", this.getResources().getString(R.string.POLL_VOTES_LIMIT_REACHED_BUTTON, votesLeft+"")));
                bundle.putString("dialogNegativeText", TokenUtils.getTokenOrDefault(this.configManager, "POLL_BUY_CREDITS", getResources().getString(R.string.POLL_BUY_CREDITS)));
                bundle.putString("dialogAction", "pollBuyCredits");
                // The affordable count goes to dialogVotes and into the positive button text,
                // while the negative button gets the buy-credits text.
                bundle.putInt("dialogVotes", votesLeft);

                VotesDialogFragment votesDialogFragment = new VotesDialogFragment();
                votesDialogFragment.setArguments(bundle);

                if(getFragmentManager() != null) {
                    votesDialogFragment.show(getFragmentManager(), "dialogFragment");
                }

            } else {
                // With no selected option, the poll closes instead of showing a dialog.
                dismiss();
            }

        }

    }

    /**
     * Shim for retrieveing color by API level
     *
     * @param colorResourceId ID of the color to retrieve
     * @return Integer representing the color
     */
    public int getColorCompat(int colorResourceId) {
        // Stays 0 when the fragment has no activity, which as an ARGB colour is fully transparent.
        Integer color = 0;
        if (getActivity() != null && getActivity().getResources() != null) {
            // noinspection deprecation - there is an alternative but only for >= 23
            // noinspection ConstantConditions
            color = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? ContextCompat.getColor(getActivity(), colorResourceId) : getActivity().getResources().getColor(colorResourceId);
        }
        return color;
    }

    /**
     * Method subscribes to Profile for changes in user credits.
     */
    public final void subscribeToProfile() {
        // bindToLifecycle, called from onResume, ends this subscription at the next onPause. The
        // fresh subscription made on every resume therefore does not stack with earlier ones.
        Disposable disposable = userRepository.observeProfile()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Profile>() {
                    @Override
                    public void accept(Profile profile) throws Exception {

                        if(getActivity() != null) {
                            // The emitted profile argument is not used; credits are read from
                            // userRepository's current profile and stay unchanged if there is
                            // none.
                            Profile p = userRepository.getProfile();
                            if(p != null) {
                                userCredits = Integer.parseInt(p.getUserCredits());
                            }

                            userBalance.setText(userCredits+"");
                            // Paid votes the balance covers, e.g. 90 credits at 100 per vote give
                            // 0.
                            int maxVotes = (int) Math.floor(userCredits / costPerVote);

                            // With an option chosen, no paid vote affordable and a free-votes
                            // task, the dialog closes; task must be set by the time this runs.
                            if(selectedOption != null && maxVotes == 0 && task.isFreeVotes()) {
                                dismiss();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        errorHandler.accept(throwable);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Method changes fragment of activity main fragment container
     *
     * @param fragment  Fragment to show in activity main fragment container
     */
    public void showStore(final Fragment fragment) {

        // Always adds to the back stack with animations and no title.
        openFragment(fragment, true, null, true);

    }

    /**
     * Method posts event to open fragment
     *
     * @param fragment  Fragment to open
     * @param addToBackStack    Whether to add to back stack
     * @param title             Title to add to the fragment
     * @param showAnimation     Show animations
     */
    public void openFragment(Fragment fragment, boolean addToBackStack, String title, boolean showAnimation) {

        // The fragment is not shown here. The event carries it, with its back stack, title and
        // animation options, to the bus subscribers.
        FragmentOpenEvent stateEvent = new FragmentOpenEvent(fragment);
        stateEvent.setAddToBackStack(addToBackStack);
        stateEvent.setTitle(title);

        // Animations are only set when requested; otherwise none are put on the event.
        if(showAnimation) {
            stateEvent.setAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit);
        }

        this.eventBus.post(stateEvent);

    }

    /**
     * Event received to purchase the vote pack
     */
    @Subscribe
    public void onOpenVotePackEvent(SyncState syncState) {

        // A SyncState event starts the vote pack purchase. Without packSkuDetails from an earlier
        // details query, nothing happens.
        BillingFlowParams billingFlowParams = null;

        if (packSkuDetails != null) {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(packSkuDetails)
                    .build();
        }

        if (billingFlowParams != null) {

            // The ThemeEvent goes out only when the flow is really launched; the purchase result
            // then arrives in onPurchasesUpdated.
            eventBus.post(new ThemeEvent());

            // Launch the billing flow
            billingClient.launchBillingFlow(getActivity(), billingFlowParams);

        }
    }

    /**
     * Listener handler receiving the result from launching purchase in Google Play
     * @param billingResult result of the purchase flow
     * @param purchases  list of purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, final List<Purchase> purchases) {

        // Progress is shown for every result, including a cancelled flow. The else branch posts
        // ScrollEvent at once, while the success path posts it after the receipt reaches the
        // server.
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                // updateCredits true means that, once the receipt is accepted, userCredits is
                // refreshed and one vote is sent.
                consumePurchase(purchase, true);
            }
        } else {
            eventBus.post(new ScrollEvent());
        }
    }

    /**
     * Consume purchase method consuming a single purchase from the user card in Google Play
     * @param purchase  purchase reference
     * @param updateCredits boolean flag representing credits to be updated
     */
    public final void consumePurchase(final Purchase purchase, final boolean updateCredits) {

        // Null and already acknowledged purchases are skipped without setting purchaseInProgress
        // or posting any event.
        if(purchase == null || purchase.isAcknowledged()) {
            return;
        }

        // Set before the asynchronous consume, so option taps are ignored until PurchaseConsumer's
        // handlers clear it.
        purchaseInProgress = true;

        // The original JSON is kept as the receipt that is posted to the server once consumption
        // returns.
        final String receipt = purchase.getOriginalJson();
        final String purchaseToken = purchase.getPurchaseToken();

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        // PurchaseConsumer carries the purchase, its receipt and the flag into the asynchronous
        // callback.
        ConsumeResponseListener listener = new PurchaseConsumer(purchase, receipt, updateCredits);

        ConsumeResponseListener consumeResponseListener = listener;
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
        return;
    }

    /**
     * Sends the given number of votes for the selected option
     * @param votes number of votes to send
     */
    public final void submitVotes(final int votes) {

        // A vote needs a task and an option with an id; otherwise a generic error toast is shown
        // and nothing is sent.
        if(task == null || selectedOption == null || (selectedOption != null && selectedOption.getId() == null)) {
            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(this.configManager, "REGISTER_GENERIC_ERROR", this.getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
            return;
        }

        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.SENDING));

        final int sentCost = selectedCost;

        // The response body is not read; success alone switches the dialog to the voted panel and
        // refreshes the profile.
        Disposable disposable = pollRepository.sendPoll(task.getId(), selectedOption.getId(), votes)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {

                        eventBus.post(new ScrollEvent());

                        Profile profile =  userRepository.getProfile();
                        if(profile != null) {
                            // Credits are lowered locally by the cost taken when the votes were
                            // sent, e.g. "500" minus 200 gives "300". The profile fetched below is
                            // then written to profileCache. Moving the seek bar meanwhile does not
                            // change the amount deducted.
                            profile.setUserCredits(""+(Integer.parseInt(profile.getUserCredits()) - sentCost));
                            userRepository.saveProfile(profile);
                        }

                        // The server profile is then fetched and parsed; its id is saved as
                        // user_id, and it is cached under st_user_profile.
                        Disposable disposable = userRepository.fetchProfileJson()
                                .compose(bindToLifecycle())
                                .subscribe(new Consumer<JsonObject>() {
                                    @Override
                                    public void accept(JsonObject jsonObject) throws Exception {
                                        Profile profile = gson.fromJson(jsonObject, Profile.class);
                                        // Notifications are parsed separately from the
                                        // notifications member and set on the profile.
                                        ProfileNotifications profileNotifications = gson.fromJson(jsonObject.get("notifications"), ProfileNotifications.class);
                                        profile.setNotifications(profileNotifications);

                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("user_id", profile.getId());
                                        editor.apply();

                                        profileCache.put("st_user_profile", profile);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        errorHandler.accept(throwable);
                                    }
                                });
                        disposables.add(disposable);

                        // The panels switch right away, without waiting for the profile refresh
                        // above.
                        pollVoteDone.setVisibility(View.VISIBLE);
                        pollOptionSelected.setVisibility(View.GONE);

                        // Multi-vote polls get the with-coins text, others the no-coins text.
                        if(task.isMultiple()) {
                            poll_voted_desc.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_RESULTS_SOON_WITH_COINS", getResources().getString(R.string.POLL_RESULTS_SOON_WITH_COINS)));
                        } else {
                            poll_voted_desc.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_RESULTS_SOON_NO_COINS", getResources().getString(R.string.POLL_RESULTS_SOON_NO_COINS)));
                        }

                        // One vote uses the plain success text; larger counts format the count
                        // into the plural text, e.g. "3".
                        if(votes == 1) {
                            pollVotedText.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_VOTE_SUCCESS", getResources().getString(R.string.POLL_VOTE_SUCCESS)));
                        } else {
                            pollVotedText.setText(TokenUtils.formatTokenOrDefault(configManager, "POLL_VOTES_SUCCESS", getResources().getString(R.string.POLL_VOTES_SUCCESS), votes +""));
                        }

                        // OfflineState follows each successful vote send in this fragment: here,
                        // in selectOption and in onSendFreeVoteEvent.
                        eventBus.post(new OfflineState());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        eventBus.post(new ScrollEvent());
                        // The error is matched on its exact message text, ignoring case. Any other
                        // failure, including a null message, gets the generic error toast.
                        if(throwable.getMessage() != null && throwable.getMessage().equalsIgnoreCase("HTTP 423 ")) { // Not enough votes
                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(configManager, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(configManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        disposables.add(disposable);

    }

    /**
     * Shows the SMS confirmation dialog for the selected option
     */
    public final void showSmsDialog() {

        // The option text comes from the default shared preferences written by selectOption, not
        // from selectedOption; it is empty if none was saved.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String option = p.getString("option_text_direct", "");

        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.configManager, "POLL_CATEGORY", this.getResources().getString(R.string.POLL_CATEGORY)));
        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.configManager, "SEND_POLL_SMS_CONFIRM_5", this.getResources().getString(R.string.SEND_POLL_SMS_CONFIRM_5)));
        bundle.putString("dialogSelected", TokenUtils.formatTokenOrDefault(this.configManager, "SEND_SMS_SELECTED_POLL_2", this.getResources().getString(R.string.SEND_SMS_SELECTED_POLL_2), option));
        bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(this.configManager, "SEND_POLL_SMS_CONFIRM_4", this.getResources().getString(R.string.SEND_POLL_SMS_CONFIRM_4)));
        bundle.putString("dialogNegativeText", TokenUtils.getTokenOrDefault(this.configManager, "SEND_POLL_SMS_CONFIRM_3", this.getResources().getString(R.string.SEND_POLL_SMS_CONFIRM_3)));

        // The SMS dialog receives only texts and is shown on the activity's fragment manager.
        TasksSMSDialogFragment tasksSMSDialogFragment = new TasksSMSDialogFragment();
        tasksSMSDialogFragment.setArguments(bundle);

        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            tasksSMSDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
        }

    }

    /**
     * Post call to mb-way repository
     * @param product product the MBWay dialog was opened for
     * @param phoneNumber phone number
     */
    public final void payWithMbWay(final String product, final String phoneNumber, String pollId, String optionId) {

        // Progress is shown until the response arrives; the success path posts ScrollEvent first.
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

        // pollId and optionId here are the parameters, not the fields with the same names.
        mbWayRepository.postMbWayVote(product, phoneNumber, pollId, optionId)
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) {

                        eventBus.post(new ScrollEvent());

                        // A response without an mbway object shows no dialog but still closes the
                        // poll below.
                        JsonElement mbWayJsobObj = jsonObject.get("mbway");

                        if(mbWayJsobObj != null) {

                            JsonObject mbWay = mbWayJsobObj.getAsJsonObject();

                            // mbway.error must be present. True shows the server's message, and
                            // false shows the dialog that asks the user to approve in the app.
                            boolean error = mbWay.get("error").getAsBoolean();

                            if(error) {

                                String desc = "", descDetail = "";

                                if(mbWay.get("statusDescription") != null) {
                                    desc = mbWay.get("statusDescription").getAsString();
                                }

                                if(mbWay.get("statusDescriptionDetail") != null) {
                                    descDetail = mbWay.get("statusDescriptionDetail").getAsString();
                                }

                                String message = "";

                                // The detail text wins over the plain description; with neither,
                                // the dialog text is empty.
                                if(descDetail != null && !descDetail.isEmpty()) {
                                    message = descDetail;
                                } else if(desc != null && !desc.isEmpty()) {
                                    message = desc;
                                }

                                Bundle bundle = new Bundle();
                                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(configManager, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                                bundle.putString("dialogText", message);
                                bundle.putBoolean("dialogHideNegativeButton", true);
                                bundle.putString("dialogAction", "dismissAction");

                                GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
                                genericDialogFragment.setArguments(bundle);

                                if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                    genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                }

                            } else { // show dialog waiting for user accept in the app

                                // The approval dialog needs resources, so it is skipped once the
                                // fragment is detached.
                                if(isAdded() && getResources() != null) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(configManager, "PAYMENT_METHOD_MBWAY", getResources().getString(R.string.PAYMENT_METHOD_MBWAY)));
                                    bundle.putString("dialogText", TokenUtils.getTokenOrDefault(configManager, "PAYMENT_METHOD_MBWAY_DESC_VOTE", getResources().getString(R.string.PAYMENT_METHOD_MBWAY_DESC_VOTE)));
                                    bundle.putBoolean("dialogHideNegativeButton", true);
                                    bundle.putString("dialogAction", "dismissAction");

                                    GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
                                    genericDialogFragment.setArguments(bundle);

                                    if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                        genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                    }

                                }

                            }

                        }

                        // The poll closes on every successful response, whatever the mbway status.
                        try {
                            dismiss();
                        } catch (IllegalStateException e) {
                            //when is already dismissing
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        errorHandler.accept(throwable);
                    }
                });

    }

    /**
     * Class wraping Google Play purchase actions after consumption
     */
    class PurchaseConsumer implements ConsumeResponseListener {

        /**
         * Runs once Google Play finishes consuming: it posts the receipt and the first SKU to the
         * server, and then CreditsUpdater or ConsumeErrorHandler finishes the flow.
         */
        private final Purchase purchase;
        private final String originalJson;
        private final boolean updateCredits;

        PurchaseConsumer(Purchase purchase, String originalJson, boolean updateCredits) {
            this.purchase = purchase;
            this.originalJson = originalJson;
            this.updateCredits = updateCredits;
        }

        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

            // productId stays empty when the purchase lists no SKUs; only the first SKU is sent.
            String productId = "";
            if(purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
                productId = purchase.getSkus().get(0);
            }

            // This post is not bound to the lifecycle; it is only added to disposables.
            Disposable disposable = mbWayRepository.postPurchase(originalJson, productId)
                    .subscribe(new CreditsUpdater(), new ConsumeErrorHandler());

            disposables.add(disposable);

        }

        class ConsumeErrorHandler implements Consumer<Throwable> {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Clears the purchase flag, reports the error, ends progress with ScrollEvent and
                // shows a generic toast.
                purchaseInProgress = false;
                errorHandler.accept(throwable);
                eventBus.post(new ScrollEvent());
                Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(configManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
            }
        }

        class CreditsUpdater implements Consumer<JsonObject> {
            @Override
            public void accept(JsonObject jsonObject) {

                // Acknowledging, saving credits and sending a vote run only while attached;
                // purchaseInProgress is cleared either way below.
                if (isAdded()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    if (billingClient != null) {
                        AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgeListener();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                    }

                    // user_credits is read as a string and stored on the profile as it is; it is
                    // empty when the response lacks it.
                    String user_credits = "";

                    if(jsonObject.get("user_credits") != null) {
                        user_credits = jsonObject.get("user_credits").getAsString();
                    }

                    Profile profile =  userRepository.getProfile();
                    profile.setUserCredits(user_credits);
                    userRepository.saveProfile(profile);
                    eventBus.post(new ScrollEvent());

                    // Only purchases from a live billing flow, where updateCredits is true, update
                    // the field and send one vote for the selected option. Purchases found at
                    // startup only refresh the stored profile.
                    if(updateCredits) {
                        userCredits = Integer.parseInt(user_credits);
                        submitVotes(1);
                    }

                }

                purchaseInProgress = false;

            }

            class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

                AcknowledgeListener() {
                }

                /**
                 * The acknowledgement result is ignored.
                 */
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }

            }

        }

    }

    /**
     * Callback access method for getArguments - pass parameters
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Argument defaults are empty strings, zero counts and not landscape.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pollId = getArguments().getString("pollId", "");
            pollVoteLimit = getArguments().getInt("pollVoteLimit", 0);
            pollVotedCount = getArguments().getInt("pollVotedCount", 0);
            isLandscape = getArguments().getBoolean("isLandscape", false);
            optionId = getArguments().getString("optionId", "");
            optionText = getArguments().getString("optionText", "");
        }
        // Injection must run before onCreateView and onResume use the repositories and the event
        // bus; it is skipped when there is no activity.
        if (getActivity() != null) {
            ((AppApplication) getActivity().getApplication()).getComponent().inject(this);
            analytics = FirebaseAnalytics.getInstance(getActivity());
            // Four weights of one font family are loaded from assets each time the fragment is
            // created.
            boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormbold.otf");
            lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormlight.otf");
            mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormmedium.otf");
            regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormregular.otf");
        }
    }

    /**
     * Callback access method for createDialog - create a custom dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super builds the dialog, or it would not apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
        // call the super overriding - return this dialog
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Callback access method for createView
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // inflate the layout
        View view = inflater.inflate(R.layout.tasks_poll_detail, container, false);

        // bind the layout with butterknife
        ButterKnife.bind(this, view);

        // Settings override the default of 100 per vote; a non-numeric value would make parseInt
        // throw.
        GenericSettings settings = configManager.getSettings();
        if(settings != null && settings.getCostPerVote() != null && !settings.getCostPerVote().isEmpty()) {
            costPerVote = Integer.parseInt(settings.getCostPerVote());
        }

        //set typefaces
        seek_bar_cost.setTypeface(mediumTypeface);
        seek_bar_value.setTypeface(mediumTypeface);
        seek_bar_vote.setTypeface(mediumTypeface);
        userBalance.setTypeface(mediumTypeface);
        pollText.setTypeface(regularTypeface);
        poll_voted_desc.setTypeface(regularTypeface);
        pollSelectedText.setTypeface(mediumTypeface);
        pollCancel.setTypeface(mediumTypeface);
        pollOk.setTypeface(mediumTypeface);
        pollVotedText.setTypeface(mediumTypeface);
        pollVotedOk.setTypeface(mediumTypeface);
        poll_selected_desc.setTypeface(regularTypeface);
        poll_votes_limit.setTypeface(lightTypeface);

        if(pollVoteLimit > 0) {

            // Votes left under the poll limit, e.g. limit 10 with 3 cast gives 7; exactly 1 left
            // uses the singular text.
            int pollVotesLeft = pollVoteLimit - pollVotedCount;

            if(pollVotesLeft == 1) {
                poll_votes_limit.setText(TokenUtils.formatTokenOrDefault(configManager, "POLL_VOTES_LIMIT_SINGLE", getResources().getString(R.string.POLL_VOTES_LIMIT_SINGLE), pollVoteLimit +"", pollVotesLeft+""));
            } else {
                poll_votes_limit.setText(TokenUtils.formatTokenOrDefault(configManager, "POLL_VOTES_LIMIT", getResources().getString(R.string.POLL_VOTES_LIMIT), pollVoteLimit +"", pollVotesLeft+""));
            }

            // The seek bar never goes above 100; with 7 left, its max is 7.
            seekBar.setMax(Math.min(pollVotesLeft, 100));

        } else {
            // With no limit, up to 100 votes can be picked and the limit label is hidden.
            seekBar.setMax(100);
            poll_votes_limit.setVisibility(View.GONE);
        }

        // The lowest pick is one vote, matching the initial label "1".
        seekBar.setMin(1);
        // disable the indicator popup
        seekBar.setIndicatorPopupEnabled(false);

        // set colors of discreet seek bar
        seekBar.setThumbColor(getColorCompat(R.color.exp_cffcc01), getColorCompat(R.color.exp_cffcc01));
        seekBar.setRippleColor(getColorCompat(R.color.exp_cffcc01));
        seekBar.setScrubberColor(getColorCompat(R.color.exp_cffcc01));
        seekBar.setTrackColor(getColorCompat(R.color.exp_cffcc01));

        pollCancel.setText(TokenUtils.getTokenOrDefault(configManager, "CANCEL", getResources().getString(R.string.CANCEL)).toUpperCase());
        pollOk.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_VOTE", getResources().getString(R.string.POLL_VOTE)).toUpperCase());

        poll_selected_desc.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_COINS_HOW_MANY_VOTES", getResources().getString(R.string.POLL_COINS_HOW_MANY_VOTES)));

        // The task must already be stored by pollRepository under pollId; when it isn't, the
        // dialog closes and the rest of the task setup is skipped.
        task = pollRepository.getStoredTasks().get(pollId);
        if (task == null) {
            dismiss();
        } else {

            int freeVoteLimit = task.getFreeVoteLimit();
            int freeVotesLeft = freeVoteLimit - task.getFreeVotedCount();

            // The initial cost matches one vote on the seek bar: free when the user hasn't voted
            // or still has free votes, else one paid vote.
            if(task.getVoted() == null || freeVotesLeft > 0) { // user not voted yet or has free votes left
                selectedCost = 0;
            } else {
                selectedCost = costPerVote;
            }

            // Free-vote tasks finish with an OK button. Others get the buy-credits text, and
            // pollVotedOk's handler then opens the store.
            if(task.isFreeVotes()) {
                pollVotedOk.setText(TokenUtils.getTokenOrDefault(configManager, "OK", getResources().getString(R.string.OK)).toUpperCase());
            } else {
                pollVotedOk.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_BUY_CREDITS_DISCOUNT", getResources().getString(R.string.POLL_BUY_CREDITS_DISCOUNT)).toUpperCase());
            }

            ViewPager pager = pagerContainer.getViewPager();

            if(task.getMedia() != null) {

                // Media is read as a JSON array, and the adapter's count decides between the pager
                // and the placeholder.
                JsonArray mediaArr = task.getMedia().getAsJsonArray();
                PagerAdapter adapter = new GalleryPagerAdapter(getActivity(), mediaArr, "", false, null);

                if (adapter.getCount() == 0) {
                    // no media: show the placeholder and collapse the pager
                    poll_no_media.setVisibility(ImageView.VISIBLE);
                    pager.getLayoutParams().height = 0;
                    pager.removeAllViews();
                } else {

                    pager.setAdapter(adapter);
                    // All pages are kept alive, and clipping is off so neighbouring pages can show
                    // beside the current one.
                    pager.setOffscreenPageLimit(adapter.getCount());
                    pager.setPageMargin(15);
                    pager.setClipChildren(false);
                    if(mediaArr.size() > 1) {
                        FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams) pager.getLayoutParams();
                        int dpValue = 15;
                        // Converts dp to px: 15 dp at 480 dpi is 15 × 3.0 = 45 px of side margin,
                        // applied only for more than one media item.
                        float d = getActivity().getResources().getDisplayMetrics().densityDpi / 160f;
                        int margin  = (int)(dpValue * d);
                        lp.setMargins(margin, 0, margin, 0);
                        pager.setLayoutParams(lp);
                        pager.setPageMargin(10);
                    }
                    pager.setClipChildren(false);

                }

            } else {
                // no media: show the placeholder and collapse the pager
                poll_no_media.setVisibility(ImageView.VISIBLE);
                pager.getLayoutParams().height = 0;
                pager.removeAllViews();
            }

            // set text
            // set the poll question
            profile = this.userRepository.getProfile();
            if(profile != null) {
                // Credits are stored as a string on the profile and parsed here.
                userCredits = Integer.parseInt(profile.getUserCredits());
            }
            userBalance.setText(userCredits+"");
            pollText.setText(task.getText());

            if(task.getAnswers() != null) {
                // More than four answers are laid out in two columns, up to four in one.
                if(task.getAnswers().size() > 4) {
                    optionsGrid.setNumColumns(2);
                } else {
                    optionsGrid.setNumColumns(1);
                }
            }

            TasksPollAdapter gridAdapter = new TasksPollAdapter(getActivity(), this, R.layout.tasks_poll_item, task.getAnswers());
            optionsGrid.setAdapter(gridAdapter);

            seek_bar_vote.setText(TokenUtils.getTokenOrDefault(configManager, "VOTE_SINGULAR", this.getActivity().getResources().getString(R.string.VOTE_SINGULAR)) + " =");
            seek_bar_value.setText("1");

            // Captured once at setup. The listener below uses it to pick the free branch, while it
            // recomputes freeVotesLeft on every change.
            final int initialFreeVotesLeft = (task.getFreeVoteLimit() - task.getFreeVotedCount());

            if(task.getVoted() == null || initialFreeVotesLeft > 0) { // user not voted yet or has free votes left
                seek_bar_cost.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_COST_FREE", this.getActivity().getResources().getString(R.string.POLL_COST_FREE)));
            } else {
                seek_bar_cost.setText(costPerVote+"");
            }

            seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                       @Override
                       public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                           seek_bar_value.setText(value+"");

                           if(value == 1) {
                               seek_bar_vote.setText(TokenUtils.getTokenOrDefault(configManager, "VOTE_SINGULAR", getActivity().getResources().getString(R.string.VOTE_SINGULAR)) + " =");
                           } else {
                               seek_bar_vote.setText(TokenUtils.getTokenOrDefault(configManager, "VOTE_PLURAL", getActivity().getResources().getString(R.string.VOTE_PLURAL)) + " =");
                           }

                           // Cost examples at 100 per vote: with 2 free votes left, 2 votes cost 0
                           // and 5 cost 300. With 0 free votes but no vote yet, 1 vote on a
                           // free-vote task costs 0 and 3 votes cost 300 − 100 = 200. After voting
                           // with no free votes, 3 cost 300.
                           selectedCost = costPerVote;
                           int freeVotesLeft = task.getFreeVoteLimit() - task.getFreeVotedCount();

                           if(task.getVoted() == null || initialFreeVotesLeft > 0) { // user not voted yet or has free votes left
                               if(value == 1 && task.isFreeVote()) {
                                   selectedCost = 0;
                               } else if(value <= freeVotesLeft) {
                                   selectedCost = 0;
                               } else {
                                   if(freeVotesLeft > 0) {
                                       selectedCost = (costPerVote * (value - freeVotesLeft));
                                   } else {
                                       selectedCost = (costPerVote * (value - freeVotesLeft)) - costPerVote;
                                   }
                               }
                           } else {
                               selectedCost = costPerVote * value;
                           }

                           // A cost of zero shows the free label instead of a number.
                           if(selectedCost == 0) {
                               seek_bar_cost.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_COST_FREE", getActivity().getResources().getString(R.string.POLL_COST_FREE)));
                           } else {
                               seek_bar_cost.setText(selectedCost+"");
                           }
                       }

                       @Override
                       public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                       }

                       @Override
                       public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                       }
                   }
            );

            // listener for ok button - show confirmation message
            pollOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AnalyticsTracker.logFbEvent(analytics, "Poll", "confirmChoosePollOption", "id_" + pollId);

                    // The vote count is read back from the label the seek bar listener writes, not
                    // from the seek bar itself.
                    String votes = seek_bar_value.getText().toString();
                    confirmVotes(Integer.parseInt(votes));
                }
            });

            // listener for cancel button - cancel the selection
            pollCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.logFbEvent(analytics, "Poll", "cancelChoosePollOption", "id_" + pollId);

                    // Cancelling returns to the answer grid; selectedOption keeps the last pick.
                    pollOptionSelected.setVisibility(ImageView.GONE);
                    grid_l.setVisibility(View.VISIBLE);
                    optionsGrid.setVisibility(ImageView.VISIBLE);
                }
            });

            // listener for close button - close the dialog
            pollClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that arrive after the fragment is detached are ignored.
                    if(!isAdded() || getContext() == null) {
                        return;
                    }

                    AnalyticsTracker.logFbEvent(analytics, "Poll", "confirmationCancelPollOption", "id_" + pollId);

                    dismiss();
                }
            });

            // listener for voted ok button - close the dialog and eventually open store
            pollVotedOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!isAdded() || getContext() == null) {
                        return;
                    }

                    AnalyticsTracker.logFbEvent(analytics, "Poll", "confirmationChoosePollOption", "id_" + pollId);

                    // Paid tasks open the store before the dialog closes.
                    if(task != null && !task.isFreeVotes()) {
                        showStore(new StoreFragment());
                    }

                    dismiss();
                }
            });

            // For an open, single-answer, paid poll the user already voted on, selection is
            // skipped and the done panel shows the earlier answer.
            if(task.getStatus().equals("open") && !task.isMultiple() && !task.isFreeVotes() && task.getVoted() != null) {

                optionsGrid.setVisibility(View.GONE);
                pollOptionSelected.setVisibility(View.GONE);

                // The earlier answer is found by matching its id against each answer; if several
                // match, the last one wins.
                for (PollResult result : task.getAnswers()) {
                    if(task.getVoted().equals(result.getId())){
                        selectedOption = result;
                    }
                }

                pollVotedText.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_VOTE_SUCCESS", getResources().getString(R.string.POLL_VOTE_SUCCESS)));

                String votedText = TokenUtils.formatTokenOrDefault(configManager, "POLL_RESULTS_SOON_NO_COINS_ALREADY_VOTED", getResources().getString(R.string.POLL_RESULTS_SOON_NO_COINS_ALREADY_VOTED), selectedOption.getText());
                poll_voted_desc.setText(votedText);
                pollVoteDone.setVisibility(View.VISIBLE);

            }

        }

        // Landscape, given by the argument or by the current configuration, hides the pager
        // container; onConfigurationChanged does the same on rotation.
        if (isLandscape || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pager_container_l.setVisibility(RelativeLayout.GONE);
        }

        // Preselection from the arguments goes through selectOption, so on a single-answer poll
        // the vote is sent immediately.
        if (optionId != null && !optionId.isEmpty() && optionText != null && !optionText.isEmpty()) {
            PollResult option = new PollResult(optionId, optionText);
            selectOption(option);
        }

        return view;

    }

    /**
     * Callback access method for view created
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // call the super overriding
        super.onViewCreated(view, savedInstanceState);
        // create the billing client
        try {
            // Pending purchases are enabled, and purchase updates come back to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(getActivity())
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            // The connection is asynchronous; the product and purchase queries start in
            // onBillingSetupFinished.
            billingClient.startConnection(this);
        } catch (IllegalStateException e) {
            // If building fails, billingClient stays null and the vote pack cannot be bought.
            Log.e("PollClient", "IllegalStateException " + e);
        }
    }

    /**
     * Nothing is retried on disconnect; packSkuDetails keeps whatever it last held.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, @Nullable List<SkuDetails> list) {

        // Only the bbpackvote entry is kept; the loop stops at the first match, and other products
        // are ignored.
        if (isAdded() && getContext() != null && getActivity() != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            // keep the details of the vote pack product
            for (SkuDetails skuDetails : list) {
                if ("bbpackvote".equals(skuDetails.getSku())) {
                    packSkuDetails = skuDetails;
                    return;
                }
            }
        }
    }

    /**
     * Selects a poll option and either sends the vote or asks how many votes to send
     *
     * @param pollResult selected option
     */
    public void selectOption(PollResult pollResult) {

        // Taps during a purchase are dropped, leaving selectedOption as it was.
        if(purchaseInProgress) {
            return;
        }

        AnalyticsTracker.logFbEvent(analytics, "Poll", "choosePollOption", "id_" + pollId);

        selectedOption = pollResult;

        // The choice is saved in the default shared preferences so showSmsDialog and onMBWayEvent
        // can read it later; each key is a separate edit applied asynchronously.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
        p.edit().putString("option_id_direct", pollResult.getId()).apply();
        p.edit().putString("option_text_direct", pollResult.getText()).apply();
        p.edit().putString("poll_id_direct", pollId).apply();

        // With no task there are no free votes.
        int freeVotesLeft = task != null ? task.getFreeVoteLimit() - task.getFreeVotedCount() : 0;

        if(task != null) {
            if(task.isFreeVotes()) {

                Bundle bundle = new Bundle();
                // The free-votes dialog receives the last voted time and the option text.
                bundle.putLong("dialogPollTimer", this.task.getLastVotedDate());
                bundle.putString("dialogSelected", pollResult.getText());

                FreeVotesDialogFragment freeVotesDialogFragment = new FreeVotesDialogFragment();
                freeVotesDialogFragment.setArguments(bundle);

                if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    freeVotesDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }

            } else {

                if (task.isMultiple()) {

                    // defaultVote re-reads the cost per vote from settings, falling back to 100;
                    // the local costPerVote string hides the field of the same name.
                    int defaultVote = 100;

                    String costPerVote = "";
                    GenericSettings settings = configManager.getSettings();
                    if(settings != null && settings.getCostPerVote() != null && !settings.getCostPerVote().isEmpty()) {
                        costPerVote = settings.getCostPerVote();
                    }

                    if(costPerVote != null && !costPerVote.isEmpty()) {
                        defaultVote = Integer.parseInt(costPerVote);
                    }

                    // The seek bar panel opens when the task's free vote is still unused, the
                    // credits cover one paid vote, or free votes remain. E.g. 50 credits at 100
                    // per vote, already voted and no free votes left, leads to the SMS dialog.
                    if((task.isFreeVote() && (task.isFreeVote() && task.getVoted() == null)) || userCredits >= defaultVote || freeVotesLeft > 0) {

                        pollSelectedText.setText(TokenUtils.formatTokenOrDefault(configManager, "POLL_COINS_VOTED_ON", getResources().getString(R.string.POLL_COINS_VOTED_ON), pollResult.getText()));

                        grid_l.setVisibility(View.GONE);
                        pollOptionSelected.setVisibility(View.VISIBLE);
                        optionsGrid.setVisibility(View.GONE);

                    } else {
                        showSmsDialog();
                    }

                } else { // send poll answered

                    if(task != null) {

                        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.SENDING));

                        // Single-answer polls send one vote straight away, with no confirmation.
                        Disposable disposable = pollRepository.sendPoll(task.getId(), pollResult.getId(), 1)
                                .compose(bindToLifecycle())
                                .subscribe(new Consumer<JsonObject>() {
                                    @Override
                                    public void accept(JsonObject jsonObject) throws Exception {
                                        eventBus.post(new ScrollEvent());
                                        pollVotedText.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_VOTE_SUCCESS", getResources().getString(R.string.POLL_VOTE_SUCCESS)));
                                        if(task.isMultiple()) {
                                            poll_voted_desc.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_RESULTS_SOON_WITH_COINS", getResources().getString(R.string.POLL_RESULTS_SOON_WITH_COINS)));
                                        } else {
                                            poll_voted_desc.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_RESULTS_SOON_NO_COINS", getResources().getString(R.string.POLL_RESULTS_SOON_NO_COINS)));
                                        }

                                        pollVoteDone.setVisibility(View.VISIBLE);

                                        eventBus.post(new OfflineState());
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        eventBus.post(new ScrollEvent());
                                        if(throwable.getMessage() != null && throwable.getMessage().equalsIgnoreCase("HTTP 423 ")) { // Not enough votes
                                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(configManager, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(configManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                        disposables.add(disposable);

                        // The grid hides at once, before the send result is known.
                        optionsGrid.setVisibility(View.GONE);

                    }

                }

            }
        }

    }

    // ========================================
    // ============= DIALOG EVENTS ============
    // ========================================

    @Subscribe
    public void onMBWayEvent(MBWayEvent MBWayEvent) {

        // A missing or empty phone number makes the event do nothing.
        if(MBWayEvent.getPhoneNumber() != null && !MBWayEvent.getPhoneNumber().isEmpty()) {

            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Poll and option ids come from the preferences saved in selectOption, so they refer
            // to the last choice made, which persists past this fragment.
            String option_id = p.getString("option_id_direct", "");
            String poll_id = p.getString("poll_id_direct", "");

            profile = this.userRepository.getProfile();

            // The event's action string is passed on as the product.
            payWithMbWay(MBWayEvent.getActionEvent(), MBWayEvent.getPhoneNumber(), poll_id, option_id);

        }

    }

    @Subscribe(sticky = true)
    public void onSendFreeVoteEvent(CacheState cacheState) {

        // Removing the sticky event keeps it from firing again at the next registration in
        // onResume.
        CacheState stickyEvent = eventBus.getStickyEvent(CacheState.class);
        if (stickyEvent != null) {
            eventBus.removeStickyEvent(stickyEvent);
        }

        if(task != null) {

            eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.SENDING));

            // Sends one vote for selectedOption, which selectOption sets before it opens the
            // free-votes dialog.
            Disposable disposable = pollRepository.sendPoll(task.getId(), selectedOption.getId(), 1)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<JsonObject>() {
                        @Override
                        public void accept(JsonObject jsonObject) throws Exception {

                            eventBus.post(new ScrollEvent());

                            Profile p = userRepository.getProfile();

                            // Subscribers get the VIP token and fallback resource.
                            if(p != null && p.isSubscribed()) {
                                pollVotedText.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_FREE_VOTE_SUCCESS_VIP", getResources().getString(R.string.POLL_FREE_VOTE_SUCCESS_VIP)));
                            } else {
                                pollVotedText.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_FREE_VOTE_SUCCESS", getResources().getString(R.string.POLL_FREE_VOTE_SUCCESS)));
                            }
                            poll_voted_desc.setText(TokenUtils.getTokenOrDefault(configManager, "POLL_RESULTS_SOON_WITH_COINS", getResources().getString(R.string.POLL_RESULTS_SOON_WITH_COINS)));
                            pollVoteDone.setVisibility(View.VISIBLE);

                            eventBus.post(new OfflineState());

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            eventBus.post(new ScrollEvent());
                            if(throwable.getMessage() != null && throwable.getMessage().equalsIgnoreCase("HTTP 423 ")) { // Not enough votes
                                Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(configManager, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(configManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            disposables.add(disposable);

            // The grid hides at once, before the send result is known.
            optionsGrid.setVisibility(View.GONE);

        }

    }

    @Subscribe(sticky = true)
    public void onOpenStoreEvent(BooleanFlag booleanFlag) {

        // The same sticky cleanup as in the other sticky handlers, so a resume does not reopen the
        // store.
        BooleanFlag stickyEvent = eventBus.getStickyEvent(BooleanFlag.class);
        if (stickyEvent != null) {
            eventBus.removeStickyEvent(stickyEvent);
        }

        // The dialog closes first; the store is then opened through the event bus, with
        // storeHideCredits taken from the flag.
        dismiss();

        Bundle bundle = new Bundle();
        bundle.putBoolean("storeHideCredits", booleanFlag.isEnabled());

        Fragment fragment = new StoreFragment();
        fragment.setArguments(bundle);
        showStore(fragment);

    }

    @Subscribe
    public void onOpenMBWAYEvent(EmptyConfig emptyConfig) {

        Bundle bundle = new Bundle();
        // The MBWay dialog is opened with a fixed actionEvent value.
        bundle.putString("actionEvent", "bbcoinspackvoto");

        MBWayFragment mbWayFragment = new MBWayFragment();
        mbWayFragment.setArguments(bundle);

        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            mbWayFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
        }

    }

    // ========================================
    // ========= DIALOG EVENTS END ============
    // ========================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // call the super overriding
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        // The queries run only when setup succeeded and the fragment is still attached.
        if (isAdded()&&getContext() != null && getActivity() != null && billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

            List<String> skuList = new ArrayList<>();
            skuList.add("bbpackvote"); // single vote pack product ID

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            // The details arrive in onSkuDetailsResponse.
            billingClient.querySkuDetailsAsync(params.build(), this);

            // Purchases already owned are consumed with updateCredits false: the receipt reaches
            // the server and the stored credits refresh, but no vote is sent.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                    final int response = billingResult.getResponseCode();
                    if (response == BillingClient.BillingResponseCode.OK) {
                        for(Purchase purchase : purchases) {
                            // Pending purchases are left alone; only PURCHASED ones are consumed.
                            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                consumePurchase(purchase, false);
                            }
                        }
                    }
                }
            });

        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // call the super overriding
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Only turning to landscape hides the container; returning to portrait does not show it
        // again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pager_container_l.setVisibility(RelativeLayout.GONE);
        }

    }

    @Override
    public void onDestroy() {
        // call the super overriding
        super.onDestroy();
        optionId = null;
        optionText = null;
        // if the billing client is not null
        if (billingClient != null) {
            // end the connection to google billing services
            billingClient.endConnection();
        }
    }

    @Override
    public void onPause() {
        // Unregistered on pause, so the event handlers run only while the fragment is resumed.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // call the super overriding
        super.onResume();

        // Registering also delivers any sticky IntValue, CacheState or BooleanFlag event that was
        // posted while paused.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // A new profile subscription is made on every resume; subscribeToProfile explains how long
        // it lasts.
        subscribeToProfile();

        // Tracks the screen view and asks the activity to show a message; the activity must be a
        // BaseActivity for the cast.
        if (getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Poll", "Poll");
            ((BaseActivity) getActivity()).showMessage("Poll");
        }

    }

    @Override
    public void onStart() {
        // call the super overriding
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Keeps the screen on while the dialog window is shown.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onStop() {
        // call the super overriding
        super.onStop();
    }

}
