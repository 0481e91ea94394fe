/*
 * Robolectric tests for the home screen. Its static home helper signs a user in, starts
 * MainActivity and waits for the backend's sections; FeedPremiumFragmentTest reuses it. The tests
 * check the section types, the premium countdown and the tab bar round trip. They also cover the
 * live button for VIP and non-VIP users, the offline refresh, and tiles and deep links opening
 * their screens. The last two check how a featured list is turned into sections and when a
 * preloaded interstitial ad is shown.
 */
package pt.iol.bigbrother.ui.home.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.home.HomeItem;
import pt.iol.bigbrother.ui.InterstitialLoadCallback;
import pt.iol.bigbrother.ui.JWPlayerActivity;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.community.fragments.CommunitiesFragment;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantsFragment;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;
import pt.iol.bigbrother.ui.profile.fragments.ProfileFragment;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksPollDetailFragment;
import pt.iol.bigbrother.core.api.model.home.HomeModel;
import pt.iol.bigbrother.ui.home.adapters.HomeAdapter;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** Logs the user in, starts the main screen and waits for the home sections from the backend. */
    public static HomeFragment home(AppHarness app, String user, String password) {
        // The session must exist before startMain, so the main screen opens already signed in.
        app.login(user, password);
        MainActivity main = app.startMain();
        HomeFragment home = app.shown(main, R.id.loggedContentFrame, HomeFragment.class);
        // feed_last serves as the marker that the backend's sections have reached the adapter.
        // Callers rely on the adapter being filled on return.
        app.await(() -> types(home).contains("feed_last"));
        return home;
    }

    /**
     * Gathers each adapter item's type in list order, duplicates included. Tests then assert on
     * which sections exist.
     */
    private static List<String> types(HomeFragment home) {
        List<String> types = new ArrayList<>();
        for (HomeItem item : home.adapter.items) types.add(item.getItemType());
        return types;
    }

    // Jobs M1 and M2: the home sections come from api/v1/home/home and the tab bar switches screens.
    @Test
    public void homeShowsItsSectionsAndTheTabBarSwitchesScreens() {
        HomeFragment home = home(app, "ana@mail.test", "ana12345");
        // containsAll ignores order and extra sections, so only the presence of each named type is
        // checked.
        assertTrue(types(home).containsAll(List.of("featured", "show", "feed_premium", "poll", "contestant_nominated", "contestant", "feed_popular")));
        // The premium strip counts down to the post's expiry, 20 hours after the backend started.
        TextView left = (TextView) app.view(home.getView(), v -> v.getId() == R.id.postTimerRemaining && v.isShown());
        // The pattern accepts 19:50:00 through 20:00:59, such as 19:58:07, and rejects 19:49:59.
        // The countdown must read within about ten minutes of the full 20 hours. The first
        // argument is the failure message, so a wrong reading shows the actual text.
        assertTrue(left.getText().toString(), left.getText().toString().matches("(19:5\\d|20:00):\\d\\d"));

        MainActivity main = (MainActivity) home.getActivity();
        // The two arrays are read in pairs: tab i must show screens[i]. Ending on the home tab
        // proves the bar also leads back.
        int[] tabs = {R.id.tabContestantsButton, R.id.tabCommunitiesButton, R.id.tabStoreButton, R.id.tabProfileButton, R.id.tabHomeButton};
        Class<?>[] screens = {ContestantsFragment.class, CommunitiesFragment.class, StoreFragment.class, ProfileFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Each tap goes through the fragment currently in the frame, because every screen's
            // view carries its own tab bar.
            main.getSupportFragmentManager().findFragmentById(R.id.loggedContentFrame).getView().findViewById(tabs[i]).performClick();
            // asSubclass turns the array's Class<?> into the Fragment class type that shown
            // requires. A non-fragment entry would throw here.
            app.shown(main, R.id.loggedContentFrame, screens[i].asSubclass(androidx.fragment.app.Fragment.class));
        }
    }

    // Job M1: the live/VIP button plays the stream for a subscriber and offers VIP to anyone else.
    @Test
    public void vipButtonPlaysTheStreamOnlyForSubscribers() {
        HomeFragment home = home(app, "ana@mail.test", "ana12345");
        home.tviRealityButton.performClick();
        GenericDialogFragment offer = app.shown(home.getActivity(), "dialogFragment", GenericDialogFragment.class);
        // A non-subscriber gets the generic dialog whose action points to the subscription info,
        // not the player.
        assertEquals("featuredGetSubInfo", offer.dialogAction);

        // The same test signs in again as a VIP. home(...) starts a new main screen for that
        // session.
        HomeFragment vipHome = home(app, "vip@mail.test", "vip12345");
        vipHome.tviRealityButton.performClick();
        // peekNextStartedActivity waits without consuming the intent. getNextStartedActivity then
        // takes it off the queue.
        app.await(() -> shadowOf(app.app).peekNextStartedActivity().getComponent() != null);
        Intent player = shadowOf(app.app).getNextStartedActivity();
        assertEquals(JWPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The stream address is built on the backend's base URL, so it follows whatever port the
        // test backend runs on.
        assertEquals(app.backend.baseUrl() + "media/stream.m3u8", player.getStringExtra("video_url"));
    }

    // Job M2: a pull to refresh that fails offline shows the network dialog and stops the spinner.
    @Test
    public void refreshOfflineShowsNetworkDialogAndStopsSpinner() {
        HomeFragment home = home(app, "ana@mail.test", "ana12345");
        // Stopping the backend makes the request fail. Clearing the active network makes the app
        // see the device as offline.
        app.backend.stop();
        shadowOf(app.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The refresh is started directly rather than through a swipe gesture.
        home.refreshHome();
        app.shown(home.getActivity(), "noNetworkDialogFragment", GenericDialogFragment.class);
        // The spinner must stop even though the refresh failed, or it would stay on over the
        // dialog.
        app.await(() -> !home.homeListRefresh.isRefreshing());
    }

    // Job M3: featured tiles and in-app links open their screens.
    @Test
    public void featuredTilesAndInAppLinksOpenTheirScreens() {
        HomeFragment home = home(app, "ana@mail.test", "ana12345");
        MainActivity main = (MainActivity) home.getActivity();
        // The tile is found by its view tag, so the match does not depend on where the tile sits
        // in the carousel.
        app.view(home.getView(), v -> "contestants".equals(v.getTag())).performClick();
        app.shown(main, R.id.loggedContentFrame, ContestantsFragment.class);
        // Popping the back stack brings home back. shown is read again because the instance in the
        // frame may be a new one.
        main.getSupportFragmentManager().popBackStack();
        HomeFragment back = app.shown(main, R.id.loggedContentFrame, HomeFragment.class);

        back.handleDeepLink("polls");
        app.shown(main, R.id.loggedContentFrame, TasksFragment.class);
        main.getSupportFragmentManager().popBackStack();
        back = app.shown(main, R.id.loggedContentFrame, HomeFragment.class);

        // The link names option c3, yet the poll detail must get option id o3. The argument is
        // therefore not the link's suffix copied as it stands.
        back.handleDeepLink("vote_poll1_option_c3");
        TasksPollDetailFragment vote = app.shown(main, "dialogFragment", TasksPollDetailFragment.class);
        assertEquals("o3", vote.getArguments().getString("optionId"));

        // A post link opens the post screen with the id taken from the path after post/.
        back.handleDeepLink("post/p2");
        FeedPostFragment post = app.shown(main, R.id.loggedContentFrame, FeedPostFragment.class);
        assertEquals("p2", post.postId);
    }

    // Job M2: a featured entry without an action is kept as a tile, next to a highlight.
    @Test
    public void featuredEntryWithoutActionIsShown() {
        HomeFragment home = home(app, "ana@mail.test", "ana12345");
        // The JSON holds two featured entries, one with no action and one with a store action.
        // populateHomeItems runs on it directly, skipping the network.
        home.populateHomeItems(home.gson.fromJson("{\"featured\":[{\"id\":\"f9\",\"title\":\"Sem ação\",\"image\":\"\"},"
                + "{\"id\":\"f4\",\"title\":\"Compra créditos\",\"image\":\"\",\"action\":\"store_credits\"}]}", HomeModel.class));
        // The adapter is told of the change by hand, since populateHomeItems was called outside
        // the fragment's own load path.
        home.adapter.notifyDataSetChanged();
        assertTrue(types(home).contains("highlight"));
        // The carousel holds exactly 1 tile and a highlight section exists, so the two entries end
        // up as one tile plus one highlight.
        assertEquals(1, app.row(home.homeList, HomeAdapter.FeaturedViewHolder.class, h -> true).featuredRecyclerView.getAdapter().getItemCount());
    }

    // Job M2: an interstitial preloaded after the last one was dismissed waits, and shows when home opens again.
    @Test
    public void preloadedInterstitialShowsWhenHomeOpensAgain() {
        HomeFragment home = home(app, "ana@mail.test", "ana12345");
        MainActivity main = (MainActivity) home.getActivity();
        // commit writes the consent synchronously, so it is stored before the ad callback below
        // runs.
        PreferenceManager.getDefaultSharedPreferences(app.app).edit().putBoolean("consent", true).commit();
        // A one-element array works as a counter the anonymous ad can change, since it may only
        // capture effectively final locals.
        int[] shown = {0};
        // The stub ad ignores the full-screen callback and only counts calls to show.
        new InterstitialLoadCallback(main, false, "unit").onAdLoaded(new InterstitialAd() {
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { }
            @Override public void show(Activity activity) { shown[0]++; }
        });
        // A freshly loaded ad must not be shown at once. It is held until home is opened again.
        assertEquals(0, shown[0]);
        // Leaving home for the contestants tab and then tapping home there is the reopening that
        // must show the held ad.
        home.getView().findViewById(R.id.tabContestantsButton).performClick();
        app.shown(main, R.id.loggedContentFrame, ContestantsFragment.class).getView().findViewById(R.id.tabHomeButton).performClick();
        app.shown(main, R.id.loggedContentFrame, HomeFragment.class);
        // The ad is shown exactly once on the return to home.
        assertEquals(1, shown[0]);
    }
}
