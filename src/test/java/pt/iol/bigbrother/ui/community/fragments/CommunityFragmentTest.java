/*
 * Covers a single community chat reached from the communities tab. open taps the community's row
 * through the communities test helper and waits for the first messages; text and shows read
 * message content by rebuilding adapter rows. The tests check live messages written to Firestore,
 * sending, the timed refresh that adds others' messages without repeats, likes with linked posts,
 * and what a plain user may not do.
 */
package pt.iol.bigbrother.ui.community.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** Opens the community's row on the communities tab, as a tap does. */
    CommunityFragment open(String user, String password, String communityId) {
        CommunitiesFragment list = CommunitiesFragmentTest.openCommunities(app, user, password);
        for (int i = 0; i < list.communitiesAdapter.getCount(); i++) {
            View row = list.communitiesAdapter.getView(i, null, list.communitiesList);
            // Every row whose tag matches is tapped, not only the first. The wait below needs at
            // least three messages, the count this chat loads with.
            if (communityId.equals(row.findViewById(R.id.communityItem).getTag())) row.findViewById(R.id.communityItem).performClick();
        }
        CommunityFragment f = app.shown(list.requireActivity(), R.id.loggedContentFrame, CommunityFragment.class);
        app.await(() -> f.messagesAdapter.getCount() >= 3);
        return f;
    }

    /**
     * Builds the row at the given position with no convertView and reads its
     * communityMessageContent text. The list is passed only as the parent for getView.
     */
    static String text(ListView list, CommunityFragment f, int position) {
        TextView content = f.messagesAdapter.getView(position, null, list).findViewById(R.id.communityMessageContent);
        return content.getText().toString();
    }

    /**
     * Scans the adapter's current messages in order and returns true on the first whose text
     * equals the given one exactly.
     */
    static boolean shows(CommunityFragment f, String message) {
        for (int i = 0; i < f.messagesAdapter.getCount(); i++) {
            if (message.equals(text(f.communityMessagesList, f, i))) return true;
        }
        return false;
    }

    // K2: a VIP reads a community chat, gets a live message and sends one
    @Test
    public void vipReadsLiveMessagesAndSends() {
        CommunityFragment f = open("vip@mail.test", "vip12345", "k-geral");
        assertTrue(shows(f, "Bem-vindos ao chat!"));

        Map<String, Object> live = new HashMap<>();
        Map<String, Object> user = new HashMap<>();
        user.put("id", "u1");
        user.put("name", "Ana Silva");
        live.put("id", "fs-1");
        live.put("community", "k-geral");
        live.put("type", "text");
        live.put("message", "Olá em direto");
        live.put("user", user);
        live.put("date", "2025-05-04T21:00:00");
        // The collection name is the community id prefixed with community-, so k-geral is written
        // to community-k-geral. createdAt is in whole seconds and set one second ahead, so the
        // message is newer than any present when the test starts.
        live.put("createdAt", System.currentTimeMillis() / 1000 + 1);
        FirebaseFirestore.getInstance().collection("community-k-geral").add(live);
        app.await(() -> shows(f, "Olá em direto"));

        f.communityInput.setText("Boa noite a todos");
        f.communitySendButton.performClick();
        // The message must reach the backend's chat first. Only then are the fragment's own list
        // and the send sound on the activity's SoundPool shadow checked.
        app.await(() -> app.backend.chatMessages("k-geral").contains("Boa noite a todos"));
        assertTrue(shows(f, "Boa noite a todos"));
        assertTrue(shadowOf(((MainActivity) f.requireActivity()).soundPool).wasResourcePlayed(R.raw.send_message_sound));
    }

    // K2: a message another user posts while the chat is open comes with the 15-second refresh, once, also after the user
    // sent (the same text twice: the repeat is shown, not sent)
    @Test
    public void refreshAddsMessagePostedMeanwhileOnce() throws InterruptedException {
        CommunityFragment f = open("vip@mail.test", "vip12345", "k-geral");
        // Two sends of one text. The backend check below only needs the text to be present, while
        // the final count depends on both copies being listed.
        for (int i = 0; i < 2; i++) {
            f.communityInput.setText("Boa noite");
            f.communitySendButton.performClick();
        }
        app.await(() -> app.backend.chatMessages("k-geral").contains("Boa noite"));
        app.settle();
        Thread.sleep(1100); // times are kept to the second: the other message comes after the sent one
        app.backend.postMessage("ana@mail.test", "k-geral", "Chegou agora");
        // Idling the main looper for 15 seconds fires a refresh that brings the other account's
        // message. The second 15-second idle checks that a later refresh does not add it again.
        // The final 6 is the three loaded messages, the two local sends and the one refreshed
        // message.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        app.await(() -> shows(f, "Chegou agora"));
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        app.settle();
        assertEquals(6, f.messagesAdapter.getCount());
    }

    // K2: like a community and open the post a message links to
    @Test
    public void likesCommunityAndOpensLinkedPost() {
        CommunityFragment f = open("vip@mail.test", "vip12345", "k-geral");
        f.communityUserLikes.performClick();
        // The tag flips to likeTrue on the tap itself, before the backend records the like, which
        // is awaited separately.
        assertEquals("likeTrue", f.communityUserLikes.getTag());
        app.await(() -> app.backend.likes("vip@mail.test", "community", "k-geral"));

        for (int i = 0; i < f.messagesAdapter.getCount(); i++) {
            // Rows with no messageItem view are skipped. The one tagged p1 is tapped, and the post
            // screen must receive p1 as its postId argument.
            View item = f.messagesAdapter.getView(i, null, f.communityMessagesList).findViewById(R.id.messageItem);
            if (item != null && "p1".equals(item.getTag())) item.performClick();
        }
        FeedPostFragment post = app.shown(f.requireActivity(), R.id.loggedContentFrame, FeedPostFragment.class);
        assertEquals("p1", post.getArguments().getString("postId"));
    }

    // K2 rules: a plain user reads but cannot write; unread friend messages show the tab badge
    @Test
    public void plainUserCannotWriteAndSeesUnreadBadge() {
        CommunityFragment f = open("ana@mail.test", "ana12345", "k-geral");
        assertEquals(View.VISIBLE, f.communityMessagesOnlyVipLayout.getVisibility());
        assertFalse(f.communityInput.isEnabled());
        // The badge is awaited rather than asserted, because it may appear only after the chat is
        // already shown.
        app.await(() -> f.communitiesMessageNotification.getVisibility() == View.VISIBLE);
    }
}
