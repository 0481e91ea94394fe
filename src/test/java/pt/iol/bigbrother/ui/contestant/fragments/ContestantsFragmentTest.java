/*
 * Checks that the contestants tab sorts contestants into sections. contestants opens the tab from
 * the home screen and waits until refreshing stops and the expelled column shows one contestant;
 * other contestant tests start from it. names turns a section into one string in reading order.
 */
package pt.iol.bigbrother.ui.contestant.fragments;

import static org.junit.Assert.*;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class ContestantsFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * Reads each child's contestantName, left column first, appends a space after each and trims
     * the trailing one. One name per column gives the two names separated by a space, and empty
     * columns give an empty string.
     */
    static String names(LinearLayout left, LinearLayout right) {
        StringBuilder b = new StringBuilder();
        for (LinearLayout column : new LinearLayout[] {left, right}) {
            for (int i = 0; i < column.getChildCount(); i++) {
                b.append(((TextView) column.getChildAt(i).findViewById(R.id.contestantName)).getText()).append(' ');
            }
        }
        return b.toString().trim();
    }

    /** Opens the contestants tab from the home screen once the list from the backend is shown. */
    static ContestantsFragment contestants(AppHarness app) {
        HomeFragment home = HomeFragmentTest.home(app, "ana@mail.test", "ana12345");
        home.tabContestantsButton.performClick();
        MainActivity main = (MainActivity) home.getActivity();
        ContestantsFragment list = app.shown(main, R.id.loggedContentFrame, ContestantsFragment.class);
        // Waiting only for the refresh to stop is not enough, so the expelled column's one child
        // is part of the condition too.
        app.await(() -> !list.contestantsListRefresh.isRefreshing() && list.expelledContestantsLeft.getChildCount() == 1);
        return list;
    }

    // Jobs C1, C2: the contestants tab lists nominated, active and expelled contestants from the backend; a contestant's
    // publications count the posts their screen lists.
    @Test
    public void listsContestantsBySection() {
        ContestantsFragment list = contestants(app);
        assertEquals("Joana Marta", names(list.nominatedContestantsLeft, list.nominatedContestantsRight));
        assertEquals("Pedro", names(list.activeContestantsLeft, list.activeContestantsRight));
        assertEquals("Tiago", names(list.expelledContestantsLeft, list.expelledContestantsRight));

        // The first child of the right nominated column opens contestant c3. Its single post makes
        // feedCount and feedLabel, joined with a space, read with the singular label.
        list.nominatedContestantsRight.getChildAt(0).performClick();
        ContestantFragment marta = app.shown(list.getActivity(), R.id.loggedContentFrame, ContestantFragment.class);
        assertEquals("c3", marta.contestantId);
        app.await(() -> marta.feedAdapter.getCount() == 1 && !marta.contestantFeedRefresh.isRefreshing());
        assertEquals("1 Publicação", marta.feedCount.getText() + " " + marta.feedLabel.getText());
    }
}
