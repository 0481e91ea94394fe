/*
 * Handles a failed receipt upload. It records the receipt, selected SKU and user id as Crashlytics
 * keys along with the exception, then passes the error to the fragment's handleError and posts a
 * ScrollEvent. For purchases the user has just made, it also shows a purchase-error dialog. Unlike
 * the success path, logging and handleError run even after the fragment is detached.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.functions.Consumer;

import app.events.ScrollEvent;
import app.util.TokenUtils;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

public class PurchaseErrorHandler implements Consumer<Throwable> {

    public final PurchaseConsumeListener consumeListener;

    public PurchaseErrorHandler(PurchaseConsumeListener purchaseConsumeListener) {
        this.consumeListener = purchaseConsumeListener;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        Profile dUser = consumeListener.fragment.profileManager.getProfile();
        crashlytics.setCustomKey("purchase_issue", "StoreFragment");
        // The whole original purchase JSON is stored under the "receipt" key; selectedSku is still
        // null if launchPurchaseFlow has not run yet, as with purchases restored at setup.
        crashlytics.setCustomKey("receipt", consumeListener.originalJson);
        crashlytics.setCustomKey("sku", consumeListener.fragment.selectedSku);

        // A missing profile and an empty id both record "NA" as the user id and as the "user_id"
        // key.
        if (dUser != null && !TextUtils.isEmpty(dUser.getId())) {
            crashlytics.setUserId(dUser.getId());
            crashlytics.setCustomKey("user_id", dUser.getId());
        } else {
            crashlytics.setUserId("NA");
            crashlytics.setCustomKey("user_id", "NA");
        }

        crashlytics.log("StoreFragment purchase request");
        crashlytics.recordException(throwable);

        consumeListener.fragment.handleError(throwable);
        consumeListener.fragment.eventBus.post(new ScrollEvent());
        // The dialog needs showDialogs, an attached fragment and an activity; otherwise only the
        // logging, handleError and ScrollEvent above happen. The error text token is formatted
        // with one extra argument.
        if (consumeListener.showDialogs && consumeListener.fragment.isAdded() && consumeListener.fragment.getActivity() != null && consumeListener.fragment.getActivity().getSupportFragmentManager() != null) {

            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(consumeListener.fragment.settingsProvider, "GENERIC_ERROR_TITLE", consumeListener.fragment.getResources().getString(R.string.GENERIC_ERROR_TITLE)));
            bundle.putString("dialogText", TokenUtils.formatTokenOrDefault(consumeListener.fragment.settingsProvider, "STORE_PURCHASE_ERROR", consumeListener.fragment.getResources().getString(R.string.STORE_PURCHASE_ERROR), "support@helpdesk.example"));
            bundle.putString("dialogAction", "dialogPurchaseError");
            bundle.putBoolean("dialogHideNegativeButton", true);

            GenericDialogFragment mDialogFragment = new GenericDialogFragment();
            mDialogFragment.setArguments(bundle);
            mDialogFragment.show(consumeListener.fragment.getActivity().getSupportFragmentManager(), "dialogFragment");
        }
    }
}
