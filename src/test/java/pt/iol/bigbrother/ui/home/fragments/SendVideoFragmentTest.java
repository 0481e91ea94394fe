/*
 * Robolectric tests for sending a video from the home banner, using the shared sign-in, banner and
 * dialog helpers. pickVideo grants the media permission, taps the thumbnail and answers the picker
 * it started with a file Uri. A VIP's free video is then described and sent and reaches the sent
 * screen without spending credits. A non-VIP gets the store offer and no video dialog at all.
 */
package pt.iol.bigbrother.ui.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pt.iol.bigbrother.ui.home.fragments.SendPhraseFragmentTest.main;
import static pt.iol.bigbrother.ui.home.fragments.SendPhraseFragmentTest.tapBanner;
import static pt.iol.bigbrother.ui.store.fragments.StoreFragmentTest.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SendVideoFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** The person picks a video file in the system picker the dialog opened. */
    static void pickVideo(AppHarness app, Activity activity, View thumb) throws Exception {
        // The permission is granted before the tap, so the tap goes on to start the picker whose
        // intent is read below.
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        thumb.performClick();
        // A 4096-byte file in the app cache is what the picker result hands back, as a file Uri.
        File video = new File(app.app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // Takes the intent the thumbnail tap started for a result. receiveResult needs that same
        // intent to route the answer to the dialog.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK with the file Uri as data is what a picker returns after a choice.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }

    // T2: a VIP's weekly free video: described, picked, created on the server and uploaded.
    @Test
    public void vipSendsFreeVideo() throws Exception {
        MainActivity main = main(app, "vip@mail.test", "vip12345");
        tapBanner(app, main, "home_send_videos");
        SendVideoFragment video = app.shown(main, "dialogFragment", SendVideoFragment.class);
        // The thumbnail is tapped only once it has a click listener, which is in place after the
        // dialog has set itself up.
        app.await(() -> video.showVideoThumb.hasOnClickListeners());
        pickVideo(app, main, video.showVideoThumb);
        video.showVideoDescription.setText("A minha casa");
        video.showVideoPositiveButton.performClick();

        app.await(() -> video.showVideoSentLayout.getVisibility() == View.VISIBLE);
        // The VIP balance stays at 1000, so the free video took no credits.
        assertEquals("1000", app.backend.profileOf("vip@mail.test").get("user_credits").getAsString());
    }

    // T2: sending videos is for VIPs: others are offered the subscription instead.
    @Test
    public void nonVipIsOfferedTheSubscription() {
        MainActivity main = main(app, "ana@mail.test", "ana12345");
        tapBanner(app, main, "home_send_videos");
        // Waits for the generic dialog whose dialogAction is goToStore.
        dialog(app, main, "dialogAction", "goToStore");
        // No SendVideoFragment may remain among the fragments, so the offer comes instead of the
        // form, not beside it.
        app.await(() -> main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SendVideoFragment));
    }
}
