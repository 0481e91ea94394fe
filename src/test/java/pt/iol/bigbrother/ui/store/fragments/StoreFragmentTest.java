package pt.iol.bigbrother.ui.store.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** A Google Play purchase as the billing library hands it over (the test plays Google Play). */
    static Purchase purchase(String sku, String token) throws Exception {
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"packageName\":\"pt.iol.bigbrother\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"acknowledged\":false}", "signature");
    }

    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    /** Waits for a generic dialog whose argument (e.g. dialogAction, dialogText) has this value. */
    public static GenericDialogFragment dialog(AppHarness app, MainActivity main, String key, String value) {
        java.util.function.Supplier<GenericDialogFragment> find = () -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GenericDialogFragment && value.equals(f.getArguments().getString(key)))
                .map(f -> (GenericDialogFragment) f).findFirst().orElse(null);
        app.await(() -> find.get() != null);
        return find.get();
    }

    StoreFragment openStore(MainActivity main) {
        HomeFragment home = app.shown(main, R.id.loggedContentFrame, HomeFragment.class);
        home.tabStoreButton.performClick();
        return app.shown(main, R.id.loggedContentFrame, StoreFragment.class);
    }

    // S1: the store tab shows the balance; Play stays unpaid (tapping a pack starts no flow); a paid
    // purchase handed to the store's listener is validated by the server and credited.
    @Test
    public void playPurchaseIsValidatedAndCredited() throws Exception {
        app.login("ana@mail.test", "ana12345");
        MainActivity main = app.startMain();
        StoreFragment store = openStore(main);
        app.await(() -> store.storeCreditsText.getText().toString().contains("300"));
        store.storeCreditsGold.performClick();
        // Without Google Play services (as here) the store offers the payment methods first.
        app.shown(main, "dialogFragment", PaymentMethodFragment.class).optionGooglePlay.performClick();
        assertEquals("tvirealitycoinspackgold", store.selectedSku);
        assertNull(store.goldSku);

        app.backend.markPlayPurchasePaid("tok-1");
        store.onPurchasesUpdated(OK, List.of(purchase("tvirealitycoinspackgold", "tok-1")));
        dialog(app, main, "dialogAction", "storeMainConfirm");
        assertEquals("900", app.backend.profileOf("ana@mail.test").get("user_credits").getAsString());
        assertEquals("900", app.graph().userRepository.get().getProfile().getUserCredits());
    }

    // S1: the monthly subscription (country allowed): once paid and validated, the user is VIP.
    @Test
    public void subscriptionPurchaseMakesVip() throws Exception {
        app.login("ana@mail.test", "ana12345");
        MainActivity main = app.startMain();
        StoreFragment store = openStore(main);
        store.storeTv.performClick();
        app.shown(main, "dialogFragment", PaymentMethodFragment.class).optionGooglePlay.performClick();
        assertEquals("bbtvsubscriptionmonthly", store.selectedSku);

        app.backend.markPlayPurchasePaid("tok-4");
        store.onPurchasesUpdated(OK, List.of(purchase("bbtvsubscriptionmonthly", "tok-4")));
        dialog(app, main, "dialogText", main.getString(R.string.STORE_SUCCESS_SUBSCRIPTION));
        assertTrue(app.backend.profileOf("ana@mail.test").get("subscriber").getAsBoolean());
    }

    // S1: a receipt the server refuses (a known pack, but Google Play never paid it) credits nothing and shows the purchase error.
    @Test
    public void refusedReceiptShowsPurchaseError() throws Exception {
        app.login("ana@mail.test", "ana12345");
        MainActivity main = app.startMain();
        StoreFragment store = openStore(main);
        store.storeCreditsBronze.performClick();
        app.shown(main, "dialogFragment", PaymentMethodFragment.class).optionGooglePlay.performClick();

        store.onPurchasesUpdated(OK, List.of(purchase("tvirealitycoinspackbronze", "tok-2")));
        dialog(app, main, "dialogAction", "dialogPurchaseError");
        assertEquals("300", app.backend.profileOf("ana@mail.test").get("user_credits").getAsString());
    }

    // S1: a paid purchase still unacknowledged when the main screen resumes is validated and credited.
    @Test
    public void pendingPurchaseFoundOnResumeIsCredited() throws Exception {
        app.login("ana@mail.test", "ana12345");
        MainActivity main = app.startMain();
        app.backend.markPlayPurchasePaid("tok-3");
        main.consumePurchase(purchase("bbpackvote", "tok-3"));
        app.await(() -> "400".equals(app.graph().userRepository.get().getProfile().getUserCredits()));
        assertEquals("400", app.backend.profileOf("ana@mail.test").get("user_credits").getAsString());
    }

    // S2: pay a pack with MB WAY: the phone check gates sending; the payment starts pending and the
    // pack is credited once the payer confirms it.
    @Test
    public void mbWayPaymentCreditsThePackWhenPaid() {
        app.login("ana@mail.test", "ana12345");
        MainActivity main = app.startMain();
        StoreFragment store = openStore(main);
        store.storeCreditsGold.performClick();
        app.shown(main, "dialogFragment", PaymentMethodFragment.class).optionMBWay.performClick();
        MBWayFragment mbway = app.shown(main, "dialogFragment", MBWayFragment.class);
        mbway.phoneNumber.setText("12345678");
        assertFalse(mbway.positiveButton.hasOnClickListeners());
        mbway.phoneNumber.setText("912345678");
        mbway.positiveButton.performClick();

        dialog(app, main, "dialogText", main.getString(R.string.PAYMENT_METHOD_MBWAY_DESC));
        assertEquals("300", app.backend.profileOf("ana@mail.test").get("user_credits").getAsString());
        app.backend.completeMbWayPurchase(app.backend.lastMbWayPurchaseOf("ana@mail.test"));
        assertEquals("900", app.backend.profileOf("ana@mail.test").get("user_credits").getAsString());
    }
}
