/*
 * Receives Play Billing's reply to the acknowledgePurchase call made by
 * PurchaseAcknowledgeHandler; it keeps a reference to that handler, and its callback body does
 * nothing with the result.
 */
package pt.iol.bigbrother.ui.store.fragments;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public class AcknowledgeResponseListener implements AcknowledgePurchaseResponseListener {

    public final PurchaseAcknowledgeHandler acknowledgeHandler;

    public AcknowledgeResponseListener(PurchaseAcknowledgeHandler acknowledgeHandler) {
        this.acknowledgeHandler = acknowledgeHandler;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) { }
}
