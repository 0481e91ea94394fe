/*
 * Bridges Play's consume callback to the server. When consumption finishes, it posts the
 * purchase's original JSON and signature through videoRepository. The reply goes to
 * PurchaseAcknowledgeHandler or PurchaseErrorHandler, which both read this object's public fields.
 */
package pt.iol.bigbrother.ui.store.fragments;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import io.reactivex.rxjava3.disposables.Disposable;

public class PurchaseConsumeListener implements ConsumeResponseListener {

    public final StoreFragment fragment;
    public final Purchase purchase;
    public final String originalJson;
    public final boolean showDialogs;

    public PurchaseConsumeListener(StoreFragment fragment, Purchase purchase, String originalJson, boolean showDialogs) {
        this.fragment = fragment;
        this.purchase = purchase;
        this.originalJson = originalJson;
        this.showDialogs = showDialogs;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // A purchase without a signature sends an empty string; the resulting subscription is
        // added to the fragment's disposables.
        String signature = purchase.getSignature() != null ? purchase.getSignature() : "";
        Disposable disposable = fragment.videoRepository.postPurchase(originalJson, signature).subscribe(
                new PurchaseAcknowledgeHandler(this),
                new PurchaseErrorHandler(this));

        fragment.disposables.add(disposable);
    }
}
