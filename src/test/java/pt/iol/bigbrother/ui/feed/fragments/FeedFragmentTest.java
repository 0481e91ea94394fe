package pt.iol.bigbrother.ui.feed.fragments;

import static org.junit.Assert.*;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.ui.feed.adapters.FeedAdapter;
import pt.iol.bigbrother.ui.home.adapters.HomeAdapter;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    static List<String> titles(FeedAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (FeedPost post : adapter.posts) if (!post.isAd()) titles.add(post.getTitle());
        return titles;
    }

    /**
     * Once the first page is shown, scrolls to the end and back to the top as a person would, until a page adds no
     * row; returns the titles shown. (At the end the list keeps asking for pages while it lays out.)
     */
    static List<String> scrollToEnd(AppHarness app, ListView list, FeedAdapter adapter, BooleanSupplier loading) {
        app.await(() -> !loading.getAsBoolean() && titles(adapter).size() >= 50);
        for (int shown = -1; shown != adapter.getCount(); ) {
            shown = adapter.getCount();
            list.setSelection(shown);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            list.setSelection(0);
            app.await(() -> !loading.getAsBoolean());
        }
        return titles(adapter);
    }

    /** Taps "see all" on the home feed row with the given title and returns the feed screen. */
    static FeedFragment seeAll(AppHarness app, HomeFragment home, int title) {
        app.row(home.homeList, HomeAdapter.FeedViewHolder.class,
                h -> h.feedTitle.getText().toString().equals(home.getString(title))).feedSeeAll.performClick();
        return app.shown(home.getActivity(), R.id.loggedContentFrame, FeedFragment.class);
    }

    // Job F1: "see all" on the home's popular and latest rows lists those timelines from the backend.
    @Test
    public void seeAllListsPopularAndLatestTimelines() {
        HomeFragment home = HomeFragmentTest.home(app, "ana@mail.test", "ana12345");
        FeedFragment popular = seeAll(app, home, R.string.FEED_POPULAR);
        assertEquals("popular", popular.filter);
        app.await(() -> titles(popular.adapter).equals(List.of("Prova semanal", "A gala de domingo", "Manhã na casa", "Nomeações")));
        // a text post takes no gallery space
        assertEquals(0, app.row(popular.feedList, FeedAdapter.FeedViewHolder.class, h -> h.feedItemTitle.getText().toString()
                .equals("Nomeações")).pagerContainer.getViewPager().getLayoutParams().height);

        popular.backButton.performClick();
        HomeFragment back = app.shown(home.getActivity(), R.id.loggedContentFrame, HomeFragment.class);
        app.await(() -> back.adapter.getCount() > 10);
        FeedFragment latest = seeAll(app, back, R.string.FEED_LAST);
        app.await(() -> titles(latest.adapter).equals(List.of("A gala de domingo", "Prova semanal", "Nomeações", "Manhã na casa")));
    }

    // Job F1: with 64 posts, scrolling the latest and the popular feed to the end shows each post once.
    @Test
    public void scrollingToTheEndShowsEachPostOnce() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a person scrolls by touch
        app.backend.addPosts(60, false);
        HomeFragment home = HomeFragmentTest.home(app, "ana@mail.test", "ana12345");
        FeedFragment latest = seeAll(app, home, R.string.FEED_LAST);
        List<String> titles = scrollToEnd(app, latest.feedList, latest.adapter, () -> latest.loading);
        assertEquals(64, titles.size());
        assertEquals(64, new HashSet<>(titles).size());

        latest.backButton.performClick();
        HomeFragment back = app.shown(home.getActivity(), R.id.loggedContentFrame, HomeFragment.class);
        app.await(() -> back.adapter.getCount() > 10);
        FeedFragment popular = seeAll(app, back, R.string.FEED_POPULAR);
        titles = scrollToEnd(app, popular.feedList, popular.adapter, () -> popular.loading);
        assertEquals(64, titles.size());
        assertEquals(64, new HashSet<>(titles).size());
    }
}
