/*
 * Exercises the communities tab. openCommunities logs in, opens the main screen, switches to the
 * tab and waits for five communities; row rebuilds a community's row so its unread mark can be
 * read. One test opens a chat and returns to see the mark cleared. The other goes through the
 * Facebook friends filter, handing in the login result and the friends JSON by hand instead of
 * letting the SDK run, then opens a friend's private chat. Both static helpers are also used by
 * the single-community tests.
 */
package pt.iol.bigbrother.ui.community.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class CommunitiesFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * The wait on the tab button comes before the click because the main screen may not have laid
     * it out yet. A count of exactly five rows is what marks the list as loaded.
     */
    static CommunitiesFragment openCommunities(AppHarness app, String user, String password) {
        app.login(user, password);
        MainActivity main = app.startMain();
        app.await(() -> main.findViewById(R.id.tabCommunitiesButton) != null);
        main.findViewById(R.id.tabCommunitiesButton).performClick();
        CommunitiesFragment f = app.shown(main, R.id.loggedContentFrame, CommunitiesFragment.class);
        app.await(() -> f.communitiesList.getAdapter() != null && f.communitiesList.getAdapter().getCount() == 5);
        return f;
    }

    /** The row of a community, as the list shows it. */
    static View row(CommunitiesFragment f, String id) {
        // Each row is built fresh with a null convertView, so it shows the adapter's current data
        // rather than a recycled view. The community id is read from the communityItem tag, and
        // null is returned when no row carries it.
        for (int i = 0; i < f.communitiesAdapter.getCount(); i++) {
            View row = f.communitiesAdapter.getView(i, null, f.communitiesList);
            if (id.equals(row.findViewById(R.id.communityItem).getTag())) return row;
        }
        return null;
    }

    // K1: a community is marked while it holds messages of others the user has not read
    @Test
    public void marksCommunitiesWithUnreadMessages() {
        CommunitiesFragment f = openCommunities(app, "ana@mail.test", "ana12345");
        assertEquals(View.GONE, row(f, "k-c1").findViewById(R.id.communityMessageNotification).getVisibility());
        View geral = row(f, "k-geral");
        assertEquals(View.VISIBLE, geral.findViewById(R.id.communityMessageNotification).getVisibility());

        // Opening the chat and waiting for its three messages is what reads them. Back on the
        // list, the mark's disappearance is awaited rather than asserted, which leaves room for
        // the list to update after the return.
        geral.findViewById(R.id.communityItem).performClick();
        CommunityFragment chat = app.shown(f.requireActivity(), R.id.loggedContentFrame, CommunityFragment.class);
        app.await(() -> chat.messagesAdapter.getCount() == 3);
        chat.communityBackButton.performClick();
        app.shown(f.requireActivity(), R.id.loggedContentFrame, CommunitiesFragment.class);
        app.await(() -> row(f, "k-geral").findViewById(R.id.communityMessageNotification).getVisibility() == View.GONE);
    }

    // K1: communities from the server, then Facebook friends after a Facebook login
    @Test
    public void listsCommunitiesThenFacebookFriendsWithoutGraphCalls() throws Exception {
        Executor sdkExecutor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(r -> { });  // the Graph API is not reached; its answers are handed in below
        try {
            listsCommunitiesThenFacebookFriends();
        } finally {
            FacebookSdk.setExecutor(sdkExecutor);
            AccessToken.setCurrentAccessToken(null);  // the SDK keeps the login process-wide
        }
    }

    /**
     * Package-private and called only from the wrapper above, which stubs the SDK executor and
     * restores it and the token however this ends.
     */
    void listsCommunitiesThenFacebookFriends() throws Exception {
        CommunitiesFragment f = openCommunities(app, "ana@mail.test", "ana12345");

        // The friends filter first asks for confirmation in a dialog, and its positive button is
        // what starts the Facebook login.
        f.friendsFilter.performClick();
        GenericDialogFragment dialog = app.shown(f.requireActivity(), "dialogFragment", GenericDialogFragment.class);
        dialog.positiveButton.performClick();

        // Builds the result the SDK login would hand back: a request asking only for user_friends
        // and a token holding that permission, valid for an hour (3600_000 ms). It is wrapped
        // under LoginFragment.RESULT_KEY and delivered with the SDK's login request code, so the
        // fragment's login callback takes it.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, Collections.singleton("user_friends"), DefaultAudience.FRIENDS, "rerequest", "0", "id");
        AccessToken token = new AccessToken("fb-token", "0", "fb-ana", Collections.singleton("user_friends"), null, null, null, new Date(System.currentTimeMillis() + 3600_000), null, null);
        Intent result = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        f.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, result);
        // The token must reach the backend as this account's facebook social token before any
        // friends are loaded.
        app.await(() -> "fb-token".equals(app.backend.socialTokenOf("ana@mail.test", "facebook")));

        // One friend in the shape the friends JSON takes. loadFriendsFromJson stands in for the
        // Graph call, which the stubbed executor never makes.
        JSONArray friends = new JSONArray("[{\"id\":\"fb-vip\",\"name\":\"Vera Pinto\"}]");
        f.loadFriendsFromJson(friends);
        // Showing friends swaps the list's adapter to friendsAdapter, so both the adapter identity
        // and its count are part of the wait.
        app.await(() -> f.communitiesList.getAdapter() == f.friendsAdapter && f.friendsAdapter.getCount() == 1);
        View row = f.friendsAdapter.getView(0, null, f.communitiesList);
        assertEquals("Vera Pinto", ((TextView) row.findViewById(R.id.communityName)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.communityMessageNotification).getVisibility());
        assertTrue(f.friendsFilterLine.getVisibility() == View.VISIBLE);

        row.findViewById(R.id.communityItem).performClick();  // the private chat with that friend
        CommunityFragment chat = app.shown(f.requireActivity(), R.id.loggedContentFrame, CommunityFragment.class);
        app.await(() -> chat.messagesAdapter.getCount() == 1);
        assertEquals("Viste a gala?", ((TextView) chat.messagesAdapter.getView(0, null, chat.communityMessagesList)
                .findViewById(R.id.communityMessageContent)).getText().toString());

        chat.communityBackButton.performClick();  // read: the friend's mark is gone
        CommunitiesFragment back = app.shown(f.requireActivity(), R.id.loggedContentFrame, CommunitiesFragment.class);
        // The fragment shown after returning is fed the same JSON again, since nothing reaches the
        // Graph API. The friend's row must now show no mark.
        back.loadFriendsFromJson(friends);
        app.await(() -> back.communitiesList.getAdapter() == back.friendsAdapter && back.friendsAdapter.getCount() == 1
                && back.friendsAdapter.getView(0, null, back.communitiesList).findViewById(R.id.communityMessageNotification).getVisibility() == View.GONE);
    }
}
