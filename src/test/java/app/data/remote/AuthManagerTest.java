package app.data.remote;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.event.ConsentEvent;
import app.base.event.PlaybackEvent;
import app.base.event.TokenEvent;
import pt.iol.bigbrother.core.api.model.user.Profile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthManagerTest {

    private final DataGraph g = new DataGraph();

    @After
    public void close() {
        g.close();
    }

    @Test
    public void loginStoresTokensAndProfile() {
        g.auth.login("ana@mail.test", "ana12345");

        assertTrue(g.awaitEvent(ConsentEvent.class).getEnabled());
        assertNotNull(g.prefs.getString("access_token", null));
        assertNotNull(g.prefs.getString("refresh_token", null));
        assertEquals("ana@mail.test", g.prefs.getString("username", null));
        Profile profile = g.user.getProfile();
        assertEquals("u1", profile.getId());
        assertEquals("u1", g.prefs.getString("user_id", null));
        assertTrue(profile.getNotifications().isGeneric());
    }

    @Test
    public void wrongPasswordPostsItsErrorAndStoresNothing() {
        g.auth.login("ana@mail.test", "wrong-pass");

        assertEquals("invalid_credentials", g.awaitEvent(TokenEvent.class).getToken());
        assertEquals(null, g.last(ConsentEvent.class));
        assertEquals(null, g.prefs.getString("access_token", null));
    }

    @Test
    public void registerStoresTheNewSession() {
        g.auth.register2("nuno@mail.test", "nuno1234", "Nuno Costa", "nuno", true, false);

        assertFalse(g.awaitEvent(ConsentEvent.class).getEnabled());
        assertEquals("nuno", g.prefs.getString("username", null));
        assertEquals("nuno@mail.test", g.user.getProfile().getEmail());
        assertNotNull(g.prefs.getString("access_token", null));
    }

    @Test
    public void passwordRequestThenResetLogsIn() {
        g.auth.sendRequest("ana@mail.test");
        g.awaitEvent(PlaybackEvent.class);

        g.auth.resetPassword(g.backend.resetCodeFor("ana@mail.test"), "nova12345");
        assertTrue(g.awaitEvent(ConsentEvent.class).getEnabled());
        assertEquals("u1", g.user.getProfile().getId());

        g.events.clear();
        g.auth.login("ana", "nova12345");
        assertTrue(g.awaitEvent(ConsentEvent.class).getEnabled());
    }
}
