/*
 * Runs a dialog in which the user types a message and a location and sends them with
 * navigator.sendMessage, paying with a free phrase, with stored credits, or by buying credits or a
 * subscription first. onCreateView binds the views, starts the billing connection, reads the text
 * limits and the phrase cost from settings, and picks the cost and balance layout from the cached
 * profile; fetchProfile and fetchUserPhrases later redo that choice with fresh data. When credits
 * fall short, sendPhrase opens a payment dialog, and events posted on the event bus come back here
 * to start either a billing flow (purchaseSku) or an MBWay request (requestMbwayPayment). Finished
 * billing purchases go through consumePurchase, which consumes, reports and acknowledges them,
 * then stores the new credits. MBWay purchases are polled through a Handler every 5000 ms until
 * the server reports a final state. The methods share state through userCredits, hasFreePhrases,
 * pendingSku, awaitingMbway, purchaseId and pollRunnable.
 */
package pt.iol.bigbrother.ui.home.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.events.store.MBWayCancelEvent;
import app.events.store.MBWayCancelButtonToActivateEvent;
import app.stubs.second.MessageSentEvent;
import app.base2.SettingsDialogFragment;
import app.events.FragmentOpenEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.events.ThemeEvent;
import app.events.store.MBWayEvent;
import app.events.store.RefreshToken;
import app.events.store.SessionToken;
import app.events.store.TokenModels;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.task.UserPhrases;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;
import pt.iol.bigbrother.ui.store.fragments.PaymentMethodFragment;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;

