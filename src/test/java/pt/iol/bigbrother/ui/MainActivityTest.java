/*
 * Opens MainActivity with a VIEW intent for each app-scheme link and checks which fragment fills
 * the logged-in content frame, after a user is logged in.
 */
package pt.iol.bigbrother.ui;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.contestant.fragments.ContestantsFragment;
import pt.iol.bigbrother.ui.task.fragments.TasksFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Sets the class explicitly so that Robolectric builds MainActivity directly with the link as
     * the intent's data.
     */
    private MainActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app.app, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // Job M3: app links of the manifest's scheme open their screens.
    @Test
    public void appLinksOpenTheirScreens() {
        // Logs in first, so the links open logged-in screens.
        app.login("ana@mail.test", "ana12345");
        app.shown(open("pt.iol.bigbrother://contestants"), R.id.loggedContentFrame, ContestantsFragment.class);
        app.shown(open("pt.iol.bigbrother://polls"), R.id.loggedContentFrame, TasksFragment.class);
    }
}
