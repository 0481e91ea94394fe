/*
 * A Robolectric test drives the video question from start to finish. A VIP signs in and opens the
 * question screen from home. The test picks a video through the chooser dialog and the returned
 * activity result, fills the title and the terms, and sends. It then waits for the upload-success
 * dialog.
 */
package pt.iol.bigbrother.ui.question.fragments;

import static org.robolectric.Shadows.shadowOf;
import static pt.iol.bigbrother.ui.home.fragments.SendPhraseFragmentTest.main;
import static pt.iol.bigbrother.ui.store.fragments.StoreFragmentTest.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    // T4: a VIP picks a video from the gallery, titles it, accepts the terms and uploads it.
    @Test
    public void vipUploadsVideoQuestion() throws Exception {
        MainActivity main = main(app, "vip@mail.test", "vip12345");
        app.shown(main, R.id.loggedContentFrame, HomeFragment.class).onQuestionVideoClick();
        QuestionFragment question = app.shown(main, R.id.loggedContentFrame, QuestionFragment.class);

        // The storage permission is granted on the shadow application before the option is tapped,
        // so the choice can go on to start the picker.
        shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Taps the chooser row at position 1, the second option, which the test treats as the
        // gallery. The adapter's own row view is passed so the list's click listener gets a real
        // row.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        // Writes a 4096-byte zero-filled file in the app cache folder; its file URI is what the
        // picker result hands back.
        File video = new File(app.app.getCacheDir(), "question.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // The picker intent is taken from the started-for-result record so that receiveResult can
        // match it to the request the fragment made.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        question.videoTitle.setText("Pergunta para a casa");
        question.questionTermsShare.setChecked(true);
        question.questionSendButton.performClick();
        dialog(app, main, "dialogText", main.getString(R.string.UPLOAD_SUCCESS));
    }
}