public class SendPhraseFragment
    extends SettingsDialogFragment
    implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

  @BindView(R.id.title_view) public TextView titleView;
  @BindView(R.id.descriptionView) public TextView descriptionView;
  @BindView(R.id.messageText) public TextView messageText;
  @BindView(R.id.locationText) public TextView locationText;
  @BindView(R.id.messageChars) public TextView messageChars;
  @BindView(R.id.locationChars) public TextView locationChars;
  @BindView(R.id.positiveButton) public TextView positiveButton;
  @BindView(R.id.negativeButton) public ImageView negativeButton;
  @BindView(R.id.nonVipLayout) public LinearLayout nonVipLayout;
  @BindView(R.id.nonVipDescription) public TextView nonVipDescription;
  @BindView(R.id.becomeVip) public TextView becomeVip;
  @BindView(R.id.seek_bar_vote) public TextView seek_bar_vote;
  @BindView(R.id.seek_bar_value) public TextView seek_bar_value;
  @BindView(R.id.seek_bar_cost) public TextView seek_bar_cost;
  @BindView(R.id.seek_bar_cost_icon) public ImageView seek_bar_cost_icon;
  @BindView(R.id.userBalance) public TextView userBalance;
  @BindView(R.id.userBalanceLayout) public ConstraintLayout userBalanceLayout;
  @BindView(R.id.pollCostInfo) public LinearLayout pollCostInfo;
  // messageSentLayout
  @BindView(R.id.messageSentText) public TextView messageSentText;
  @BindView(R.id.messageSentTextDescription) public TextView messageSentTextDescription;
  @BindView(R.id.positiveSentButton) public TextView positiveSentButton;
  @BindView(R.id.showQuestionLayout) public ConstraintLayout showQuestionLayout;
  @BindView(R.id.showQuestionSentLayout) public ConstraintLayout showQuestionSentLayout;
  @BindView(R.id.showQuestionSentPositiveButtonLayout) public LinearLayout showQuestionSentPositiveButtonLayout;
  @BindView(R.id.showQuestionSentVipDescription) public TextView showQuestionSentVipDescription;
  @BindView(R.id.showQuestionSentNegativeButton) public ImageView showQuestionSentNegativeButton;

  /**
   * Both stay null until onSkuDetailsResponse fills them from the store query; while one is null,
   * purchaseSku builds no flow for that SKU and does nothing.
   */
  public SkuDetails phraseSku;
  public SkuDetails subscriptionSku;
  public BillingClient billingClient;
  /**
   * Default cost, replaced in onCreateView when settings supply a value; every branch that
   * compares it with userCredits decides between sending straight away and asking for payment.
   */
  public int costPerPhrase = 100;
    /**
     * Parsed from the profile's string credits and overwritten after each profile fetch or
     * purchase response; sendPhrase never lowers it itself.
     */
    public int userCredits = 0;
    /**
     * Reset to false in onCreateView; only a fetchUserPhrases response with remaining free phrases
     * sets it to true, and nothing in this class sets it back except setFreePhrase.
     */
    public boolean hasFreePhrases;
    public Profile profile;

    /**
     * Default character limits, replaced from settings in onCreateView; the watchers compare
     * trimmed input against them.
     */
    public int locationLimit = 20;
  public int messageLimit = 80;
  /**
   * True from a successful MBWay request until a final status or a cancel arrives; onResume,
   * onPause and requestMbwayStatus use it to decide whether polling runs.
   */
  public boolean awaitingMbway = false;
  /**
   * Holds the part of the server's MBWay purchaseId after the first '-', and is reset to an empty
   * string once the purchase ends.
   */
  public String purchaseId = "";
  /**
   * Last SKU passed to purchaseSku; consumePurchase reads it to choose between sending the phrase
   * and the subscription follow-up, and it is null until the first purchaseSku call.
   */
  public String pendingSku;

  /**
   * The Handler is bound to the thread that builds the fragment; schedulePolling swaps in a new
   * Handler each time it runs.
   */
  public Handler handler = new Handler();
  public Runnable pollRunnable;
  /**
   * Created only in requestMbwayPayment when the server accepts an MBWay request, and dismissed
   * when the purchase ends or is cancelled.
   */
  public androidx.fragment.app.DialogFragment loadingDialog;

  /**
   * Builds the dialog, then chooses between three layouts: credits cost with balance, the non-VIP
   * prompt when credits fall short, or a pending state for subscribers that fetchUserPhrases
   * resolves later.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.show_phrase, container, false);

    ButterKnife.bind(this, v);
      try {
          // The fragment is the purchase listener, so finished purchases arrive in
          // onPurchasesUpdated; startConnection reports to onBillingSetupFinished, where the SKU
          // and past-purchase queries start.
          billingClient =
                  BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();

          billingClient.startConnection(this);
      } catch (IllegalStateException illegalException){
          Log.e("TVI Reality", "IllegalStateException " + illegalException);
      }


    titleView.setTypeface(mediumFont);
    descriptionView.setTypeface(lightFont);
    messageText.setTypeface(lightFont);
    locationText.setTypeface(lightFont);
    messageChars.setTypeface(mediumFont);
    locationChars.setTypeface(mediumFont);
    positiveButton.setTypeface(mediumFont);

    messageSentText.setTypeface(boldFont);
    messageSentTextDescription.setTypeface(lightFont);
    positiveSentButton.setTypeface(mediumFont);
    positiveSentButton.setTypeface(mediumFont);

    becomeVip.setTypeface(boldFont);

    userBalance.setTypeface(mediumFont);

    seek_bar_value.setTypeface(mediumFont);
    seek_bar_vote.setTypeface(mediumFont);

    // Starts false so the send path charges credits until a fetchUserPhrases response says free
    // phrases remain.
    hasFreePhrases = false;

    // Each label takes the server token of that name from the session, falling back to the bundled
    // string resource.
    titleView.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_TITLE", this.getResources().getString(R.string.SEND_PHRASE_TITLE)));
    messageText.setHint(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_PLACEHOLDER", this.getResources().getString(R.string.SEND_PHRASE_PLACEHOLDER)));
    locationText.setHint(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_LOCATION_PLACEHOLDER", this.getResources().getString(R.string.SEND_PHRASE_LOCATION_PLACEHOLDER)));
    messageSentText.setText(TokenUtils.getTokenOrDefault(sessionManager, "PHRASE_SENT", this.getResources().getString(R.string.PHRASE_SENT)));
    messageSentTextDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "PHRASE_SENT_DESC", this.getResources().getString(R.string.PHRASE_SENT_DESC)));
    positiveButton.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND", this.getResources().getString(R.string.SEND)).toUpperCase());

    // Each setting overrides its default only when it is present and non-empty; for example a
    // message limit of "120" makes messageLimit 120. A non-numeric value makes Integer.parseInt
    // throw NumberFormatException.
    GenericSettings generic = sessionManager.getSettings();
    if (generic != null) {
      if((generic.getMessagePopupLimit() != null) && (!generic.getMessagePopupLimit().isEmpty())) {
        messageLimit = Integer.parseInt(generic.getMessagePopupLimit());
      }
      if((generic.getLocationPopupLimit() != null) && (!generic.getLocationPopupLimit().isEmpty())) {
        locationLimit = Integer.parseInt(generic.getLocationPopupLimit());
      }
      if((generic.getCostPerPhrase() != null) && (!generic.getCostPerPhrase().isEmpty())) {
        costPerPhrase = Integer.parseInt(generic.getCostPerPhrase());
      }
    }


    // Counters start at the full limit, e.g. "80 " followed by the chars label, and the watchers
    // then count down from there.
    messageChars.setText(messageLimit + " " + TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_CHARS", this.getResources().getString(R.string.QUESTION_CHARS)));
    locationChars.setText(locationLimit + " " + TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_CHARS", this.getResources().getString(R.string.QUESTION_CHARS)));

    locationText.addTextChangedListener(locationWatcher);
    messageText.addTextChangedListener(messageWatcher);

    // With no cached profile, userCredits stays 0; otherwise the profile's credit string must be
    // numeric for Integer.parseInt.
    profile = configManager.getProfile();

      if (profile != null) {

          userCredits = Integer.parseInt(profile.getUserCredits());

      }

      userBalance.setText("" + userCredits);

      // Send starts dimmed with no click listener; only a watcher can enable it, once both fields
      // hold valid text.
      positiveButton.setAlpha(0.5f);
      positiveButton.setOnClickListener(null);

    negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

      showQuestionSentNegativeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              dismiss();
          }
      });

      // Asynchronous refresh; updateProfileUi later runs the same layout choice as below with the
      // server's profile.
      fetchProfile();

      seek_bar_vote.setText(TokenUtils.getTokenOrDefault(sessionManager, "PHRASE", getActivity().getResources().getString(R.string.PHRASE)) + " =");
      seek_bar_value.setText("1");

      // Hidden by default; only the non-subscribed branch with too few credits shows it.
      nonVipLayout.setVisibility(View.GONE);


      // show cost based on subscription
      Profile profile = configManager.getProfile();

      // Subscribers wait behind a progress event while fetchUserPhrases decides between free and
      // paid display. For others, with cost 100, credits of 150 show the balance layout, while
      // credits of 50 hide it and show the non-VIP prompt.
      if (profile != null && profile.isSubscribed()) {
          eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
          refreshUserPhrases(this);
      } else {

          seek_bar_cost.setText("" + costPerPhrase);

          if (costPerPhrase <= userCredits) {
              descriptionView.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_DESCRIPTION_HAS_BALANCE", this.getResources().getString(R.string.SEND_PHRASE_DESCRIPTION_HAS_BALANCE)));
              descriptionView.setVisibility(View.VISIBLE);
              pollCostInfo.setVisibility(View.VISIBLE);
              userBalanceLayout.setVisibility(View.VISIBLE);
          } else {
              descriptionView.setVisibility(View.GONE);
              pollCostInfo.setVisibility(View.GONE);
              userBalanceLayout.setVisibility(View.GONE);
              nonVipLayout.setVisibility(View.VISIBLE);
              nonVipDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_VIP_DESC", this.getResources().getString(R.string.SEND_PHRASE_VIP_DESC)));
              becomeVip.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_BECOME_VIP", this.getResources().getString(R.string.SEND_PHRASE_BECOME_VIP)));

              nonVipLayout.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View view) {
                      // Tapping the prompt posts a RefreshToken carrying the subscription SKU,
                      // which onBuySubEvent in this class hands to purchaseSku.
                      eventBus.post(new TokenModels());
                      eventBus.post(new RefreshToken("bbtvsubscriptionmonthly"));
                  }
              });

          }
      }


      return v;
  }

    /**
     * Left empty, so losing the service does not clear the SKU details already loaded.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Uses non-short-circuit &, so all three checks are always evaluated, and all must pass before
     * any query is sent.
     */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if(isAdded() & getContext() != null & getActivity() != null) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The BillingClient is ready. You can query purchases here.
                List<String> skuList = new ArrayList<>();
                skuList.add("bbpackphrase");

                List<String> subList = new ArrayList<>();
                subList.add("bbtvsubscriptionmonthly");

                // Two separate detail queries, one-time products for the phrase pack and
                // subscriptions for the monthly plan; both answers go to onSkuDetailsResponse.
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(params.build(),
                        this);

                params.setSkusList(subList).setType(BillingClient.SkuType.SUBS);
                billingClient.querySkuDetailsAsync(params.build(),
                        this);

                // check and consume previous purchases
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                consumePurchase(purchase, false);
                            }

                        }
                    }
                });

                // Same pass for one-time products, which covers phrase packs bought but not yet
                // processed.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                    consumePurchase(purchase, false);
                            }

                        }
                    }
                });

            }

        }
    }

    /**
     * Keeps details only for the two known SKU ids; other entries, a failed result or a null list
     * leave the fields as they were.
     */
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {

        if(isAdded() & getContext() != null & getActivity() != null) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (SkuDetails skuDetails : list) {
                    if ("bbpackphrase".equals(skuDetails.getSku())) {
                        phraseSku = skuDetails;
                    } else if ("bbtvsubscriptionmonthly".equals(skuDetails.getSku())) {
                        subscriptionSku = skuDetails;
                    }
                }
            }
        }
    }

    /**
     * A SessionToken event carries a SKU id to buy.
     */
    @Subscribe
    public void onBuyItemEvent(SessionToken sessionToken) {
        purchaseSku(sessionToken.getValue());
    }

    /**
     * A RefreshToken event, posted by the non-VIP prompts, carries the subscription SKU id.
     */
    @Subscribe
    public void onBuySubEvent(RefreshToken refreshToken) {
        purchaseSku(refreshToken.getValue());
    }

    /**
     * Records pendingSku before anything else, even when no flow launches, so consumePurchase can
     * later tell which product was bought.
     */
    public final void purchaseSku(String sku) {
        pendingSku = sku;
        BillingFlowParams flowParams = null;
        // sku must not be null, since switching on a null String throws NullPointerException; an
        // unknown id leaves flowParams null.
        switch(sku) {
            case "bbpackphrase":
                if (phraseSku != null) {
                    flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(phraseSku)
                            .build();
                }
                break;
            case "bbtvsubscriptionmonthly":
                if (subscriptionSku != null) {
                    flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(subscriptionSku)
                            .build();
                }
                break;
        }

        if (flowParams != null) {
            // The flow result comes back asynchronously to onPurchasesUpdated.
            eventBus.post(new ThemeEvent());
            billingClient.launchBillingFlow(getActivity(), flowParams);
        }
    }

    /**
     * Counts down the location characters left and re-checks both fields to enable or disable
     * Send.
     */
    public final TextWatcher locationWatcher = new TextWatcher() {

    @SuppressLint("SetTextI18n")
    public void onTextChanged(CharSequence s, int start, int before, int count) {



      // Counts raw length, e.g. limit 20 with 23 characters gives -3 and the red colour. The
      // validity check below uses trimmed length, so trailing spaces can push the counter negative
      // while Send stays enabled.
      int location_charLeftNum =  locationLimit - s.length();

      if(location_charLeftNum < 0) {
          locationChars.setTextColor(getColor2(R.color.exp_cd92120));
      } else {
          locationChars.setTextColor(getColor2(R.color.exp_cfffff));
      }

      locationChars.setText(location_charLeftNum + " " + TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_CHARS", getResources().getString(R.string.QUESTION_CHARS)));

        String message = messageText.getText().toString();
        String location = locationText.getText().toString();

            // Send is enabled only when both fields are non-blank after trimming and within their
            // limits; editing either field re-checks both.
            if (location.isEmpty() || location.trim().isEmpty() || location.trim().length() > locationLimit || message.isEmpty() ||
                  message.trim().isEmpty() || message.trim().length() > messageLimit) {


          positiveButton.setAlpha(0.5f);
          positiveButton.setOnClickListener(null);
        } else {
            positiveButton.setAlpha(1f);
            // Each qualifying keystroke installs a fresh listener in place of the previous one,
            // always sending without a bought phrase.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPhrase(false);
                }
            });
        }

    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
  };


    /**
     * Same as locationWatcher but counts down the message limit.
     */
    public final TextWatcher messageWatcher = new TextWatcher() {

        @SuppressLint("SetTextI18n")
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // E.g. with messageLimit 80, 85 characters show -5 in red.
            int message_charLeftNum =  messageLimit - s.length();

            if(message_charLeftNum < 0) {
                messageChars.setTextColor(getColor2(R.color.exp_cd92120));
            } else {
                messageChars.setTextColor(getColor2(R.color.exp_cfffff));
            }

            messageChars.setText(message_charLeftNum + " " + TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_CHARS", getResources().getString(R.string.QUESTION_CHARS)));
            String message = messageText.getText().toString();
            String location = locationText.getText().toString();

            if (location.isEmpty() || location.trim().isEmpty() || location.trim().length() > locationLimit || message.isEmpty() ||
                    message.trim().isEmpty() || message.trim().length() > messageLimit) {


                positiveButton.setAlpha(0.5f);
                positiveButton.setOnClickListener(null);
            } else {
                positiveButton.setAlpha(1f);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendPhrase(false);
                    }
                });
            }

        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

  /**
   * Picks the payment path: a free or just-bought phrase sends at once; otherwise enough credits
   * send; otherwise a payment method dialog asks the user to buy the phrase pack.
   */
  public final void sendPhrase(boolean hasBoughtFreePhrase) {
    // Text is read and trimmed before the fields are cleared; clearing fires both watchers, which
    // dim Send again.
    String message = messageText.getText().toString().trim();
    String location = locationText.getText().toString().trim();
    if (getActivity() != null) {
      inputMethodManager.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
    }

    // hasBoughtFreePhrase is true only from the purchase callbacks, so a paid phrase skips the
    // credit check.
    if (hasFreePhrases || hasBoughtFreePhrase) {
      locationText.setText("");
      messageText.setText("");
      navigator.sendMessage("message-tv", message, location);
    } else if(costPerPhrase <= userCredits){
        if (navigator != null) {
            if (getActivity() != null) {
                inputMethodManager.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
            }
            messageText.setText("");
            locationText.setText("");
            navigator.sendMessage("message-tv", message, location);
        } else {
            dismiss();
        }
    } else {

        // The payment dialog gets the phrase pack id as its action and is allowed to offer MBWay.
        Bundle bundle = new Bundle();
        bundle.putString("actionEvent", "bbpackphrase");
        bundle.putBoolean("showMBWay", true);

        PaymentMethodFragment dialogFragment = new PaymentMethodFragment();
        dialogFragment.setArguments(bundle);
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
        }
    }
  }

  /**
   * Runs one status check per poll tick while an MBWay purchase is pending; when none is pending
   * it only removes queued poll callbacks.
   */
  public final void requestMbwayStatus(String purchase) {
      if (awaitingMbway){
          // Asks the server for the state of the given purchase id.
          preferences.checkStorePurchase(purchase)
                  .subscribe(new Consumer<JsonObject>() {
                      @Override
                      public void accept(JsonObject response) {
                          // Posted on every response, whatever its content.
                          eventBus.post(new MBWayCancelButtonToActivateEvent());

                          JsonElement element = response.get("mbway");
                          if (element != null) {
                              JsonObject mbway = element.getAsJsonObject();
                              // A server error ends the purchase: id cleared, loading dialog
                              // closed, an error dialog shown, polling stopped and this dialog
                              // dismissed.
                              if (mbway.get("error").getAsBoolean()) {
                                  purchaseId = "";
                                  loadingDialog.dismiss();

                                  Bundle bundle = new Bundle();
                                  bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                                  bundle.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "PAYMENT_METHOD_MBWAY_ERROR", getResources().getString(R.string.PAYMENT_METHOD_MBWAY_ERROR)));
                                  bundle.putBoolean("dialogHideNegativeButton", true);
                                  bundle.putString("dialogAction", "dismissAction");
                                  GenericDialogFragment dialog = new GenericDialogFragment();
                                  dialog.setArguments(bundle);
                                  if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                      dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                  }
                                    awaitingMbway = false;
                                    handler.removeCallbacks(pollRunnable);
                                    try {
                                        // dismiss may throw IllegalStateException when the
                                        // fragment state no longer allows it; the exception is
                                        // ignored.
                                        dismiss();
                                    } catch (IllegalStateException illegalException){

                                    }

                              } else {
                                  // Only "ok" and "invalid" (any case) are final; any other status
                                  // leaves polling running for the next tick.
                                  String status = mbway.get("status").getAsString();
                                  if (status.equalsIgnoreCase("ok")) {
                                    loadingDialog.dismiss();
                                      purchaseId = "";
                                      awaitingMbway = false;
                                      handler.removeCallbacks(pollRunnable);
                                      String userCreds = "";
                                      // The response must carry user_credits as a number; without
                                      // it userCreds stays empty and Integer.parseInt rejects it.
                                      if (response.get("user_credits") != null) {
                                          userCreds = response.get("user_credits").getAsString();
                                      }
                                      // update profile
                                      Profile profile = configManager.getProfile();
                                      profile.setUserCredits(userCreds);
                                      configManager.saveProfile(profile);
                                      userCredits = Integer.parseInt(userCreds);
                                      // Sends with the bought phrase, skipping the credit check.
                                      sendPhrase(true);
                                  } else if (status.equalsIgnoreCase("invalid")) {
                                      purchaseId = "";
                                      loadingDialog.dismiss();
                                      handler.removeCallbacks(pollRunnable);
                                      try {
                                          dismiss();
                                      } catch (IllegalStateException illegalException) {

                                      }
                                      Bundle bundle = new Bundle();
                                      bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                                      bundle.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "PAYMENT_METHOD_MBWAY_ERROR", getResources().getString(R.string.PAYMENT_METHOD_MBWAY_ERROR)));
                                      bundle.putBoolean("dialogHideNegativeButton", true);
                                      bundle.putString("dialogAction", "dismissAction");
                                      GenericDialogFragment dialog = new GenericDialogFragment();
                                      dialog.setArguments(bundle);
                                      if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                          dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                      }

                                      awaitingMbway = false;
                                  }
                              }
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          // Network or parsing failures go to the presenter; polling continues.
                          presenter.accept(throwable);
                      }
                  });
      } else {
          handler.removeCallbacks(pollRunnable);
      }
  }

  public final void schedulePolling(String purchase) {
      // A new Handler each call; the first check runs 5000 ms after scheduling and each run queues
      // the next one 5000 ms later.
      handler = new Handler();
      final String id = purchase;
      pollRunnable = new Runnable() {
          @Override
          public void run() {
              // Uses the id captured at scheduling time, not the current purchaseId field.
              requestMbwayStatus(id);
              handler.postDelayed(this, 5000);
          }
      };
      handler.postDelayed(pollRunnable, 5000);
  }

  /**
   * Starts an MBWay payment for the given action and phone number, then either shows the server's
   * error or a waiting dialog and begins polling.
   */
  public final void requestMbwayPayment(String actionEvent, String phoneNumber) {
      eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
      preferences.postMbWayPurchase(actionEvent, phoneNumber)
              .subscribe(new Consumer<JsonObject>() {
                  @Override
                  public void accept(JsonObject response) {
                      eventBus.post(new ScrollEvent());
                      JsonElement element = response.get("mbway");
                      if (element != null) {
                          JsonObject mbway = element.getAsJsonObject();
                          if (mbway.get("error").getAsBoolean()) {
                              // The error text prefers the detail, then the description, else
                              // empty; e.g. an empty detail with description "Declined" shows
                              // "Declined".
                              String status = mbway.get("statusDescription") != null ? mbway.get("statusDescription").getAsString() : "";
                              String statusDetail = mbway.get("statusDescriptionDetail") != null ? mbway.get("statusDescriptionDetail").getAsString() : "";
                              String message = (statusDetail != null && !statusDetail.isEmpty()) ? statusDetail : ((status != null && !status.isEmpty()) ? status : "");
                              Bundle bundle = new Bundle();
                              bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                              bundle.putString("dialogText", message);
                              bundle.putBoolean("dialogHideNegativeButton", true);
                              bundle.putString("dialogAction", "dismissAction");
                              GenericDialogFragment dialog = new GenericDialogFragment();
                              dialog.setArguments(bundle);
                              if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                  dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                              }
                          } else {
                              // The waiting dialog is built only while the fragment is attached;
                              // it has no buttons and cannot be cancelled, so it closes only
                              // through the status or cancel paths.
                              if (isAdded() && getResources() != null) {
                                  Bundle bundle = new Bundle();
                                  bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "PAYMENT_METHOD_MBWAY", getResources().getString(R.string.PAYMENT_METHOD_MBWAY)));
                                  bundle.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "PAYMENT_METHOD_MBWAY_SEND_PHRASE_DESC_VOTE", getResources().getString(R.string.PAYMENT_METHOD_MBWAY_SEND_PHRASE_DESC)));
                                  bundle.putString("dialogAction", "storeVotedMbway");
                                  bundle.putBoolean("dialogHideNegativeButton", true);
                                  bundle.putBoolean("dialogHidePositiveButton", true);
                                  bundle.putBoolean("dialogShowProgressBar", true);
                                  loadingDialog = new GenericDialogFragment();
                                  loadingDialog.setCancelable(false);
                                  loadingDialog.setArguments(bundle);
                                  if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                      loadingDialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                  }
                              }
                              // Pending state is set even when no waiting dialog was shown.
                              awaitingMbway = true;
                              String purchase = mbway.get("purchaseId").getAsString();
                              // Keeps the second '-' separated part; e.g. "mb-4711-x" gives
                              // "4711". A value without '-' throws ArrayIndexOutOfBoundsException.
                              purchaseId = purchase.split("-")[1];
                              schedulePolling(purchaseId);


                          }

                      }
                  }
              }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                      presenter.accept(throwable);
                  }
              });
  }

  public final void fetchUserPhrases() {
    // Bound to the fragment lifecycle; the response switches the layout between free-phrase and
    // credit modes.
    Disposable disposable = navigator.fetchUserPhrases()
            .compose(bindToLifecycle())
            .subscribe(new Consumer<UserPhrases>() {
              @Override
              public void accept(UserPhrases response) throws Exception {
                  eventBus.post(new ScrollEvent());
                  // Moves the view updates onto the main thread; getActivity must still be
                  // non-null when the response arrives.
                  getActivity().runOnUiThread(() -> {
                      // Any free phrase left makes the next send free: the cost line shows the
                      // free label, and balance, quantity and coin icon are hidden.
                      if (response.getRemainingFreePhrases() > 0) {
                          hasFreePhrases = true;
                          seek_bar_cost.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_FREE", getActivity().getResources().getString(R.string.SEND_PHRASE_FREE)));
                          descriptionView.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_DESCRIPTION_VIP", getResources().getString(R.string.SEND_PHRASE_DESCRIPTION_VIP)));
                          userBalanceLayout.setVisibility(View.GONE);

                          seek_bar_value.setVisibility(View.GONE);
                          seek_bar_vote.setVisibility(View.GONE);
                          pollCostInfo.setVisibility(View.VISIBLE);
                          seek_bar_cost.setVisibility(View.VISIBLE);
                          descriptionView.setVisibility(View.VISIBLE);
                          seek_bar_cost_icon.setVisibility(View.GONE);
                          nonVipLayout.setVisibility(View.GONE);

                      } else {

                          // With no free phrases the credit rule applies, e.g. cost 100 and
                          // credits 80 hide the description, cost line and balance; hasFreePhrases
                          // is left as it was.
                          seek_bar_cost.setText(""+costPerPhrase);

                          seek_bar_cost.setVisibility(View.VISIBLE);
                          if (costPerPhrase <= userCredits) {
                              descriptionView.setVisibility(View.VISIBLE);
                              descriptionView.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_DESCRIPTION_VIP_HAS_BALANCE", getResources().getString(R.string.SEND_PHRASE_DESCRIPTION_VIP_HAS_BALANCE)));
                              pollCostInfo.setVisibility(View.VISIBLE);
                              userBalanceLayout.setVisibility(View.VISIBLE);
                          } else {
                              descriptionView.setVisibility(View.GONE);
                              pollCostInfo.setVisibility(View.GONE);
                              userBalanceLayout.setVisibility(View.GONE);
                          }
                      }
                  });
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  // A failure only posts the event, leaving the layout as onCreateView set it.
                  eventBus.post(new ScrollEvent());
              }
            });
    // Kept in the shared disposables so it can be released with the fragment.
    disposables.add(disposable);
  }

    /**
     * Opens a fragment with back stack, no tag and the default animations.
     */
    public final void openFragmentDefault(Fragment fragment) {
        openFragmentWithOptions(fragment, true, null, true);
    }

    /**
     * Builds a FragmentOpenEvent and posts it; the event's receiver does the actual transaction,
     * and the tag is passed as the event's title.
     */
    public final void openFragmentWithOptions(Fragment fragment, boolean addToBackStack, String tag, boolean withAnimations) {
        FragmentOpenEvent fragmentOpenEvent = new FragmentOpenEvent(fragment);
        fragmentOpenEvent.setAddToBackStack(addToBackStack);
        fragmentOpenEvent.setTitle(tag);
        if (withAnimations) {
            // Enter, exit, pop enter and pop exit animations, in that order.
            fragmentOpenEvent.setAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
        eventBus.post(fragmentOpenEvent);
    }

    public final void fetchProfile() {

        // Fetches the server profile bound to the lifecycle; success redraws the cost UI, failure
        // goes to the presenter through handleError.
        Disposable disposable = configManager
                .fetchProfile()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Profile>() {
                    @Override
                    public void accept(Profile profile) throws Exception {

                        updateProfileUi(profile);
                        eventBus.post(new ScrollEvent());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                });
        disposables.add(disposable);

    }

    public final void handleError(Throwable error) {
        // Forwards any error to the shared presenter.
        presenter.accept(error);
    }

    /**
     * Stores the profile and redraws credits and the cost layout on the main thread; a null
     * profile or a detached fragment leaves everything unchanged.
     */
    @SuppressLint("SetTextI18n")
    public final void updateProfileUi(Profile profile) {
        if (profile != null && getActivity() != null) {
            this.profile = profile;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The profile's credit string must be numeric for Integer.parseInt.
                        userCredits = Integer.parseInt(profile.getUserCredits());
                        userBalance.setText("" + userCredits);

                        // Subscribers get a store shortcut on the sent screen and a user-phrase
                        // fetch that picks free or paid display.
                        if(profile.isSubscribed()) {
                            positiveSentButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();
                                    openFragmentDefault(new StoreFragment());
                                }

                        });
                            eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
                            refreshUserPhrases(SendPhraseFragment.this);

                            nonVipLayout.setVisibility(View.GONE);

                        } else {

                            // Non-subscribers get the same credit-based layout as in onCreateView.
                            seek_bar_cost.setText(""+costPerPhrase);
                            if (costPerPhrase <= userCredits) {
                                descriptionView.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_DESCRIPTION_HAS_BALANCE", getResources().getString(R.string.SEND_PHRASE_DESCRIPTION_HAS_BALANCE)));
                                descriptionView.setVisibility(View.VISIBLE);
                                pollCostInfo.setVisibility(View.VISIBLE);
                                userBalanceLayout.setVisibility(View.VISIBLE);
                            } else {
                                descriptionView.setVisibility(View.GONE);
                                pollCostInfo.setVisibility(View.GONE);
                                userBalanceLayout.setVisibility(View.GONE);
                                nonVipLayout.setVisibility(View.VISIBLE);
                                nonVipDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_VIP_DESC", getResources().getString(R.string.SEND_PHRASE_VIP_DESC)));
                                becomeVip.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND_PHRASE_BECOME_VIP", getResources().getString(R.string.SEND_PHRASE_BECOME_VIP)));

                                nonVipLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        eventBus.post(new TokenModels());
                                        eventBus.post(new RefreshToken("bbtvsubscriptionmonthly"));
                                    }
                                });


                            }
                        }
                    }
                });
        }
    }

  @Override public void onResume() {
    super.onResume();
    // Page view logging runs on every resume.
    AnalyticsTracker.logPageView(getContext(), analytics, "Home: Send Phrase");

    if (getActivity() != null) {
      Tracker.trackView(getActivity().getBaseContext(), "Home: Send Phrase", "Home: Send Phrase");
      ((BaseActivity) getActivity()).showMessage("Home: Send Phrase");
    }
      // Resuming with a purchase still pending restarts polling with the stored id, since onPause
      // removed the queued checks.
      if (awaitingMbway) {
          schedulePolling(purchaseId);
      }

  }

    /**
     * Clears the class-wide flag so a later show with the no-network tag is allowed again.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        isDialogShowing = false;
    }

    @Override public void onPause() {
    super.onPause();
      // Stops queued status checks while paused but keeps awaitingMbway and purchaseId, so
      // onResume can resume.
      if (awaitingMbway) {
          handler.removeCallbacks(pollRunnable);
      }
    if (getActivity() != null) {
      inputMethodManager.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
    }
  }

    /**
     * Static, so it is shared by every instance of this class; show sets it and onDismiss clears
     * it.
     */
    public static boolean isDialogShowing = false;

    @Override public void show(final FragmentManager manager, final String tag) {
        // Only a call tagged "noNetworkDialogFragment" is skipped, and only while a dialog is
        // marked showing.
        if (tag != null && "noNetworkDialogFragment".equals(tag) && isDialogShowing) {
            return;
        }
        try {
            super.show(manager, tag);
            // Set only after show succeeds; a thrown exception is logged and leaves the flag
            // unchanged.
            isDialogShowing = true;
        } catch (Exception e) {
            Log.e("TVI Reality", "GenericDialogFragment Exception show", e);
        }
    }

  /**
   * Switches to the sent screen and refreshes the profile; the button text and action depend on
   * the cached profile's subscription state, which must not be null.
   */
  @Subscribe public void onShowPremiumMessageSent(MessageSentEvent event) {
    showQuestionLayout.setVisibility(View.GONE);
    showQuestionSentLayout.setVisibility(View.VISIBLE);
      // Asynchronous; the subscription check below reads the cached profile, not this fetch's
      // result.
      fetchProfile();

      profile = configManager.getProfile();

      if(profile.isSubscribed()) {
          positiveSentButton.setText(TokenUtils.getTokenOrDefault(sessionManager, "PHRASE_SENT_BUY_CREDITS", getResources().getString(R.string.PHRASE_SENT_BUY_CREDITS)));
          showQuestionSentVipDescription.setVisibility(View.GONE);
          showQuestionSentPositiveButtonLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dismiss();
                  openFragmentDefault(new StoreFragment());
              }

          });
      } else {
          positiveSentButton.setText(TokenUtils.getTokenOrDefault(sessionManager, "PHRASE_SENT_GO_VIP", getResources().getString(R.string.PHRASE_SENT_GO_VIP)));
          showQuestionSentVipDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "PHRASE_SENT_GO_VIP_DESC", getResources().getString(R.string.PHRASE_SENT_GO_VIP_DESC)));
          showQuestionSentVipDescription.setVisibility(View.VISIBLE);
          // Non-subscribers are offered the subscription through the same RefreshToken path as the
          // non-VIP prompt.
          showQuestionSentPositiveButtonLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  eventBus.post(new TokenModels());
                  eventBus.post(new RefreshToken("bbtvsubscriptionmonthly"));
              }

          });
      }

  }

  /**
   * Without a phone number it opens the MBWay dialog with the same action; with one it sends the
   * payment request straight away.
   */
  @Subscribe public void onMBWayEvent(MBWayEvent event) {
      if (event.getPhoneNumber() == null || event.getPhoneNumber().isEmpty()) {

          Bundle bundle = new Bundle();
          bundle.putString("actionEvent", event.getActionEvent());

          MBWayFragment dialogFragment = new MBWayFragment();
          dialogFragment.setArguments(bundle);
          if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
              dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
          }
      } else {
          requestMbwayPayment(event.getActionEvent(), event.getPhoneNumber());
      }
  }

    /**
     * Ends a pending MBWay purchase from the user's side: clears the id, closes the waiting
     * dialog, stops polling and dismisses this dialog; loadingDialog must already exist.
     */
    @Subscribe public void onMBWayCancelEvent(MBWayCancelEvent event) {
        purchaseId = "";
        loadingDialog.dismiss();
        handler.removeCallbacks(pollRunnable);
        try {
            dismiss();
        } catch (IllegalStateException illegalException){

        }
        awaitingMbway = false;
    }

  @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
        // The progress event is posted for every result, including cancels and errors.
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
        // Only an OK result with purchases consumes them, with isWaiting true; any other case
        // posts ScrollEvent.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null && !list.isEmpty()) {
            for (Purchase purchase : list) {
                consumePurchase(purchase, true);
            }
        } else {
            eventBus.post(new ScrollEvent());
        }
    }

    /**
     * Consumes an unacknowledged purchase, reports it to the server, acknowledges it, stores the
     * returned credits, then either sends the phrase or finishes the subscription path.
     */
    public final void consumePurchase(final Purchase purchase, boolean isWaiting) {
    if(purchase != null) {
        // Acknowledged purchases are skipped, so restored purchases already processed are not
        // reported twice.
        if (!purchase.isAcknowledged()) {
            if (isWaiting) {
                eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
            }
            // The purchase JSON is read before the asynchronous consume so the server call can
            // send it.
            String originalJson = purchase.getOriginalJson();
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();

            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                    // Reports the first SKU of the purchase, or an empty string when it lists
                    // none; the consume result code is not checked first.
                    String sku = "";
                    if (purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
                        sku = purchase.getSkus().get(0);
                    }
                    Disposable disposable = preferences.postPurchase(originalJson, sku)
                            .subscribe(new Consumer<JsonObject>() {
                                @Override
                                public void accept(JsonObject response) {
                                    // Nothing is acknowledged or updated once the fragment is
                                    // detached.
                                    if (isAdded()) {
                                        // acknowledge
                                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                AcknowledgePurchaseParams.newBuilder()
                                                        .setPurchaseToken(purchase.getPurchaseToken())
                                                        .build();

                                        // Reads the client through the static accessor; a null
                                        // client skips the acknowledge step.
                                        if (getBillingClient(SendPhraseFragment.this) != null) {
                                            getBillingClient(SendPhraseFragment.this).acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                                @Override
                                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                                                }
                                            });
                                        }

                                        // The response must carry user_credits as a number; an
                                        // absent value leaves an empty string that
                                        // Integer.parseInt rejects.
                                        String userCreds = "";

                                        if (response.get("user_credits") != null) {
                                            userCreds = response.get("user_credits").getAsString();
                                        }
                                        // update profile
                                        Profile profile = configManager.getProfile();
                                        profile.setUserCredits(userCreds);
                                        configManager.saveProfile(profile);
                                        userCredits = Integer.parseInt(userCreds);

                                        // For purchases restored in onBillingSetupFinished before
                                        // any purchaseSku call, pendingSku is null, so this
                                        // comparison is false and the subscription branch runs.
                                        if ("bbpackphrase".equalsIgnoreCase(getPendingSku(SendPhraseFragment.this))) {
                                            sendPhrase(true);
                                            eventBus.post(new ScrollEvent());

                                        } else {
                                            // After a subscription the non-VIP prompt is hidden
                                            // and the profile refreshed; if the sent screen is
                                            // showing, this dialog closes and a success dialog
                                            // opens.
                                            nonVipLayout.setVisibility(View.GONE);
                                            refreshProfile(SendPhraseFragment.this);
                                            if (showQuestionSentLayout.getVisibility() ==View.VISIBLE) {
                                                dismiss();

                                                Bundle bundle = new Bundle();
                                                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "SUCCESS_SUBSCRIPTION", getResources().getString(R.string.SUCCESS_SUBSCRIPTION)));
                                                bundle.putString("dialogAction", "dismissAction");
                                                bundle.putBoolean("dialogHideNegativeButton", true);
                                                GenericDialogFragment dialogFragment = new GenericDialogFragment();
                                                dialogFragment.setArguments(bundle);
                                                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                                    dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                                                }
                                            }


                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Server failures reach the presenter, end the progress state
                                    // and show a toast.
                                    presenter.accept(throwable);

                                    eventBus.post(new ScrollEvent());
                                    Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(sessionManager, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();

                                }
                            });
                    disposables.add(disposable);
                }
            });
        }
    }
    }

  /**
   * Static accessors and forwarders that reach this fragment's fields and methods from its inner
   * callbacks and from other callers.
   */
  public static BillingClient getBillingClient(SendPhraseFragment sendPhraseFragment) {
    return sendPhraseFragment.billingClient;
  }

  public static String getPendingSku(SendPhraseFragment sendPhraseFragment) {
    return sendPhraseFragment.pendingSku;
  }

  public static void refreshProfile(SendPhraseFragment sendPhraseFragment) {
      sendPhraseFragment.fetchProfile();
  }

    public static int getUserCredits(SendPhraseFragment sendPhraseFragment) {
        return sendPhraseFragment.userCredits;
    }

    /**
     * Stores the given credits on the fragment and returns the same value.
     */
    public static int setUserCredits(SendPhraseFragment sendPhraseFragment, int userCredits) {
         sendPhraseFragment.userCredits = userCredits;
         return userCredits;
    }

    public static void openFragmentStatic(SendPhraseFragment sendPhraseFragment, Fragment fragment) {
        sendPhraseFragment.openFragmentDefault(fragment);
    }

