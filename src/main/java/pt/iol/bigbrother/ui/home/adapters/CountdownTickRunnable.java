/*
 * Runs on the UI thread once per countdown tick. It writes the holder's remaining days, hours,
 * minutes and seconds as two-digit numbers, then subtracts one second and borrows into minutes,
 * hours and days. When days drop below zero, it cancels the shared countdown timer and the row
 * switches from the countdown card to the live card.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;

import java.util.Locale;

import pt.iol.bigbrother.R;

public class CountdownTickRunnable implements Runnable {
    public final CountdownTask task;

    public CountdownTickRunnable(CountdownTask countdownTask) {
        this.task = countdownTask;
    }


    @Override
    public void run() {
        // The values are written before the decrement, so the first tick, which startCountdown
        // schedules with no delay, shows exactly what updateShowState computed.
        task.holder.timerDays.setText(String.format(Locale.ENGLISH, "%02d", HomeAdapter.ShowViewHolder.getDaysLeft(task.holder)));
        task.holder.timerHours.setText(String.format(Locale.ENGLISH, "%02d", HomeAdapter.ShowViewHolder.getHoursLeft(task.holder)));
        task.holder.timerMinutes.setText(String.format(Locale.ENGLISH, "%02d", HomeAdapter.ShowViewHolder.getMinutesLeft(task.holder)));
        task.holder.timerSeconds.setText(String.format(Locale.ENGLISH, "%02d", HomeAdapter.ShowViewHolder.getSecondsLeft(task.holder)));

        // count down one second, carrying into minutes, hours and days
        HomeAdapter.ShowViewHolder.decrementSecondsLeft(task.holder);
        if (HomeAdapter.ShowViewHolder.getSecondsLeft(task.holder) < 0) {
            HomeAdapter.ShowViewHolder.setSecondsLeft(task.holder, 59);
            HomeAdapter.ShowViewHolder.decrementMinutesLeft(task.holder);
            if (HomeAdapter.ShowViewHolder.getMinutesLeft(task.holder) < 0) {
                HomeAdapter.ShowViewHolder.setMinutesLeft(task.holder, 59);
                HomeAdapter.ShowViewHolder.decrementHoursLeft(task.holder);
                if (HomeAdapter.ShowViewHolder.getHoursLeft(task.holder) < 0) {
                    HomeAdapter.ShowViewHolder.setHoursLeft(task.holder, 23);
                    HomeAdapter.ShowViewHolder.decrementDaysLeft(task.holder);
                    // Example: from 0 d 0 h 0 m 0 s, the tick shows 00 in all four fields. Seconds
                    // then borrow to 59, minutes to 59 and hours to 23, and days fall to -1, which
                    // ends the countdown.
                    if (HomeAdapter.ShowViewHolder.getDaysLeft(task.holder) < 0) {
                        // This cancels whatever timer HomeAdapter's static field holds, which is
                        // the one most recently started by startCountdown, not a reference kept by
                        // this task.
                        HomeAdapter.getCountdownTimer().cancel();

                        // This is the same card switch that updateShowState makes for a live show:
                        // the countdown card and question label are hidden and the background
                        // color is reset.
                        task.holder.showItemLayout.setVisibility(View.GONE);
                        task.holder.premiumShowQuestions.setVisibility(View.GONE);
                        task.holder.showItemLayoutBg.setBackgroundColor(task.fragment.getColor3(R.color.exp_cffcc01));
                        task.holder.showLiveItemLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
