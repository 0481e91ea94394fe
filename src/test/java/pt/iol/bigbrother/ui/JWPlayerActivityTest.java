/*
 * Exercises JWPlayerActivity in two ways. In some tests it opens from the main screen after a
 * logged-in user taps something. In others it is built straight from an intent that carries the
 * extras "video_url" and, for live streams, "is_stream". The signing token is shared through the
 * "BIGBROTHER" preferences: "videowmstk" holds the token and "videowmsts" holds when it was
 * stored. Tests preset or read these to check renewal and reuse. Played addresses are read from
 * the first playlist item of the player's config. Tests then check that the address is the base
 * address with the token appended as wmsAuthSign.
 */
package pt.iol.bigbrother.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.chartbeat.androidsdk.Tracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.player.event.m0;
import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class JWPlayerActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Set by home so that later steps can find dialogs and fragments on the same main activity.
     */
    ActivityController<MainActivity> main;

    /**
     * Logs in and starts the main screen, then returns its HomeFragment with the queue of started
     * activities emptied.
     */
    HomeFragment home(String user, String password) {
        app.login(user, password);
        main = app.start(MainActivity.class, null);
        HomeFragment home = app.shown(main.get(), R.id.loggedContentFrame, HomeFragment.class);
        // Clearing here lets player() treat the next started activity as the player.
        shadowOf(app.app).clearNextStartedActivities();  // the notification permission request
        return home;
    }

    /** The player screen the app asked for, opened over the main screen as Android does. */
    JWPlayerActivity player() {
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        // launchNext opens the queued intent as the given activity class.
        return app.launchNext(JWPlayerActivity.class);
    }

    static String file(JWPlayerActivity player) {
        // Returns "" while the player has no config yet, so an await on a non-empty file can poll
        // safely before the first load.
        return player.player.getConfig() == null ? "" : player.player.getConfig().getPlaylist().get(0).getFile();
    }

    static String storedToken(JWPlayerActivity player) {
        // Returns "" when no token has been stored yet.
        return player.getSharedPreferences("BIGBROTHER", Context.MODE_PRIVATE).getString("videowmstk", "");
    }

    // V2 + X1: a VIP opens the live TV from the VIP button; the signed stream plays, the view and the screen are reported
    @Test
    public void vipWatchesLiveTv() throws Exception {
        home("vip@mail.test", "vip12345").tviRealityButton.performClick();
        JWPlayerActivity player = player();
        assertTrue(player.isStream);

        app.await(() -> player.player.getState() == f.e.h.a.f_2.PLAYING);
        assertFalse(storedToken(player).isEmpty());
        // The expected address is the base address plus the stream path plus "?wmsAuthSign=" plus
        // the token stored in preferences, so the played stream and the stored token must agree.
        assertEquals(app.backend.baseUrl() + "media/stream.m3u8?wmsAuthSign=" + storedToken(player), file(player));

        app.await(() -> app.backend.viewReports().size() == 1);
        // Each view report is a fixed prefix followed by hex; the prefix is cut by its length, 7
        // characters, before decoding.
        String hex = app.backend.viewReports().get(0).substring("A12FFAZ".length());
        // Two hex digits make one byte, so 10 hex characters give a 5-byte array; pair i is read
        // from positions 2i and 2i+1 in base 16.
        byte[] json = new byte[hex.length() / 2];
        for (int i = 0; i < json.length; i++) json[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        // The decoded bytes are read as UTF-8 JSON, and the report must mark the content as a
        // channel.
        assertTrue(new String(json, "UTF-8").contains("\"tipoConteudo\": \"canal\""));

        assertEquals("Stream", Tracker.lastViewId);
        // The screen view the backend records names the RegisterFacebook section.
        app.await(() -> app.backend.screenViews().stream().anyMatch(v -> v.contains("\"section\":\"RegisterFacebook\"")));
    }

    // V2 rule: a plain user gets the become-VIP dialog, not the stream
    @Test
    public void plainUserIsOfferedVip() {
        HomeFragment home = home("ana@mail.test", "ana12345");
        home.tviRealityButton.performClick();
        pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment dialog =
                app.shown(main.get(), "dialogFragment", pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment.class);
        assertEquals("featuredGetSubInfo", dialog.dialogAction);
        // Nothing was started, so the stream never opened for this user.
        assertEquals(null, shadowOf(app.app).peekNextStartedActivity());
    }

    // V3: a post's video opens the player from its gallery; rotation goes fullscreen and back leaves it
    @Test
    public void postVideoPlaysFromGallery() {
        // The deep link "post/p2" opens the post with id p2 on the main screen.
        home("ana@mail.test", "ana12345").handleDeepLink("post/p2");
        FeedPostFragment post = app.shown(main.get(), R.id.loggedContentFrame, FeedPostFragment.class);
        // Waits until the gallery pager has at least one page view; clicking earlier would find no
        // child to click.
        app.await(() -> post.getView() != null && post.getView().findViewById(R.id.pager_view) != null
                && ((ViewPager) post.getView().findViewById(R.id.pager_view)).getChildCount() > 0);
        ((ViewPager) post.getView().findViewById(R.id.pager_view)).getChildAt(0).findViewById(R.id.galleryImage).performClick();
        JWPlayerActivity player = player();
        assertFalse(player.isStream);
        app.await(() -> player.player.getState() == f.e.h.a.f_2.PLAYING);
        assertEquals(app.backend.baseUrl() + "media/clip-p2.mp4?wmsAuthSign=" + storedToken(player), file(player));

        // Copies the current configuration so that only the orientation changes before it is
        // passed to onConfigurationChanged.
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        player.onConfigurationChanged(landscape);
        assertTrue(player.player.c());
        // The back key is expected to undo the state that the rotation set, and onKeyDown is
        // expected to return false.
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(player.player.c());
    }

    // V2 rules: the WMS token is renewed after 20 h and reused before; a player error reloads with it; ads only with consent
    @Test
    public void tokenCacheErrorReloadAndAdConsent() {
        SharedPreferences cache = app.app.getSharedPreferences("BIGBROTHER", Context.MODE_PRIVATE);
        // The stored token is 21 hours old (21 × 3,600,000 = 75,600,000 ms), past the 20-hour
        // limit, so setup must fetch a new one in place of "old".
        cache.edit().putString("videowmstk", "old").putLong("videowmsts", System.currentTimeMillis() - 21 * 3600_000L).commit();
        Intent intent = new Intent(app.app, JWPlayerActivity.class).putExtra("video_url", app.backend.baseUrl() + "media/stream.m3u8").putExtra("is_stream", true);
        JWPlayerActivity player = Robolectric.buildActivity(JWPlayerActivity.class, intent).setup().get();
        app.await(() -> player.player.getState() == f.e.h.a.f_2.PLAYING);
        assertNotEquals("old", storedToken(player));

        // A token stamped now is inside the 20-hour limit, so the reload after the error must
        // reuse "fresh" rather than fetch again.
        cache.edit().putString("videowmstk", "fresh").putLong("videowmsts", System.currentTimeMillis()).commit();
        player.onError(new m0("playback failed"));
        app.await(() -> file(player).endsWith("?wmsAuthSign=fresh"));

        // With no consent stored, the ad schedule is empty; after consent is saved,
        // buildAdConfig(true) schedules one ad, and buildAdConfig(false) schedules none.
        assertTrue(player.buildAdConfig(true).getSchedule().isEmpty());
        PreferenceManager.getDefaultSharedPreferences(app.app).edit().putBoolean("consent", true).commit();
        assertEquals(1, player.buildAdConfig(true).getSchedule().size());
        assertTrue(player.buildAdConfig(false).getSchedule().isEmpty());
    }

    // V2 rule: player errors while offline keep one network dialog open, not one more per error
    @Test
    public void offlineErrorsShowOneNetworkDialog() {
        Intent intent = new Intent(app.app, JWPlayerActivity.class).putExtra("video_url", app.backend.baseUrl() + "media/stream.m3u8").putExtra("is_stream", true);
        JWPlayerActivity player = Robolectric.buildActivity(JWPlayerActivity.class, intent).setup().get();
        // The network is removed only after setup, so the player starts normally and only the
        // later errors happen offline.
        shadowOf(app.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        player.onError(new m0("offline"));
        // Running the main looper commits the first dialog before the second error arrives, so
        // that error must find the dialog already there.
        shadowOf(Looper.getMainLooper()).idle();
        player.onError(new m0("offline"));
        shadowOf(Looper.getMainLooper()).idle();
        // Counts every GenericDialogFragment in the manager; exactly one must remain.
        assertEquals(1, player.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GenericDialogFragment).count());
    }

    // V3 rule: a video address with its own query gets the token as one more parameter
    @Test
    public void tokenJoinsTheAddressQuery() {
        // A token stamped now is reused as it is, which makes the expected address exact.
        app.app.getSharedPreferences("BIGBROTHER", Context.MODE_PRIVATE).edit()
                .putString("videowmstk", "fresh").putLong("videowmsts", System.currentTimeMillis()).commit();
        Intent intent = new Intent(app.app, JWPlayerActivity.class).putExtra("video_url", app.backend.baseUrl() + "media/clip-p2.mp4?q=hd");
        JWPlayerActivity player = Robolectric.buildActivity(JWPlayerActivity.class, intent).setup().get();
        app.await(() -> !file(player).isEmpty());
        // The address already has "?q=hd", so the token is appended with "&" rather than a second
        // "?".
        assertEquals(app.backend.baseUrl() + "media/clip-p2.mp4?q=hd&wmsAuthSign=fresh", file(player));
    }
}
