package pt.iol.bigbrother.push;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {
    @Rule public AppHarness app = new AppHarness();

    private MainActivity main() {
        return (MainActivity) HomeFragmentTest.home(app, "ana@mail.test", "ana12345").getActivity();
    }

    // Job M4: a push received while the app is open shows its dialog, and OK opens the pushed post.
    @Test
    public void pushShowsDialogThatOpensThePost() throws Exception {
        MainActivity main = main();
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "Nova publicação");
        bundle.putString("type", "PN_FEED");
        bundle.putString("data", "{\"id\":\"p2\"}");
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        // The SDK calls onMessageReceived on a background thread.
        Thread sdk = new Thread(() -> service.onMessageReceived(new RemoteMessage(bundle)));
        sdk.start();
        sdk.join();

        GenericDialogFragment dialog = app.shown(main, "dialogFragment", GenericDialogFragment.class);
        app.await(() -> dialog.descriptionView != null);
        assertEquals("Nova publicação", dialog.descriptionView.getText().toString());
        dialog.positiveButton.performClick();
        FeedPostFragment post = app.shown(main, R.id.loggedContentFrame, FeedPostFragment.class);
        assertEquals("p2", post.postId);
    }

    // Job M4: a live TV push opened from the tray offers VIP to a non-subscriber.
    @Test
    public void liveTvPushOffersVipToNonSubscribers() {
        app.login("ana@mail.test", "ana12345");
        Intent tray = new Intent(app.app, MainActivity.class).putExtra("type", "PN_LIVE_TV");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tray).setup().get();
        GenericDialogFragment offer = app.shown(main, "dialogFragment", GenericDialogFragment.class);
        assertEquals("featuredGetSubInfo", offer.dialogAction);
    }

    // Job M4: the token the SDK hands to onNewToken is the one MainActivity registers with the backend.
    @Test
    public void newTokenIsRegisteredWithTheBackend() {
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");
        main();
        app.await(() -> "fcm-token-1".equals(app.backend.pushTokenOf("ana@mail.test", "android")));
    }
}
