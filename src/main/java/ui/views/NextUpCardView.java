/*
 * Card showing the next playlist item's title, a countdown text and a circular progress indicator.
 * startCountdown runs a ValueAnimator that moves the progress from a starting percentage up to 100
 * over the remaining seconds and shows the countdown text. cancelCountdown stops the animator,
 * hides the text and resets the progress to 0. Starting a new countdown first cancels any earlier
 * one.
 */
package ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.longtailvideo.jwplayer.R;

public class NextUpCardView extends androidx.constraintlayout.widget.ConstraintLayout {
    public TextView countdownView;
    public TextView titleView;
    public CircularProgressIndicator progressView;

    /**
     * Null until the first startCountdown; it is kept after a cancel, so later calls can cancel it
     * again.
     */
    public ValueAnimator countdownAnimator;

    public NextUpCardView(Context context) {
        this(context, null);
    }

    public NextUpCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextUpCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateViews();
    }

    private void onAnimationUpdate(ValueAnimator animator) {
        // The animator is built with ofInt, so its value is an Integer percentage.
        int currentValue = (Integer) animator.getAnimatedValue();
        progressView.setProgress(currentValue);
    }

    public void inflateViews() {
        inflate(getContext(), R.layout.components_playlist_next_up_card_view, this);
        countdownView = findViewById(R.id.playlist_nextup_card_countdown_txt);
        titleView = findViewById(R.id.playlist_nextup_card_title_txt);
        progressView = findViewById(R.id.playlist_nextup_card_progress);
    }

    public final void startCountdown(int autoAdvanceDelay, int countdownSeconds) {
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            setNextUpVisibility(View.GONE);
            progressView.setProgress(0);
        }
        // Share of the delay already used up; e.g. a delay of 10 with 4 seconds left gives 100 -
        // 40 = 60, so the bar runs from 60 to 100. Integer division truncates, and an
        // autoAdvanceDelay of 0 throws ArithmeticException.
        int startingProgressPercent = 100 - ((countdownSeconds * 100) / autoAdvanceDelay);
        countdownAnimator = ValueAnimator.ofInt(startingProgressPercent, 100);
        // Durations are in milliseconds, so the seconds are multiplied by 1000.
        countdownAnimator.setDuration(countdownSeconds * 1000);
        countdownAnimator.start();
        countdownAnimator.addUpdateListener(this::onAnimationUpdate);
        setNextUpVisibility(View.VISIBLE);
    }

    public final void cancelCountdown() {
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            setNextUpVisibility(View.GONE);
            progressView.setProgress(0);
        }
    }

    public void setNextUpText(String nextupText) {
        countdownView.setText(nextupText);
    }

    public void setNextUpVisibility(int visibility) {
        // Only the countdown text is shown or hidden; the title and the progress indicator keep
        // their visibility.
        countdownView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        // A null title is shown as empty text.
        titleView.setText(title == null ? "" : title);
    }

}