public static void refreshUserPhrases(SendPhraseFragment sendPhraseFragment) {
    sendPhraseFragment.fetchUserPhrases();
}

    public static int getCostPerPhrase(SendPhraseFragment sendPhraseFragment) {
        return sendPhraseFragment.costPerPhrase;
    }

public static void startPolling(SendPhraseFragment sendPhraseFragment, String purchase) {
    sendPhraseFragment.schedulePolling(purchase);
}
public static void pollMbwayStatus(SendPhraseFragment sendPhraseFragment, String purchase) {
    sendPhraseFragment.requestMbwayStatus(purchase);
}
public static void sendPhraseStatic(SendPhraseFragment sendPhraseFragment, boolean hasBoughtFreePhrases) {
    sendPhraseFragment.sendPhrase(hasBoughtFreePhrases);
}

    /**
     * Stores the free-phrase flag on the fragment and returns the same value.
     */
    public static boolean setFreePhrase(SendPhraseFragment sendPhraseFragment, boolean freePhrase) {
        sendPhraseFragment.hasFreePhrases = freePhrase;
        return freePhrase;
    }

    public static void applyProfile(SendPhraseFragment sendPhraseFragment, Profile prof) {
   sendPhraseFragment.updateProfileUi(prof);
    }

    public static void handleProfileError(SendPhraseFragment sendPhraseFragment, Throwable throwable) {
        sendPhraseFragment.handleError(throwable);
    }

    public static void handlePurchase(SendPhraseFragment sendPhraseFragment, Purchase purchase, boolean isWaiting) {
        sendPhraseFragment.consumePurchase(purchase, isWaiting);
    }


}
