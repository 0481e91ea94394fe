/*
 * Starts InitActivity under chosen backend settings or with no connectivity, then waits for the
 * shared dialog that follows. Each test checks the dialog's title against a string resource or a
 * server text, presses its positive button where needed and inspects the intent that results. The
 * dialog helper matches on the dialog's action as well as its tag, because every dialog here uses
 * the same fragment tag.
 */
package pt.iol.bigbrother.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.auth.fragments.AuthFragment;
import pt.iol.bigbrother.ui.auth.fragments.AuthLoginFragment;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

/** Job A8 (settings, remote texts, version gate) and the offline dialog of A7, on the auth host. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Waits until the fragment tagged "dialogFragment" is a GenericDialogFragment with the
     * expected dialogAction; a dialog of another kind under the same tag does not end the wait.
     */
    private GenericDialogFragment dialog(InitActivity activity, String action) {
        app.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialogFragment") instanceof GenericDialogFragment
                && action.equals(((GenericDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment")).dialogAction));
        return (GenericDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
    }

    // A8: a newer required version opens the store page; the server's texts replace the bundled ones.
    @Test
    public void requiredUpdateOpensStoreAndServerTextsShow() {
        // The latest and minimum versions are both 9.1.0, which the test expects to raise the
        // required-update dialog; setting only the latest version, as the next test does, gives
        // the recommended one.
        app.backend.setSetting("android-version", "9.1.0");
        app.backend.setSetting("android-min-version", "9.1.0");
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();

        GenericDialogFragment update = dialog(init, "updateRequired");
        assertEquals(init.getString(R.string.UPDATE_REQUIRED_LABEL), update.titleView.getText().toString());
        update.positiveButton.performClick();
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        // The store link is a market URI that carries the app's package id.
        assertEquals("market://details?id=pt.iol.bigbrother", shadowOf(app.app).getNextStartedActivity().getDataString());

        // Waits for the repository to hold the server's texts, so the login refusal shown below
        // can come from them rather than from the bundled strings.
        app.await(() -> !app.graph().genericRepository.get().getTokens().isEmpty());
        app.shown(init, R.id.initActivityContentFrame, AuthFragment.class).loginButton.performClick();
        // Login is sent with nothing typed, and the refusal title must be the server's text.
        app.shown(init, R.id.initActivityContainer, AuthLoginFragment.class).loginButton.performClick();
        assertEquals("Não foi possível entrar", dialog(init, "dismissAction").titleView.getText().toString());
    }

    // A newer version that is not yet the minimum is only recommended.
    @Test
    public void newerOptionalVersionIsRecommended() {
        app.backend.setSetting("android-version", "9.1.0");
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();

        assertEquals(init.getString(R.string.UPDATE_RECOMMENDED_LABEL), dialog(init, "updateRecommended").titleView.getText().toString());
    }

    // A7 offline: a call that cannot reach the server while there is no network opens the network dialog.
    @Test
    public void offlineShowsNetworkDialog() {
        // Both steps are needed: the server must be unreachable and there must be no active
        // network for the network dialog to appear.
        app.backend.stop();
        shadowOf((ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();

        GenericDialogFragment offline = dialog(init, "wifiSettingsAction");
        assertEquals(init.getString(R.string.NETWORK_UNAVAILABLE), offline.titleView.getText().toString());
        offline.positiveButton.performClick();
        // The positive button opens the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app.app).getNextStartedActivity().getAction());
    }
}
