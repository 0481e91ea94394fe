/*
 * Robolectric tests for sending a phrase from a home banner. The static main and tapBanner helpers
 * are shared: the video and question tests import them. tapBanner waits for the banner's row,
 * scrolls it to the top and taps its image, which opens the phrase dialog under the dialogFragment
 * tag. write fills in the form and sends it. One test pays with credits, then finds the credits
 * too low and pays by phone. The other uses a VIP's free phrase.
 */
package pt.iol.bigbrother.ui.home.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.home.HomeItem;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;
import pt.iol.bigbrother.ui.store.fragments.PaymentMethodFragment;

@RunWith(RobolectricTestRunner.class)
public class SendPhraseFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** The signed-in main screen. */
    public static MainActivity main(AppHarness app, String user, String password) {
        // Signing in must come first so the main screen starts with a session.
        app.login(user, password);
        return app.startMain();
    }

    /** Scrolls the home list to the banner with this action and taps it. */
    public static void tapBanner(AppHarness app, MainActivity main, String action) {
        HomeFragment home = app.shown(main, R.id.loggedContentFrame, HomeFragment.class);
        // The row is looked up again on every call, because the list can still change as backend
        // data arrives. It yields -1 while no featured item has the action.
        java.util.function.IntSupplier row = () -> {
            for (int i = 0; i < home.adapter.items.size(); i++) {
                HomeItem item = home.adapter.items.get(i);
                if (item.getFeatured() != null && action.equals(item.getFeatured().getAction())) return i;
            }
            return -1;
        };
        app.await(() -> row.getAsInt() >= 0);
        // setSelection only asks the list to scroll. The wait below lets layout catch up before a
        // child is read.
        home.homeList.setSelection(row.getAsInt());
        // Once the banner row is the first visible position and children exist, child 0 is that
        // row. The featured image tapped next belongs to the banner.
        app.await(() -> home.homeList.getFirstVisiblePosition() == row.getAsInt() && home.homeList.getChildCount() > 0);
        home.homeList.getChildAt(0).findViewById(R.id.featuredImage).performClick();
    }

    /**
     * Fills in the message and a fixed location, then taps send. It returns the same fragment so a
     * call can wrap shown.
     */
    SendPhraseFragment write(SendPhraseFragment phrase, String text) {
        phrase.messageText.setText(text);
        phrase.locationText.setText("Lisboa");
        phrase.positiveButton.performClick();
        return phrase;
    }

    // T1: a phrase paid with credits is sent to the TV; the next one, with too few credits left, is
    // paid with MB WAY and sent once the payment is confirmed (status polled).
    @Test
    public void sendsPhraseWithCreditsThenWithMbWay() {
        MainActivity main = main(app, "ana@mail.test", "ana12345");
        tapBanner(app, main, "home_send_phrases");
        SendPhraseFragment phrase = write(app.shown(main, "dialogFragment", SendPhraseFragment.class), "Força Joana!");
        app.await(() -> phrase.showQuestionSentLayout.getVisibility() == View.VISIBLE);
        // The backend balance reads 100 after the first phrase, paid with credits.
        assertEquals("100", app.backend.profileOf("ana@mail.test").get("user_credits").getAsString());
        phrase.showQuestionSentNegativeButton.performClick();
        // The dialog must be gone before the banner is tapped again, so shown finds the new phrase
        // dialog and not the closed one.
        app.await(() -> !phrase.isAdded());

        tapBanner(app, main, "home_send_phrases");
        SendPhraseFragment next = write(app.shown(main, "dialogFragment", SendPhraseFragment.class), "Vai Marta!");
        // With too few credits the send opens the payment method choice, and the phone option is
        // picked.
        app.shown(main, "dialogFragment", PaymentMethodFragment.class).optionMBWay.performClick();
        MBWayFragment mbway = app.shown(main, "dialogFragment", MBWayFragment.class);
        mbway.phoneNumber.setText("912345678");
        mbway.positiveButton.performClick();
        // awaitingMbway turns true once the phone payment was submitted and the fragment waits on
        // its status. Only then is the backend told the purchase went through.
        app.await(() -> next.awaitingMbway);
        app.backend.completeMbWayPurchase(app.backend.lastMbWayPurchaseOf("ana@mail.test"));
        app.await(() -> next.showQuestionSentLayout.getVisibility() == View.VISIBLE);
        // The balance is still 100, so the phone-paid phrase took no credits.
        assertEquals("100", app.backend.profileOf("ana@mail.test").get("user_credits").getAsString());
    }

    // T1: a VIP's weekly free phrase (status from the server) costs no credits.
    @Test
    public void vipSendsFreePhrase() {
        MainActivity main = main(app, "vip@mail.test", "vip12345");
        tapBanner(app, main, "home_send_phrases");
        SendPhraseFragment phrase = app.shown(main, "dialogFragment", SendPhraseFragment.class);
        // The free-phrase status comes from the server. Sending before it arrives would not take
        // the free path.
        app.await(() -> phrase.hasFreePhrases);
        write(phrase, "Olá casa!");
        app.await(() -> phrase.showQuestionSentLayout.getVisibility() == View.VISIBLE);
        // The VIP balance stays at 1000, so the free phrase cost nothing.
        assertEquals("1000", app.backend.profileOf("vip@mail.test").get("user_credits").getAsString());
    }
}
