/*
 * Robolectric tests of voting in a poll's detail dialog against the backend. They cover paid votes
 * with credits, a request larger than the balance followed by an MB WAY payment for one more vote,
 * and a free poll's cooldown. Each test opens the polls list through TasksFragmentTest.openPolls,
 * opens a poll by its tag and taps an option by its label. Credits are read from the backend
 * profile, so the app's display and the server's state are checked side by side.
 */
package pt.iol.bigbrother.ui.task.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static pt.iol.bigbrother.ui.task.fragments.TasksFragmentTest.click;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;

@RunWith(RobolectricTestRunner.class)
public class TasksPollDetailFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Taps the row tagged with the poll id and returns the detail dialog shown under the
     * dialogFragment tag.
     */
    TasksPollDetailFragment openPoll(TasksFragment tasks, String pollId) {
        click(app, tasks.tasksList, pollId);
        return app.shown(tasks.getActivity(), "dialogFragment", TasksPollDetailFragment.class);
    }

    String credits(String user) {
        // user_credits is read as a string, so the tests compare text such as "100", not numbers.
        return app.backend.profileOf(user).get("user_credits").getAsString();
    }

    // P2: three votes in a multiple-vote poll, the first one free, two paid with credits.
    @Test
    public void votesWithCredits() {
        TasksFragment tasks = TasksFragmentTest.openPolls(app, "ana@mail.test", "ana12345");
        TasksPollDetailFragment poll = openPoll(tasks, "poll1");
        click(app, poll.optionsGrid, "JOANA");
        poll.seekBar.setProgress(3);
        // 200 matches two paid votes at 100 each, the first being free; the balance then goes from
        // 300 to 100.
        assertEquals("200", poll.seek_bar_cost.getText().toString());
        poll.pollOk.performClick();
        app.await(() -> poll.pollVoteDone.getVisibility() == View.VISIBLE);
        assertEquals("Enviou 3 votos!", poll.pollVotedText.getText().toString());
        assertEquals("100", credits("ana@mail.test"));
        // The app's own profile copy is awaited separately before the balance label is read.
        app.await(() -> "100".equals(app.graph().userRepository.get().getProfile().getUserCredits()));
        assertEquals("100", poll.userBalance.getText().toString());
    }

    // P2 + S2: asking for more votes than the balance covers offers what it covers; with no credits
    // and no free vote left, the vote is paid with MB WAY and counted once the payer confirms.
    @Test
    public void votesBeyondBalanceThenPaysAVoteWithMbWay() {
        TasksFragment tasks = TasksFragmentTest.openPolls(app, "ana@mail.test", "ana12345");
        TasksPollDetailFragment poll = openPoll(tasks, "poll1");
        click(app, poll.optionsGrid, "JOANA");
        poll.seekBar.setProgress(10);
        poll.pollOk.performClick();
        VotesDialogFragment offer = app.shown(tasks.getActivity(), "dialogFragment", VotesDialogFragment.class);
        // With 300 credits, the 10 votes asked for are cut to 4: one free plus three paid at 100,
        // which leaves the balance at 0 below.
        assertEquals(4, offer.dialogVotes);
        offer.okButton.performClick();
        app.await(() -> poll.pollVoteDone.getVisibility() == View.VISIBLE);
        assertEquals("0", credits("ana@mail.test"));
        poll.pollClose.performClick();

        // The list must reload poll1 with its 4 votes before the poll is opened again.
        app.await(() -> tasks.tasksByPollId.get("poll1").getVotedCount() == 4);
        TasksPollDetailFragment again = openPoll(tasks, "poll1");
        // With no credits and no free vote left, tapping an option brings up the pay dialog
        // instead of casting a vote.
        click(app, again.optionsGrid, "JOANA");
        // The pay dialog asks its question and each button says how it pays.
        TasksSMSDialogFragment pay = app.shown(tasks.getActivity(), "dialogFragment", TasksSMSDialogFragment.class);
        // genericCancel carries the MB WAY choice and genericOk carries Google Play, so the cancel
        // button is the one tapped next.
        assertEquals("PAGAR COM MB WAY", pay.genericCancel.getText().toString());
        assertEquals("PAGAR COM GOOGLE PLAY", pay.genericOk.getText().toString());
        // dialogText must appear in a visible TextView of the dialog, not merely be set on the
        // fragment.
        assertNotNull(TasksFragmentTest.find(pay.getView(), v -> v instanceof TextView && v.isShown() && pay.dialogText.contentEquals(((TextView) v).getText())));
        pay.genericCancel.performClick();
        MBWayFragment mbway = app.shown(tasks.getActivity(), "dialogFragment", MBWayFragment.class);
        mbway.phoneNumber.setText("912345678");
        mbway.positiveButton.performClick();
        // The purchase id is awaited because it exists only once the app's request has reached the
        // backend.
        app.await(() -> app.backend.lastMbWayPurchaseOf("ana@mail.test") != null);
        // Completing it casts one vote for the chosen option instead of crediting coins, because
        // the purchase carries a poll id and that poll is open.
        app.backend.completeMbWayPurchase(app.backend.lastMbWayPurchaseOf("ana@mail.test"));

        // The list is refreshed by hand to pick up the paid vote: 4 + 1 = 5.
        tasks.refreshTasks();
        app.await(() -> tasks.tasksByPollId.get("poll1").getVotedCount() == 5);
    }

    // P2: a free poll takes a free vote, then makes the voter wait (poll_vote_time_limit) before the next one.
    @Test
    public void freePollVoteThenCooldown() {
        // 600 seconds makes sure the cooldown is still running when the second vote is tried.
        app.backend.setSetting("poll_vote_time_limit", "600");
        TasksFragment tasks = TasksFragmentTest.openPolls(app, "ana@mail.test", "ana12345");
        TasksPollDetailFragment poll = openPoll(tasks, "poll2");
        click(app, poll.optionsGrid, "PROVA DA PISCINA");
        // genericFree casts the free vote without spending credits, so the balance stays at 300.
        app.shown(tasks.getActivity(), "dialogFragment", FreeVotesDialogFragment.class).genericFree.performClick();
        app.await(() -> poll.pollVoteDone.getVisibility() == View.VISIBLE);
        assertEquals("300", credits("ana@mail.test"));
        poll.pollClose.performClick();

        app.await(() -> tasks.tasksByPollId.get("poll2").getVotedCount() == 1);
        TasksPollDetailFragment again = openPoll(tasks, "poll2");
        click(app, again.optionsGrid, "PROVA DA PISCINA");
        // During the cooldown the free button has no listener, so it cannot be tapped.
        assertFalse(app.shown(tasks.getActivity(), "dialogFragment", FreeVotesDialogFragment.class).genericFree.hasOnClickListeners());
    }
}
