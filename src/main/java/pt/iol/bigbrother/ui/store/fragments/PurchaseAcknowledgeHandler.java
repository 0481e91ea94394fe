/*
 * Finishes a purchase once the server has accepted its receipt. It takes the server's JSON reply,
 * acknowledges the purchase token with Play Billing, stores the returned credit balance in the
 * saved profile and, for purchases the user has just made, shows a success dialog. Everything it
 * needs comes through the PurchaseConsumeListener that created it: the purchase, the showDialogs
 * flag and the StoreFragment with its billing client, profile manager, settings and event bus.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import app.events.ScrollEvent;
import app.util.TokenUtils;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

public class PurchaseAcknowledgeHandler implements Consumer<JsonObject> {

    public final PurchaseConsumeListener consumeListener;

    public PurchaseAcknowledgeHandler(PurchaseConsumeListener purchaseConsumeListener) {
        this.consumeListener = purchaseConsumeListener;
    }

    @Override
    public void accept(JsonObject jsonObject) {
        // Nothing runs once the fragment is detached, so a late server reply neither acknowledges
        // the purchase nor updates the profile.
        if(consumeListener.fragment.isAdded() ) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(consumeListener.purchase.getPurchaseToken())
                            .build();

            // Acknowledgement is skipped when billingClient was never built; Play's reply goes to
            // AcknowledgeResponseListener.
            if(consumeListener.fragment.billingClient != null)
                consumeListener.fragment.billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgeResponseListener(this));

            String userCreditsString = "";
            // A reply without "user_credits" stores an empty string as the balance, while a reply
            // such as {"user_credits": "1500"} stores "1500".
            if(jsonObject.get("user_credits") != null) userCreditsString = jsonObject.get("user_credits").getAsString();

            Profile profile = consumeListener.fragment.profileManager.getProfile();
            profile.setUserCredits(userCreditsString);
            consumeListener.fragment.profileManager.saveProfile(profile);

            // showDialogs is tested first, so purchases re-processed at billing setup (passed
            // false) never read selectedSku. For a "bbtvsubscriptionmonthly" purchase, the
            // subscription text replaces the coins text.
            if (consumeListener.showDialogs) {
                String successTitle = TokenUtils.getTokenOrDefault(consumeListener.fragment.settingsProvider, "STORE_SUCCESS_COINS_ANDROID", consumeListener.fragment.getResources().getString(R.string.STORE_SUCCESS_COINS_ANDROID));
                if(consumeListener.fragment.selectedSku.equals("bbtvsubscriptionmonthly"))
                    successTitle = TokenUtils.getTokenOrDefault(consumeListener.fragment.settingsProvider, "STORE_SUCCESS_SUBSCRIPTION", consumeListener.fragment.getResources().getString(R.string.STORE_SUCCESS_SUBSCRIPTION));

                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(consumeListener.fragment.settingsProvider, "STORE", consumeListener.fragment.getResources().getString(R.string.STORE)));
                bundle.putString("dialogText", successTitle);
                bundle.putString("dialogAction", "storeMainConfirm");
                bundle.putBoolean("dialogHideNegativeButton", true);

                GenericDialogFragment mDialogFragment = new GenericDialogFragment();
                mDialogFragment.setArguments(bundle);
                if (consumeListener.fragment.getActivity() != null && consumeListener.fragment.getActivity().getSupportFragmentManager() != null) {
                    mDialogFragment.show(consumeListener.fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            }

            // Posted on every reply that arrives while the fragment is attached, whether or not a
            // dialog was shown; the error handler posts the same event.
            consumeListener.fragment.eventBus.post(new ScrollEvent());
        }
    }
}
