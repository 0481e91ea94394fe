package app.data.remote;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.local.CacheStorage;
import app.events.SettingsEvent;
import app.util.TokenUtils;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsRepositoryTest {

    private final DataGraph g = new DataGraph();

    @After
    public void close() {
        g.close();
    }

    @Test
    public void settingsAreLoadedPostedAndCached() {
        g.settings.loadSettings();

        assertEquals("9.0.5", g.awaitEvent(SettingsEvent.class).getSettings().getAndroidVersion());
        GenericSettings cached = new CacheStorage(g.app).get("st_settings", GenericSettings.class);
        assertEquals("9.0.0", cached.getAndroidMinVersion());
    }

    @Test
    public void tokensAreLoadedAndCachedByName() {
        g.settings.loadStringTokens("1");
        g.await(() -> !g.settings.getTokens().isEmpty());

        assertEquals("Atualizar", TokenUtils.getTokenOrDefault(g.settings, "UPDATE_APP", "x"));
        assertEquals("Enviou 3 votos!", TokenUtils.formatTokenOrDefault(g.settings, "POLL_VOTES_SUCCESS", "%s", "3"));
        assertEquals("x", TokenUtils.getTokenOrDefault(g.settings, "MISSING", "x"));
    }
}
