/*
 * Redraws one post's countdown on the UI thread. It works out the time left until the post's
 * expiry date, switches the timer to its last-hour styling when an hour or less remains, and
 * writes the remainder as HH:MM:SS. When nothing remains, it cancels the post's Timer in the
 * adapter's map and leaves a null entry there, shows 00:00:00 and swaps the label to the expired
 * text. The wrapped ExpiryTimerTask supplies the adapter, the post and the row holder.
 */
package pt.iol.bigbrother.ui.feed.adapters;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.util.TokenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import pt.iol.bigbrother.R;

public class ExpiryUiUpdater implements Runnable {

    public final ExpiryTimerTask timerTask;

    public ExpiryUiUpdater(ExpiryTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        long millis = 0, seconds = 0, minutes = 0, hours = 0;

        // A ParseException skips the whole update for this tick; the timer keeps firing and tries
        // again a second later.
        try {
            // Expiry dates are read as UTC with second precision. Formatting and reparsing the
            // current time drops its milliseconds, so difference is always a whole number of
            // seconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expDate2 = format.parse(timerTask.post.getExpireDate());
            Date expDate = format.parse(format.format(new Date()));
            long difference = expDate2.getTime() - expDate.getTime();
            millis = difference;

            // The boundary is included: exactly 3,600,000 ms left already gets the warning colour,
            // the hour background and the full timer icon.
            if(millis <= TimeUnit.HOURS.toMillis(1)) {
                if(timerTask.holder.postTimerRemaining != null)
                    timerTask.holder.postTimerRemaining.setTextColor(ContextCompat.getColor(timerTask.holder.postTimerRemaining.getContext(), R.color.exp_cd92120));
                if(timerTask.holder.postTimer != null)
                    timerTask.holder.postTimer.setBackground(ContextCompat.getDrawable(timerTask.holder.postTimer.getContext(), R.drawable.post_timer_shape_hour));
                if(timerTask.holder.postTimerImage != null)
                    Glide.with(timerTask.holder.postTimerImage.getContext())
                            .load(R.drawable.icon_timer_full)
                            .into(timerTask.holder.postTimerImage);
            } else {
                if(timerTask.holder.postTimerRemaining != null)
                    timerTask.holder.postTimerRemaining.setTextColor(ContextCompat.getColor(timerTask.holder.postTimerRemaining.getContext(), R.color.exp_cfffff));
                if(timerTask.holder.postTimer != null)
                    timerTask.holder.postTimer.setBackground(ContextCompat.getDrawable(timerTask.holder.postTimer.getContext(), R.drawable.post_timer_shape));
                if(timerTask.holder.postTimerImage != null)
                    Glide.with(timerTask.holder.postTimerImage.getContext())
                            .load(R.drawable.icon_timer)
                            .into(timerTask.holder.postTimerImage);
            }

            // Splits the remainder into clock fields. For 3,725,000 ms, hours is 1, minutes 2 and
            // seconds 5, shown as 01:02:05; hours is not wrapped at 24, so 30 hours shows as 30.
            seconds = TimeUnit.MILLISECONDS.toSeconds(millis) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
            minutes = TimeUnit.MILLISECONDS.toMinutes(millis) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
            hours = TimeUnit.MILLISECONDS.toHours(millis);


            if(timerTask.holder.postTimerRemaining != null)
                timerTask.holder.postTimerRemaining.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds));


            // True only when all three fields are zero or negative, that is at or after expiry;
            // any field above zero keeps the countdown going.
            if(seconds - 1 < 0 && minutes - 1 < 0 && hours - 1 < 0) {
                Timer timer = FeedAdapter.getExpiryTimers(timerTask.adapter).get(timerTask.post.getId());
                if(timer != null) {
                    timer.cancel();
                    timer.purge();
                    // A null entry, rather than removing the key, makes
                    // FeedAdapter.updateExpiryTimer skip this post on later binds instead of
                    // starting a new timer.
                    FeedAdapter.getExpiryTimers(timerTask.adapter).put(timerTask.post.getId(), null);
                }
                if(timerTask.holder.postTimerRemaining != null)
                    timerTask.holder.postTimerRemaining.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", 0, 0, 0));

                // isAdded is checked again because the fragment's resources are read here, and the
                // fragment may have detached since the tick was posted.
                if(timerTask.holder.postTimerText != null && FeedAdapter.getFragment(timerTask.adapter).isAdded())
                    timerTask.holder.postTimerText.setText(
                            TokenUtils.getTokenOrDefault(FeedAdapter.getFragment(timerTask.adapter).settingsProvider,
                                    "POST_EXPIRED", FeedAdapter.getFragment(timerTask.adapter).getResources().getString(R.string.POST_EXPIRED)));
            }
        } catch (ParseException e) {}
    }

}
