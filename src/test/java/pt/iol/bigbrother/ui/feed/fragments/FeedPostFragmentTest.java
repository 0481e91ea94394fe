/*
 * Opens posts from the home screen's latest row and checks the post screen: comments, sharing,
 * video playback, VIP-only commenting, and like toggles on posts and comments. open finds the
 * latest row by its title, taps the tile tagged with the post id, and waits until the post, its
 * comments and the comment refresh have settled. Before a second post is opened, the test goes
 * back to home and waits for more than ten rows.
 */
package pt.iol.bigbrother.ui.feed.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.JWPlayerActivity;
import pt.iol.bigbrother.ui.feed.adapters.FeedPostCommentsAdapter;
import pt.iol.bigbrother.ui.home.adapters.HomeAdapter;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class FeedPostFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** Taps the post's tile in the home's latest row and waits for the post with its comments. */
    private FeedPostFragment open(HomeFragment home, String postId) {
        HomeAdapter.FeedViewHolder row = app.row(home.homeList, HomeAdapter.FeedViewHolder.class,
                h -> h.feedTitle.getText().toString().equals(home.getString(R.string.FEED_LAST)));
        app.view(row.feedRecyclerView, v -> postId.equals(v.getTag())).performClick();
        FeedPostFragment post = app.shown(home.getActivity(), R.id.loggedContentFrame, FeedPostFragment.class);
        // post stays null until loaded and its comments until fetched, so both are checked before
        // the refresh flag.
        app.await(() -> post.post != null && post.post.getComments() != null && !post.commentsListRefresh.isRefreshing());
        return post;
    }

    // Job F3: an opened post shows its comments, shares its link and plays its video in the player.
    @Test
    public void postShowsCommentsSharesAndPlaysItsVideo() {
        HomeFragment home = HomeFragmentTest.home(app, "ana@mail.test", "ana12345");
        FeedPostFragment post = open(home, "p1");
        assertEquals("A gala de domingo", post.feedViewHolder.feedItemTitle.getText().toString());
        assertEquals("A Joana merece ficar.", post.commentsAdapter.getItem(0).getComment());
        assertEquals(2, post.commentsAdapter.getCount());
        // The author name is trimmed before comparing, so surrounding whitespace in the shown name
        // is ignored.
        assertEquals("Ana Silva", app.row(post.commentsList, FeedPostCommentsAdapter.ViewHolder.class,
                h -> h.userComment.getText().toString().equals("Que gala!")).commentUserPName.getText().toString().trim());

        post.feedViewHolder.feedItemShare.performClick();
        // The share tap starts a wrapper intent that carries the send intent under EXTRA_INTENT.
        // That intent's text must end with the post's page link, built from the backend base URL.
        Intent share = shadowOf(app.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.backend.baseUrl() + "pages/post/p1"));

        post.postBackButton.performClick();
        HomeFragment back = app.shown(home.getActivity(), R.id.loggedContentFrame, HomeFragment.class);
        app.await(() -> back.adapter.getCount() > 10);
        FeedPostFragment video = open(back, "p2");
        // Tapping the gallery image of the video post must start the player activity with the
        // clip's URL under video_url.
        app.view(video.headerView, v -> v.getId() == R.id.galleryImage).performClick();
        Intent player = shadowOf(app.app).getNextStartedActivity();
        assertEquals(JWPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(app.backend.baseUrl() + "media/clip-p2.mp4", player.getStringExtra("video_url"));
    }

    // Job F4: a VIP's comment is sent, shown first and kept by the backend; others cannot write.
    @Test
    public void onlyVipCanComment() {
        FeedPostFragment plain = open(HomeFragmentTest.home(app, "ana@mail.test", "ana12345"), "p1");
        assertFalse(plain.commentInput.isEnabled());
        assertEquals(View.VISIBLE, plain.communityMessagesOnlyVipLayout.getVisibility());

        // A second home screen is opened for the VIP account in the same test, so the plain and
        // VIP post screens come from separate logins.
        FeedPostFragment post = open(HomeFragmentTest.home(app, "vip@mail.test", "vip12345"), "p1");
        post.commentInput.setText("Grande gala!");
        post.commentSendButton.performClick();
        app.await(() -> post.commentsAdapter.getItem(0).getComment().equals("Grande gala!"));
        // After the comment shows first locally, a forced reload must return three comments, the
        // two loaded plus the new one, with the new one still first. This shows the backend kept
        // it.
        post.startCommentsRefresh();
        app.await(() -> post.commentsAdapter.getCount() == 3 && post.commentsAdapter.getItem(0).getComment().equals("Grande gala!"));
    }

    // Job F5: liking a post and a comment reaches the backend, and a second tap undoes it.
    @Test
    public void likesOnPostAndCommentToggle() {
        FeedPostFragment post = open(HomeFragmentTest.home(app, "ana@mail.test", "ana12345"), "p1");
        post.feedViewHolder.feedItemLikeLogo.performClick();
        app.await(() -> app.backend.likes("ana@mail.test", "post", "p1"));
        // The like counter is read once the backend has the like. The second tap must remove the
        // like there too.
        assertEquals("11", post.feedViewHolder.feedItemLikeCnt.getText().toString());
        post.feedViewHolder.feedItemLikeLogo.performClick();
        app.await(() -> !app.backend.likes("ana@mail.test", "post", "p1"));

        FeedPostCommentsAdapter.ViewHolder comment = app.row(post.commentsList, FeedPostCommentsAdapter.ViewHolder.class,
                h -> h.userComment.getText().toString().equals("Que gala!"));
        // The comment like follows the same toggle: the backend records it for cm1, the counter is
        // read, and a second tap removes it.
        comment.commentLikeIcon.performClick();
        app.await(() -> app.backend.likes("ana@mail.test", "comment", "cm1"));
        assertEquals("3", comment.commentLikesCnt.getText().toString());
        comment.commentLikeIcon.performClick();
        app.await(() -> !app.backend.likes("ana@mail.test", "comment", "cm1"));
    }
}
