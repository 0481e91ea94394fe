/*
 * Runs on the UI thread for each tick posted by PostExpiryTask. It recomputes the time left until
 * the post's UTC expiry date, restyles the timer for the final hour, and writes the remaining time
 * as HH:MM:SS into the holder. At zero it cancels and clears the fragment's shared expiryTimer and
 * shows the expired text. A date that fails to parse ends the tick silently.
 */
package pt.iol.bigbrother.ui.feed.fragments;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.util.TokenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import pt.iol.bigbrother.R;

public class PostTimerUpdater implements Runnable {
    public final PostExpiryTask expiryTask;

    public PostTimerUpdater(PostExpiryTask expiryTask) {
        this.expiryTask = expiryTask;
    }

    @Override
    public void run() {
        long minutes;
        long hours;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date expireDate = formatter.parse(expiryTask.post.getExpireDate());
            // Formatting and reparsing the current time drops the milliseconds, the same way as in
            // startExpiryTimer, so both see the same whole-second diff.
            Date currentDate = formatter.parse(formatter.format(new Date()));

            long diff = expireDate.getTime() - currentDate.getTime();

            if (diff <= 3600000) {
                if (expiryTask.holder.postTimerRemaining != null) {
                    expiryTask.holder.postTimerRemaining.setTextColor(ContextCompat.getColor(expiryTask.holder.postTimerRemaining.getContext(), R.color.exp_cd92120));
                }

                if (expiryTask.holder.postTimer != null) {
                    expiryTask.holder.postTimer.setBackground(ContextCompat.getDrawable(expiryTask.holder.postTimer.getContext(), R.drawable.post_timer_shape_hour));
                }

                if (expiryTask.holder.postTimerImage != null) {
                    Glide.with(expiryTask.holder.postTimerImage.getContext()).load(R.drawable.icon_timer_full).into(expiryTask.holder.postTimerImage);
                }
            } else {
                if (expiryTask.holder.postTimerRemaining != null) {
                    expiryTask.holder.postTimerRemaining.setTextColor(ContextCompat.getColor(expiryTask.holder.postTimerRemaining.getContext(), R.color.exp_cfffff));
                }

                if (expiryTask.holder.postTimer != null) {
                    expiryTask.holder.postTimer.setBackground(ContextCompat.getDrawable(expiryTask.holder.postTimer.getContext(), R.drawable.post_timer_shape));
                }

                if (expiryTask.holder.postTimerImage != null) {
                    Glide.with(expiryTask.holder.postTimerImage.getContext()).load(R.drawable.icon_timer).into(expiryTask.holder.postTimerImage);
                }
            }

            // Splits diff into hours, leftover minutes and leftover seconds. For example, diff
            // 3,725,000 ms is 3725 s; 3725 minus 62 min times 60 gives 5 s, and 62 min minus 60
            // gives 2 min, so the display reads 01:02:05.
            long seconds = TimeUnit.SECONDS.toSeconds(TimeUnit.MILLISECONDS.toSeconds(diff)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff));
            minutes = TimeUnit.MINUTES.toMinutes(TimeUnit.MILLISECONDS.toMinutes(diff)) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff));
            hours = TimeUnit.HOURS.toHours(TimeUnit.MILLISECONDS.toHours(diff));

            if (expiryTask.holder.postTimerRemaining != null) {
                expiryTask.holder.postTimerRemaining.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds));
            }

            // Time is up: stop ticking and show the expired state
            if (seconds - 1 < 0 && minutes - 1 < 0 && hours - 1 < 0) {
                // A past expiry also passes this test. For example, diff -5,000 ms gives seconds
                // -5 with zero minutes and hours, so the timer stops and the display resets to
                // 00:00:00.
                if (expiryTask.fragment.expiryTimer != null) {
                    expiryTask.fragment.expiryTimer.cancel();
                    expiryTask.fragment.expiryTimer.purge();
                    expiryTask.fragment.expiryTimer = null;
                }

                if (expiryTask.holder.postTimerRemaining != null) {
                    expiryTask.holder.postTimerRemaining.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", 0, 0, 0));
                }

                // isAdded guards the resource lookup, which needs a fragment attached to a
                // context.
                if (expiryTask.holder.postTimerText != null && expiryTask.fragment.isAdded()) {
                    expiryTask.holder.postTimerText.setText(TokenUtils.getTokenOrDefault(expiryTask.fragment.settingsProvider, "POST_EXPIRED", expiryTask.fragment.getResources().getString(R.string.POST_EXPIRED)));
                }
            }
        } catch (ParseException parseException) {
            // do nothing
        }
    }
}
