/*
 * Checks one contestant's screen, reached by tapping the first nominated contestant through the
 * contestants test helper. It covers the feed titles, the name, the follow toggle and the chat
 * link, and how the feed adapter sizes a media pager when a row is reused. The joana helper waits
 * for both posts and for the refresh to end, so later reads see a settled list.
 */
package pt.iol.bigbrother.ui.contestant.fragments;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.ui.contestant.adapters.ContestantFeedAdapter;
import pt.iol.bigbrother.ui.community.fragments.CommunityFragment;

@RunWith(RobolectricTestRunner.class)
public class ContestantFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    // Job C2: a contestant shows their posts, can be liked and unliked, and opens their chat.
    @Test
    public void contestantPostsLikeAndChat() {
        ContestantsFragment list = ContestantsFragmentTest.contestants(app);
        ContestantFragment joana = joana(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < joana.feedAdapter.getCount(); i++) titles.add(joana.feedAdapter.getFeedPost(i).getTitle());
        assertEquals(List.of("A gala de domingo", "Manhã na casa"), titles);
        assertEquals("Joana", joana.contestantName.getText().toString());

        // The like is toggled twice, each time awaiting the backend state. The followers text is
        // read after the first tap, once the like is recorded.
        joana.headerView.findViewById(R.id.contestantLikes).performClick();
        app.await(() -> app.backend.likes("ana@mail.test", "contestant", "c1"));
        assertEquals("121", joana.followersCount.getText().toString());
        joana.headerView.findViewById(R.id.contestantLikes).performClick();
        app.await(() -> !app.backend.likes("ana@mail.test", "contestant", "c1"));

        joana.headerView.findViewById(R.id.contestantChat).performClick();
        CommunityFragment chat = app.shown(list.getActivity(), R.id.loggedContentFrame, CommunityFragment.class);
        // The chat button opens the community tied to this contestant, passed as the communityId
        // argument.
        assertEquals("k-c1", chat.getArguments().getString("communityId"));
    }

    // A row last used for a text post (no media, pager collapsed) shows a later media post's gallery.
    @Test
    public void reusedRowGivesMediaPostItsGallery() {
        ContestantFragment joana = joana(ContestantsFragmentTest.contestants(app));
        // The text-only post is appended after the two loaded ones, at index 2. Built with no
        // convertView, its row has the pager collapsed to height 0.
        joana.feedAdapter.addPosts(List.of(new Gson().fromJson("{\"id\": \"t1\", \"title\": \"Só texto\"}", FeedPost.class)));
        View row = joana.feedAdapter.getView(2, null, joana.contestantFeedList);
        ViewPager pager = ((ContestantFeedAdapter.ViewHolder) row.getTag()).pagerContainer.getViewPager();
        assertEquals(0, pager.getLayoutParams().height);
        // Passing that row back for post 0 reuses it, and the pager read earlier is checked again.
        // The check holds only if the adapter keeps the row's holder and resizes its pager to 240
        // dp, converted with dpToPx.
        joana.feedAdapter.getView(0, row, joana.contestantFeedList);
        assertEquals(joana.dpToPx(240f), pager.getLayoutParams().height);
    }

    private ContestantFragment joana(ContestantsFragment list) {
        list.nominatedContestantsLeft.getChildAt(0).performClick();
        ContestantFragment joana = app.shown(list.getActivity(), R.id.loggedContentFrame, ContestantFragment.class);
        app.await(() -> joana.feedAdapter.getCount() == 2 && !joana.contestantFeedRefresh.isRefreshing());
        return joana;
    }
}
