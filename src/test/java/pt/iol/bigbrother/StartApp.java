/*
 * Runs the real launch path once and reports what the first screen shows. A stored session is made
 * first when one is asked for. The splash then starts the next activity, and that screen is opened
 * whichever class it is. It is given time to settle, its visible texts are printed, and it is
 * drawn into a fixed-size bitmap that is written out as a PNG.
 */
package pt.iol.bigbrother;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pt.iol.bigbrother.ui.SplashScreenActivity;

/**
 * The README's start command (not part of the test suite): runs the app from its launcher under
 * Robolectric against the backend replacement until the first screen settles, prints the texts it
 * shows and saves a PNG of it. -Dstart.user=login:password first logs that seeded user in, as a
 * stored session; -Dstart.png=FILE names the picture (default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * The harness rule supplies the app, its dependency graph, the backend replacement and the
     * helpers used below (start, await, launchNext, settle).
     */
    @Rule public AppHarness app = new AppHarness();

    @Test
    public void start() throws Exception {
        // An empty default means no property skips the login step, so the splash sees no session.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            // The limit of 2 splits at the first colon only, so "ana:pa:ss" gives login "ana" and
            // password "pa:ss"; the value needs at least one colon for login[1] to exist.
            String[] login = user.split(":", 2);
            app.graph().authManager.get().login(login[0], login[1]);
            // Waits until the access token is stored in the default preferences, so the splash
            // finds a stored session when it starts.
            app.await(() -> PreferenceManager.getDefaultSharedPreferences(app.app).getString("access_token", null) != null);
        }
        app.start(SplashScreenActivity.class, null);
        // peekNextStartedActivity leaves the intent queued, which lets the next line read it
        // again.
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app.app).peekNextStartedActivity();
        // The class is taken from the intent's component, so the same code opens whichever screen
        // the splash chose.
        Activity screen = app.launchNext(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
        app.settle();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // 720 by 1280 pixels matches the configured 360 by 640 dp screen at xhdpi's factor of 2;
        // measuring and laying out at exact sizes makes the window fill the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Drawing gives real pixels here because the class runs in Robolectric's native graphics
        // mode.
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints each non-empty TextView, parents before children, in child
     * order.
     */
    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
