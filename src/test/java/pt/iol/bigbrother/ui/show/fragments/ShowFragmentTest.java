/*
 * Robolectric tests of the live show screen. openShow moves the backend's show start into the
 * past, signs in and waits for the home list to gain its show tile. It then taps the tile and
 * launches the activity that the tap recorded. showTile scans the home adapter's rows for the show
 * layout, and shows scans the chat adapter for a message text; both are polled through app.await
 * until the data is there. One test covers the stream URL, view report, public chat and vote
 * button for a regular user; the other covers switching to a friend chat and sending as a VIP.
 */
package pt.iol.bigbrother.ui.show.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.ShowActivity;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksFragment;

@RunWith(RobolectricTestRunner.class)
public class ShowFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** The home screen's show tile, once the home list has it. */
    static View showTile(HomeFragment home) {
        // Returns null until the home list and its adapter exist, which lets await keep polling
        // instead of failing.
        if (home.homeList == null || home.homeList.getAdapter() == null) return null;
        for (int i = 0; i < home.homeList.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView; the first row holding
            // showLiveItemLayout wins, and any later match is ignored.
            View tile = home.homeList.getAdapter().getView(i, null, home.homeList).findViewById(R.id.showLiveItemLayout);
            if (tile != null) return tile;
        }
        return null;
    }

    /** Taps the live show tile on the home screen; the show screen opens over it, as Android does. */
    ShowActivity openShow(String user, String password) {
        // -5 puts the start five minutes in the past, so the show is live when home loads.
        app.backend.startShowIn(-5);
        app.login(user, password);
        ActivityController<MainActivity> main = app.start(MainActivity.class, null);
        HomeFragment home = app.shown(main.get(), R.id.loggedContentFrame, HomeFragment.class);
        app.await(() -> showTile(home) != null);
        shadowOf(app.app).clearNextStartedActivities();  // the notification permission request
        // The tile is looked up again here, because the one found inside await is not kept.
        showTile(home).performClick();
        // The tap leaves a started-activity intent on the shadow application; the test waits until
        // one is recorded before asking the harness for the next launch.
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        return app.launchNext(ShowActivity.class);
    }

    static boolean shows(ShowFragment f, String message) {
        for (int i = 0; i < f.messagesAdapter.getCount(); i++) {
            // Rows without the message content view give null and are skipped; the text must match
            // exactly.
            TextView content = f.messagesAdapter.getView(i, null, f.chatList).findViewById(R.id.communityMessageContent);
            if (content != null && message.equals(content.getText().toString())) return true;
        }
        return false;
    }

    // V1: the live show opens from the home countdown tile with its stream, public chat and votes
    @Test
    public void watchesLiveShowWithChatAndVotes() {
        ShowActivity activity = openShow("ana@mail.test", "ana12345");
        ShowFragment show = app.shown(activity, R.id.show_content_frame, ShowFragment.class);

        assertEquals(View.VISIBLE, show.communityMessagesOnlyVipLayout.getVisibility());  // chat is for VIPs
        // The player's first playlist entry must be the live.m3u8 media path under the backend's
        // own base URL.
        assertEquals(app.backend.baseUrl() + "media/live.m3u8", show.playerHandle.getConfig().getPlaylist().get(0).getFile());
        // Waits until the backend has recorded exactly one view report, not merely at least one.
        app.await(() -> app.backend.viewReports().size() == 1);
        app.await(() -> shows(show, "Bem-vindos ao chat!"));

        // The vote button is awaited before the tap; the tap must then put TasksFragment in the
        // same frame.
        app.await(() -> show.voteButton.getVisibility() == View.VISIBLE);
        show.voteButton.performClick();
        app.shown(activity, R.id.show_content_frame, TasksFragment.class);
    }

    // V1: the friend chat chosen from the show's options, then a message to that friend
    @Test
    public void switchesToFriendChatAndSends() throws Exception {
        ShowActivity activity = openShow("vip@mail.test", "vip12345");
        ShowFragment show = app.shown(activity, R.id.show_content_frame, ShowFragment.class);

        show.settingsButton.performClick();
        // The options popup may not exist yet, so both its presence and isShowing are polled.
        app.await(() -> shadowOf(app.app).getLatestPopupWindow() != null && shadowOf(app.app).getLatestPopupWindow().isShowing());
        shadowOf(app.app).getLatestPopupWindow().getContentView().findViewById(R.id.tooltip_chat_l).performClick();
        ShowChooseChatFragment choose = app.shown(activity, "dialogFragment", ShowChooseChatFragment.class);
        app.await(() -> choose.chatAdapter != null && choose.chatAdapter.getCount() > 0);
        // Feeds one friend with the id fb-ana straight into the chooser as a JSON array.
        choose.loadFriendsFromJson(new JSONArray("[{\"id\":\"fb-ana\",\"name\":\"Ana Silva\"}]"));
        // 2 rows means the title row plus the single friend, so row 1 is the friend tapped next.
        app.await(() -> choose.friendsAdapter.getCount() == 2);  // a title row, then the friend
        choose.friendsAdapter.getView(1, null, choose.chatList).findViewById(R.id.communityItem).performClick();

        app.await(() -> shows(show, "Viste a gala?"));
        show.commentText.setText("Vi sim!");
        show.commentSend.performClick();
        // The sent text must reach the backend under the friend's user id u1, which chatMessages
        // matches against a message's recipient.
        app.await(() -> app.backend.chatMessages("u1").contains("Vi sim!"));
    }
}
