package app.data.remote;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.labels.ProfileUpdatedEvent;
import pt.iol.bigbrother.core.api.model.user.Profile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdReporterTest {

    private final DataGraph g = new DataGraph();

    @After
    public void close() {
        g.close();
    }

    @Test
    public void updatedProfileIsCachedAndAnnounced() {
        g.auth.login("ana", "ana12345");
        g.awaitEvent(app.base.event.ConsentEvent.class);
        Profile edit = new Profile(g.user.getProfile().getId());
        edit.setCity("Porto");
        edit.setTerms(true);

        g.user.updateProfile(edit, null);

        g.awaitEvent(ProfileUpdatedEvent.class);
        assertEquals("Porto", g.user.getProfile().getCity());
        assertEquals("ana@mail.test", g.user.getProfile().getEmail());

        g.user.clearProfile();
        assertNull(g.user.getProfile());
    }
}
