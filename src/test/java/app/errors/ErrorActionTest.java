package app.errors;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.event.BooleanEvent;
import app.data.remote.DataGraph;
import pt.iol.bigbrother.core.api.model.user.Profile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorActionTest {

    private final DataGraph g = new DataGraph();

    @After
    public void close() {
        g.close();
    }

    @Test
    public void expiredAccessTokenIsRefreshed() {
        g.auth.login("ana@mail.test", "ana12345");
        g.await(() -> g.prefs.contains("access_token"));
        String access = g.prefs.getString("access_token", null);
        g.backend.expireAccessTokens();

        // The 401 reaches ErrorAction, which sends grant_type=refresh_token and stores the answer.
        g.push.registerPush("push-token");

        g.await(() -> !access.equals(g.prefs.getString("access_token", null)));
        assertNull(g.last(BooleanEvent.class));
        Profile[] fetched = new Profile[1];
        g.user.fetchProfile().subscribe(profile -> fetched[0] = profile);
        g.await(() -> fetched[0] != null);
        assertEquals("u1", fetched[0].getId());
    }

    @Test
    public void refusedRefreshEndsTheSession() {
        g.auth.login("ana@mail.test", "ana12345");
        g.await(() -> g.prefs.contains("access_token"));
        g.prefs.edit().putString("refresh_token", "revoked").apply();
        g.backend.expireAccessTokens();

        g.push.registerPush("push-token");

        assertEquals(false, g.awaitEvent(BooleanEvent.class).getEnabled());
    }
}
