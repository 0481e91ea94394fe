package pt.iol.bigbrother.ui.contestant.fragments;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.community.fragments.CommunityFragment;

@RunWith(RobolectricTestRunner.class)
public class ContestantFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    // Job C2: a contestant shows their posts, can be liked and unliked, and opens their chat.
    @Test
    public void contestantPostsLikeAndChat() {
        ContestantsFragment list = ContestantsFragmentTest.contestants(app);
        list.nominatedContestantsLeft.getChildAt(0).performClick();
        ContestantFragment joana = app.shown(list.getActivity(), R.id.loggedContentFrame, ContestantFragment.class);
        app.await(() -> joana.feedAdapter.getCount() == 2 && !joana.contestantFeedRefresh.isRefreshing());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < joana.feedAdapter.getCount(); i++) titles.add(joana.feedAdapter.getFeedPost(i).getTitle());
        assertEquals(List.of("A gala de domingo", "Manhã na casa"), titles);
        assertEquals("Joana", joana.contestantName.getText().toString());

        joana.headerView.findViewById(R.id.contestantLikes).performClick();
        app.await(() -> app.backend.likes("ana@mail.test", "contestant", "c1"));
        assertEquals("121", joana.followersCount.getText().toString());
        joana.headerView.findViewById(R.id.contestantLikes).performClick();
        app.await(() -> !app.backend.likes("ana@mail.test", "contestant", "c1"));

        joana.headerView.findViewById(R.id.contestantChat).performClick();
        CommunityFragment chat = app.shown(list.getActivity(), R.id.loggedContentFrame, CommunityFragment.class);
        assertEquals("k-c1", chat.getArguments().getString("communityId"));
    }
}
