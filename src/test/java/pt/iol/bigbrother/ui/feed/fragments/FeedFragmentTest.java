package pt.iol.bigbrother.ui.feed.fragments;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        popular.backButton.performClick();
        HomeFragment back = app.shown(home.getActivity(), R.id.loggedContentFrame, HomeFragment.class);
        app.await(() -> back.adapter.getCount() > 10);
        FeedFragment latest = seeAll(app, back, R.string.FEED_LAST);
        app.await(() -> titles(latest.adapter).equals(List.of("A gala de domingo", "Prova semanal", "Nomeações", "Manhã na casa")));
    }
}
