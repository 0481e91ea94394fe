/*
 * Robolectric tests of the polls list, plus helpers that the other poll tests reuse. find walks a
 * view tree depth-first. click waits for a view matched by tag or text and taps its nearest
 * clickable ancestor. openPolls signs in, opens the polls tile from home and waits for the list to
 * fill. The first test checks the row order and a closed poll's results dialog, including text
 * contrast; the second uses up a poll's vote limit and checks that the poll no longer opens.
 */
package pt.iol.bigbrother.ui.task.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class TasksFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Depth-first, pre-order: the root is tested before its children, and the first match in child
     * order is returned; null when nothing matches.
     */
    public static View find(View root, Predicate<View> p) {
        if (p.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits for the view with this tag (or text) under root and taps it (the tap reaches the clickable view around it). */
    public static void click(AppHarness app, View root, String tagOrText) {
        // A view matches when its tag equals the string or, for a TextView, its text equals it
        // exactly; contentEquals compares the CharSequence without converting it to a String.
        Predicate<View> p = v -> tagOrText.equals(v.getTag()) || v instanceof TextView && tagOrText.contentEquals(((TextView) v).getText());
        app.await(() -> find(root, p) != null);
        View v = find(root, p);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The signed-in main screen, its "polls" tile tapped: the polls list. */
    public static TasksFragment openPolls(AppHarness app, String user, String password) {
        app.login(user, password);
        MainActivity main = app.startMain();
        HomeFragment home = app.shown(main, R.id.loggedContentFrame, HomeFragment.class);
        click(app, home.getView(), "polls");
        TasksFragment tasks = app.shown(main, R.id.loggedContentFrame, TasksFragment.class);
        // Waits for the first rows so callers can index the adapter at once.
        app.await(() -> tasks.adapter.getCount() > 0);
        return tasks;
    }

    // P1 + P3: the polls list from the server (open, then closed), and a closed poll's results.
    @Test
    public void listsPollsAndShowsResults() {
        TasksFragment tasks = openPolls(app, "ana@mail.test", "ana12345");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < tasks.adapter.getCount(); i++) rows.append(tasks.adapter.tasks.get(i).getTaskType()).append(' ');
        // Sections come as a title then items, open before closed, with a dummy row between them.
        // Each type is followed by a space, the last one included.
        assertEquals("active_title active_item active_item dummy closed_title closed_item ", rows.toString());

        // Row 5 is the closed item (0 title, 1-2 open items, 3 dummy, 4 closed title). Selecting
        // it brings the row into the laid-out list so find can reach its view.
        tasks.tasksList.setSelection(5);
        click(app, tasks.tasksList, "poll3");
        TasksPollResultsFragment results = app.shown(tasks.getActivity(), "dialogFragment", TasksPollResultsFragment.class);
        assertEquals("Quem foi o líder da semana passada?", results.pollText.getText().toString());
        app.await(() -> results.optionsList.getChildCount() == 2);
        assertEquals("75%", ((TextView) results.optionsList.getChildAt(0).findViewById(R.id.option_val)).getText().toString());
        // Every option and its share stand out from the background (the light dialog's white when the screen has none).
        View root = results.getView();
        // Uses the root's colour when it is a plain ColorDrawable, otherwise white; luminance runs
        // from 0 to 1.
        float back = Color.luminance(root.getBackground() instanceof ColorDrawable ? ((ColorDrawable) root.getBackground()).getColor() : Color.WHITE);
        for (int i = 0; i < 2; i++) {
            for (int id : new int[] {R.id.option_text, R.id.option_val}) {
                TextView text = results.optionsList.getChildAt(i).findViewById(id);
                // Each text must differ from the background luminance by more than 0.4; for
                // example, black text (0) on white (1) differs by 1.
                assertTrue(Math.abs(Color.luminance(text.getCurrentTextColor()) - back) > 0.4f);
            }
        }
    }

    // P1: a poll whose vote limit is used up does not open again; the list says so.
    @Test
    public void exhaustedVoteLimitKeepsPollClosed() {
        TasksFragment tasks = openPolls(app, "vip@mail.test", "vip12345");
        click(app, tasks.tasksList, "poll1");
        TasksPollDetailFragment poll = app.shown(tasks.getActivity(), "dialogFragment", TasksPollDetailFragment.class);
        click(app, poll.optionsGrid, "JOANA");
        // Asks for 10 votes; the later await expects the poll's voted count to reach exactly 10,
        // which the test takes as the limit used up.
        poll.seekBar.setProgress(10);
        poll.pollOk.performClick();
        app.await(() -> poll.pollVoteDone.getVisibility() == View.VISIBLE);
        poll.pollClose.performClick();

        // Both conditions are awaited together: the detail dialog is gone and the list has
        // reloaded poll1 with 10 votes.
        app.await(() -> !poll.isAdded() && tasks.tasksByPollId.get("poll1").getVotedCount() == 10);
        click(app, tasks.tasksList, "poll1");
        // A second tap must end in the no-more-votes toast, with no dialog fragment under the
        // shared tag.
        assertEquals(tasks.getString(R.string.POLL_COINS_NO_MORE_VOTES), ShadowToast.getTextOfLatestToast());
        assertNull(tasks.getActivity().getSupportFragmentManager().findFragmentByTag("dialogFragment"));
    }
}
