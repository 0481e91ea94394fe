/*
 * Recomputes one post's remaining time on the UI thread each tick. It parses the post's UTC expiry
 * string, subtracts the current time, writes the result as HH:mm:ss, and picks the highlighted or
 * normal style by whether an hour or less is left. When the countdown reaches zero it cancels the
 * post's timer, stores null for the post in the adapter's timer map and swaps the label to the
 * expired text.
 */
package pt.iol.bigbrother.ui.home.adapters;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import app.util.TokenUtils;

import pt.iol.bigbrother.R;

public class ExpiryUiUpdate implements Runnable {

    public final ExpiryTimerTask timerTask;

    public ExpiryUiUpdate(ExpiryTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate = sdf.parse(timerTask.post.getExpireDate());
            // Formatting and then parsing drops the milliseconds, so diff is a whole number of
            // seconds, like the expiry string.
            Date endDate = sdf.parse(sdf.format(new Date()));
            long diff = startDate.getTime() - endDate.getTime();

            // The parts are remainders: a diff of 3725000 ms gives 1 hour, 2 minutes and 5
            // seconds, shown as 01:02:05. Hours are not wrapped at 24.
            long second = (TimeUnit.MILLISECONDS.toSeconds(diff) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)));
            long minute = (TimeUnit.MILLISECONDS.toMinutes(diff) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)));
            long hour = TimeUnit.MILLISECONDS.toHours(diff);

            timerTask.holder.postTimerRemaining.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second));

            if (diff <= 60 * 60 * 1000) {
                timerTask.holder.postTimerRemaining.setTextColor(ContextCompat.getColor(timerTask.holder.postTimerRemaining.getContext(), R.color.exp_cd92120));
                timerTask.holder.postTimer.setBackground(ContextCompat.getDrawable(timerTask.holder.postTimer.getContext(), R.drawable.post_timer_shape_hour));
                Glide.with(timerTask.holder.postTimerImage.getContext()).load(R.drawable.icon_timer_full).into(timerTask.holder.postTimerImage);
            } else {
                timerTask.holder.postTimerRemaining.setTextColor(ContextCompat.getColor(timerTask.holder.postTimerRemaining.getContext(), R.color.exp_cfffff));
                timerTask.holder.postTimer.setBackground(ContextCompat.getDrawable(timerTask.holder.postTimer.getContext(), R.drawable.post_timer_shape));
            }

            // Countdown finished: stop the timer and show the expired label
            if ((second - 1) < 0 && (minute - 1) < 0 && (hour - 1) < 0) {
                // The test holds when all three parts are zero or below, meaning less than one
                // second is left. The null then stored for the post makes startExpiryTimer hide
                // the timer on the next bind.
                Timer timer = HomeFeedAdapter.getTimers(timerTask.adapter).get(timerTask.post.getId());
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    HomeFeedAdapter.getTimers(timerTask.adapter).put(timerTask.post.getId(), null);
                }
                timerTask.holder.postTimerRemaining.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", 0, 0, 0));
                // getResources needs an attached fragment, so the label only changes while the
                // fragment is added.
                if (HomeFeedAdapter.getFragment(timerTask.adapter).isAdded())
                    timerTask.holder.postTimerText.setText(TokenUtils.getTokenOrDefault(HomeFeedAdapter.getFragment(timerTask.adapter).settingsProvider, "POST_EXPIRED", HomeFeedAdapter.getFragment(timerTask.adapter).getResources().getString(R.string.POST_EXPIRED)));
            }
        } catch (ParseException e) {

        }
    }
}
