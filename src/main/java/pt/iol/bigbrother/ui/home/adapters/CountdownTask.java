/*
 * Runs on the background Timer thread once per tick and, while the fragment is still added and has
 * an activity, posts a CountdownTickRunnable to the UI thread; otherwise that tick does nothing
 * and the countdown values stay unchanged.
 */
package pt.iol.bigbrother.ui.home.adapters;

import java.util.TimerTask;

import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

public class CountdownTask extends TimerTask {
    public final HomeAdapter.ShowViewHolder holder;
    public final HomeFragment fragment;

    public CountdownTask(HomeAdapter.ShowViewHolder holder, HomeFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new CountdownTickRunnable(CountdownTask.this));
        }
    }
}
