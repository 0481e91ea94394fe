/*
 * Shows a dialog after a poll vote that names the chosen option, offers a subscription button to
 * users without a subscription, and holds back a free-votes button behind a countdown. onCreate
 * reads the vote time in epoch seconds and the option label from the arguments. onCreateView fills
 * the texts and works out how many seconds of the configured duration are left, 15 by default. If
 * time remains, the free button is disabled and startTimer runs a CountDownTimer whose ticks
 * relabel it and whose finish enables it. Pausing dismisses the dialog, and dismissing cancels the
 * timer through cancelTimer.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import app.base2.SettingsDialogFragment;
import app.model.state.BooleanFlag;
import app.model.state.CacheState;
import app.util.TokenUtils;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;

public class FreeVotesDialogFragment extends SettingsDialogFragment {

    /**
     * Epoch seconds taken from "dialogPollTimer"; a missing argument gives 0, which skips the
     * countdown and enables the free button at once.
     */
    public long timerStartSeconds;
    public String selectedOption;
    /**
     * Non-null only while a countdown exists; startTimer and cancelTimer both rely on that null
     * check.
     */
    public CountDownTimer countDownTimer;

    /**
     * Stops the countdown and clears the field so a later startTimer can create a new one; with no
     * timer it does nothing.
     */
    public final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Does nothing if a timer already exists, so at most one countdown runs. The 300 ms tick is
     * shorter than a second, so the displayed seconds change on time.
     */
    public final void startTimer(final int seconds) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer((seconds * 1000), 300) {

                public void onTick(long millisUntilFinished) {
                    // Remaining time rounds down and is then clamped to 1, so with 800 ms left the
                    // label reads 00:01 rather than 00:00.
                    int seconds = (int) Math.floor(millisUntilFinished / 1000.0);
                    if (seconds == 0) {
                        seconds = 1;
                    }
                    // Splits seconds into mm:ss; for 75 the minutes are 1 and the rest is 75 - 60
                    // = 15, giving "01:15".
                    String formattedTimer = String.format("%02d:%02d", TimeUnit.SECONDS.toMinutes(seconds),
                        seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));


                    genericFree.setText(TokenUtils.formatTokenOrDefault(sessionManager, "POLL_FREE_VOTES_TIMER", getResources().getString(R.string.POLL_FREE_VOTES_TIMER), formattedTimer).toUpperCase());
                    // From the first tick the button shows at 0.7 instead of the 0.5 set in
                    // onCreateView, and the listener is cleared on every tick so it stays inert.
                    genericFree.setAlpha(0.7f);
                    genericFree.setOnClickListener(null);
                }

                // Restores the same label, full opacity and click action that onCreateView uses
                // when no countdown is needed.
                public void onFinish() {
                    genericFree.setText(TokenUtils.getTokenOrDefault(sessionManager, "POLL_FREE_VOTES_BUTTON", getResources().getString(R.string.POLL_FREE_VOTES_BUTTON)).toUpperCase());
                    genericFree.setAlpha(1f);

                    genericFree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts a sticky CacheState, so a subscriber registering later still
                            // receives it, then closes the dialog.
                            eventBus.postSticky(new CacheState());
                            dismiss();
                        }
                    });
                }
            }.start();
        }
    }

    @BindView(R.id.generic_message_title)
    public TextView genericMessageTitle;

    @BindView(R.id.generic_message_selected)
    public TextView genericMessageSelected;

    @BindView(R.id.generic_vip)
    public TextView genericVip;

    @BindView(R.id.generic_free)
    public TextView genericFree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            timerStartSeconds = getArguments().getLong("dialogPollTimer", 0);
            selectedOption =  getArguments().getString("dialogSelected", "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_votes_dialog, container, false);
        // Assigns the four TextView fields through the generated binding; it must run before any
        // of them is touched below.
        ButterKnife.bind(this, view);

        genericMessageTitle.setTypeface(mediumFont);
        genericMessageSelected.setTypeface(lightFont);
        genericVip.setTypeface(mediumFont);
        genericFree.setTypeface(mediumFont);

        genericMessageTitle.setText(TokenUtils.formatTokenOrDefault(sessionManager, "POLL_COINS_VOTED_ON", getResources().getString(R.string.POLL_COINS_VOTED_ON), selectedOption));

        Profile profile = configManager.getProfile();
        // Users with a subscription get their own description and no VIP button; the others get a
        // button that posts a sticky BooleanFlag(true) and dismisses.
        if (profile != null && profile.isSubscribed()) {
            genericMessageSelected.setText(TokenUtils.getTokenOrDefault(sessionManager, "POLL_FREE_VOTES_DESC_VIP", getResources().getString(R.string.POLL_FREE_VOTES_DESC_VIP)));
            genericVip.setVisibility(View.GONE);
        } else {
            genericMessageSelected.setText(TokenUtils.getTokenOrDefault(sessionManager, "POLL_FREE_VOTES_DESC", getResources().getString(R.string.POLL_FREE_VOTES_DESC)));
            genericVip.setText(TokenUtils.getTokenOrDefault(sessionManager, "POLL_FREE_VOTES_VIP", getResources().getString(R.string.POLL_FREE_VOTES_VIP)).toUpperCase());
            genericVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBus.postSticky(new BooleanFlag(true));
                    dismiss();
                }
            });
        }

        long nowTime = (long) (System.currentTimeMillis() / 1000L);
        int timerDuration = 15;
        GenericSettings generic = sessionManager.getSettings();
        // A non-empty setting overrides the 15-second default; Integer.parseInt throws
        // NumberFormatException if that text is not a number.
        if (generic != null && generic.getFreeVoteTimerDuration() != null && !generic.getFreeVoteTimerDuration().isEmpty()) {
            timerDuration = Integer.parseInt(generic.getFreeVoteTimerDuration());
        }
        // Example: vote at 1000, now 1005, duration 15 gives 5 seconds elapsed, which is under 15,
        // so 10 remain and the label reads "00:10". With 15 or more elapsed, or no start time, the
        // else branch enables the button.
        if (timerStartSeconds > 0 && (nowTime - timerStartSeconds) < timerDuration) {
            int remainingSeconds = (int) (timerDuration - (nowTime - timerStartSeconds));
            String formattedTimer = String.format("%02d:%02d", TimeUnit.SECONDS.toMinutes(remainingSeconds),
                remainingSeconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(remainingSeconds)));

            genericFree.setText(TokenUtils.formatTokenOrDefault(sessionManager, "POLL_FREE_VOTES_TIMER", getResources().getString(R.string.POLL_FREE_VOTES_TIMER), formattedTimer).toUpperCase());
            // Half opacity and a null listener make the button look and act disabled until the
            // timer's onFinish.
            genericFree.setAlpha(0.5f);
            genericFree.setOnClickListener(null);

            startTimer(remainingSeconds);
        } else {
            genericFree.setText(TokenUtils.getTokenOrDefault(sessionManager, "POLL_FREE_VOTES_BUTTON", getResources().getString(R.string.POLL_FREE_VOTES_BUTTON)).toUpperCase());
            genericFree.setAlpha(1f);

            genericFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBus.postSticky(new CacheState());
                    dismiss();
                }
            });
        }

        return view;
    }

    @Override
    public void onPause() {
        // Closing on pause means the dialog never outlives its screen going to the background, and
        // it triggers onDismiss, which stops the timer.
        dismiss();
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling here keeps tick and finish callbacks from writing to the views of a dismissed
        // dialog.
        cancelTimer();
        super.onDismiss(dialog);
    }
}
