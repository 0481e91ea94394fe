/*
 * Robolectric tests for the premium feed screen, each signing in through HomeFragmentTest.home and
 * opening the screen from the premium row's see-all link on the home list. A VIP gets the premium
 * posts and their category filters. Opening a post and coming back keeps the list as it was.
 * Scrolling loads every page without repeating posts. Anyone else is offered the subscription
 * instead. A filter with no type can be picked. The tests share no state: JUnit makes a new test
 * instance, and so a new harness, for each test method.
 */
package pt.iol.bigbrother.ui.feed.fragments;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.feed.FeedFilter;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.feed.adapters.FeedAdapter;
import pt.iol.bigbrother.ui.home.adapters.HomeAdapter;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class FeedPremiumFragmentTest {
    /**
     * JUnit creates this class anew for each test, so posts one test adds to the backend never
     * show up in another.
     */
    @Rule public AppHarness app = new AppHarness();

    // Job F2: a VIP's exclusive feed lists the premium posts and filters them by category.
    @Test
    public void vipSeesExclusiveFeedFilteredByCategory() {
        // home(...) returns only once the home list holds the feed_last section, so the premium
        // row below is already loaded.
        HomeFragment home = HomeFragmentTest.home(app, "vip@mail.test", "vip12345");
        // The predicate accepts any holder, so the first premium row found is the one whose
        // see-all link is tapped.
        app.row(home.homeList, HomeAdapter.FeedPremiumViewHolder.class, h -> true).feedSeeAll.performClick();
        // shown gives back the fragment of this class placed in the logged-in content frame. Every
        // later check reads that instance's adapters.
        FeedPremiumFragment premium = app.shown(home.getActivity(), R.id.loggedContentFrame, FeedPremiumFragment.class);
        // The titles must match exactly and in this order, so an extra, missing or reordered post
        // fails the wait.
        app.await(() -> FeedFragmentTest.titles(premium.feedAdapter).equals(List.of("Exclusivo: conversa na cozinha", "Diário da Marta")));
        List<String> types = new ArrayList<>();
        for (FeedFilter f : premium.feedFilterAdapter.filters) types.add(f.getType());
        // The filter adapter must hold the all-premium entry first, then the two categories, in
        // the backend's order.
        assertEquals(List.of("all_premium", "timeline_premium_backstage", "timeline_premium_diary"), types);

        // A premium post that has not expired opens, without the share button.
        app.row(premium.feedList, FeedAdapter.FeedViewHolder.class,
                h -> h.feedItemTitle.getText().toString().startsWith("Exclusivo")).feedItemTitle.performClick();
        // Tapping the title opens the post in the same content frame, replacing the premium list.
        FeedPostFragment post = app.shown(home.getActivity(), R.id.loggedContentFrame, FeedPostFragment.class);
        // The share button is checked only after the post and its comments have loaded, so it is
        // read in its final state.
        app.await(() -> post.post != null && post.post.getComments() != null);
        assertEquals(View.GONE, post.feedViewHolder.feedItemShare.getVisibility());
        post.postBackButton.performClick();
        app.shown(home.getActivity(), R.id.loggedContentFrame, FeedPremiumFragment.class);
        // After going back, the list must still hold 2 posts and 3 filters. Reloading on return
        // must not append a second copy.
        app.await(() -> FeedFragmentTest.titles(premium.feedAdapter).size() == 2 && premium.feedFilterAdapter.filters.size() == 3);

        // The filter row is found by its id and visible title rather than by position, so the test
        // does not depend on the filter order.
        app.view(premium.feedFilter, v -> v.getId() == R.id.filterItem
                && "Diário".equals(((TextView) v.findViewById(R.id.filterTitle)).getText().toString())).performClick();
        // Choosing the diary category must leave only the diary post. The backstage post drops
        // out.
        app.await(() -> FeedFragmentTest.titles(premium.feedAdapter).equals(List.of("Diário da Marta")));
    }

    // Job F2: with 64 exclusive posts, scrolling to the end shows each once, and the empty page after the last keeps the list.
    @Test
    public void scrollingToTheEndShowsEachPostOnceAndKeepsThem() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a person scrolls by touch
        // The backend starts with the 2 premium posts seen in the first test. Adding 62 more gives
        // the 64 the asserts below expect.
        app.backend.addPosts(62, true);
        HomeFragment home = HomeFragmentTest.home(app, "vip@mail.test", "vip12345");
        app.row(home.homeList, HomeAdapter.FeedPremiumViewHolder.class, h -> true).feedSeeAll.performClick();
        FeedPremiumFragment premium = app.shown(home.getActivity(), R.id.loggedContentFrame, FeedPremiumFragment.class);
        // scrollToEnd keeps scrolling while the fragment's loadingMore flag shows a page in
        // flight. It returns every title the adapter ends with.
        List<String> titles = FeedFragmentTest.scrollToEnd(app, premium.feedList, premium.feedAdapter, () -> premium.loadingMore);
        assertEquals(64, titles.size());
        // A set of the same titles also having 64 members means no post appears twice across the
        // pages.
        assertEquals(64, new HashSet<>(titles).size());
    }

    // The exclusive feed is for VIPs only: anyone else is offered the subscription.
    @Test
    public void nonVipIsOfferedTheSubscription() {
        HomeFragment home = HomeFragmentTest.home(app, "ana@mail.test", "ana12345");
        app.row(home.homeList, HomeAdapter.FeedPremiumViewHolder.class, h -> true).feedSeeAll.performClick();
        // The offer is a generic dialog under the dialogFragment tag rather than the premium
        // screen. Its action sends the user to the store.
        GenericDialogFragment offer = app.shown(home.getActivity(), "dialogFragment", GenericDialogFragment.class);
        assertEquals("goToStore", offer.dialogAction);
    }

    // Job F2: a category without a type can be chosen, and the categories reloaded after it.
    @Test
    public void categoryWithoutTypeCanBeChosen() {
        HomeFragment home = HomeFragmentTest.home(app, "vip@mail.test", "vip12345");
        app.row(home.homeList, HomeAdapter.FeedPremiumViewHolder.class, h -> true).feedSeeAll.performClick();
        FeedPremiumFragment premium = app.shown(home.getActivity(), R.id.loggedContentFrame, FeedPremiumFragment.class);
        // The fragment's own filters must be loaded before the manual selection, or the later
        // reload would race the real one.
        app.await(() -> premium.feedFilterAdapter.filters.size() == 3);
        // selectFilter is called directly with a filter whose type is null, which no tap on the
        // real list can produce.
        premium.selectFilter(new FeedFilter(null, "Sem tipo", false));
        // An empty reload follows the selection. Each filter left in the adapter must then be
        // inactive.
        premium.onFiltersLoaded(new ArrayList<>());
        for (FeedFilter f : premium.feedFilterAdapter.filters) assertFalse(f.isActive());
    }
}
