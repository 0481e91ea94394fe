package pt.iol.bigbrother.ui.home.fragments;

import static pt.iol.bigbrother.ui.home.fragments.SendPhraseFragmentTest.main;
import static pt.iol.bigbrother.ui.store.fragments.StoreFragmentTest.dialog;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ShowQuestionFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    // T3: a VIP asks the show a question as long as the screen allows (150 of 200 characters); it reaches the server and the "sent" screen shows.
    @Test
    public void vipAsksQuestion() {
        MainActivity main = main(app, "vip@mail.test", "vip12345");
        app.shown(main, R.id.loggedContentFrame, HomeFragment.class).onQuestionClick();
        ShowQuestionFragment question = app.shown(main, "dialogFragment", ShowQuestionFragment.class);
        question.messageText.setText("Quem vai sair esta semana? ".repeat(6).substring(0, 150));
        question.positiveButton.performClick();
        app.await(() -> question.showQuestionSentLayout.getVisibility() == View.VISIBLE);
    }

    // T3: questions are for VIPs: others are offered the subscription.
    @Test
    public void nonVipIsOfferedTheSubscription() {
        MainActivity main = main(app, "ana@mail.test", "ana12345");
        app.shown(main, R.id.loggedContentFrame, HomeFragment.class).onQuestionClick();
        dialog(app, main, "dialogAction", "goToStore");
    }
}
