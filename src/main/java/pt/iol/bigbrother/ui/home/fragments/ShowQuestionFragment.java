/*
 * Shows a dialog where the user types a question, optionally about a named contestant, and sends
 * it. Each label text comes from TokenUtils, given the session manager, a key and a bundled string
 * resource, and the length limit is 140 unless the session settings supply one. onCreate reads the
 * contestant name. onCreateView binds the views and starts with the send button dimmed and inert,
 * and the text watcher enables it once the text is sendable. sendQuestion passes the trimmed text
 * to the navigator for a subscribed profile; otherwise it opens a GenericDialogFragment with the
 * "goToStore" action. A MessageSentEvent later swaps the entry layout for the confirmation layout.
 */
package pt.iol.bigbrother.ui.home.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.events.ScrollEvent;
import app.base2.SettingsDialogFragment;
import app.stubs.second.MessageSentEvent;
import app.util.TokenUtils;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

public class ShowQuestionFragment extends SettingsDialogFragment {

    @BindView(R.id.showQuestionLayout)
    public ConstraintLayout showQuestionLayout;
    @BindView(R.id.showQuestionDescription)
    public TextView descriptionView;
    @BindView(R.id.showQuestionEditText)
    public TextView messageText;
    @BindView(R.id.showQuestionChars)
    public TextView messageChars;
    @BindView(R.id.showQuestionPositiveButton)
    public TextView positiveButton;
    @BindView(R.id.showQuestionNegativeButton)
    public TextView negativeButton;
    @BindView(R.id.showQuestionSentLayout)
    public ConstraintLayout showQuestionSentLayout;
    @BindView(R.id.showQuestionSentTitle)
    public TextView messageSentText;
    @BindView(R.id.showQuestionSentDescription)
    public TextView messageSentTextDescription;
    @BindView(R.id.showQuestionSentPositiveButton)
    public TextView positiveSentButton;

    /**
     * Read by both the counter and the send check. onCreateView replaces this default when the
     * settings hold a value.
     */
    public int messageCharLimit = 140;

    /**
     * Static, so every instance shares it: show sets it after a successful show and onDismiss
     * clears it. It only blocks a show whose tag is "noNetworkDialogFragment".
     */
    public static boolean isDialogShown;

    /**
     * Stays null without arguments and becomes empty when the arguments lack "showContestantName".
     * Both cases select the no-contestant texts.
     */
    public String contestantName;

    /**
     * Android recreates fragments through a public no-argument constructor, so data arrives
     * through the argument bundle instead.
     */
    public ShowQuestionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            contestantName = getArguments().getString("showContestantName", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.show_question, container, false);

        // Must run before any bound field is used below, since those fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, rootView);

        descriptionView.setTypeface(mediumFont);
        messageText.setTypeface(lightFont);
        messageChars.setTypeface(mediumFont);
        positiveButton.setTypeface(mediumFont);
        negativeButton.setTypeface(mediumFont);
        messageSentText.setTypeface(mediumFont);
        messageSentTextDescription.setTypeface(lightFont);
        positiveSentButton.setTypeface(mediumFont);

        // With a name, formatTokenOrDefault receives the name as an extra argument for the
        // description text. Otherwise a separate no-contestant text is used.
        if (contestantName != null && !contestantName.isEmpty()) {
            descriptionView.setText(TokenUtils.formatTokenOrDefault(sessionManager, "QUESTION_DESC",
                    getResources().getString(R.string.QUESTION_DESC), contestantName));
        } else {
            descriptionView.setText(TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_DESC_NO_CONTESTANT",
                    getResources().getString(R.string.QUESTION_DESC_NO_CONTESTANT)));
        }

        positiveButton.setText(TokenUtils.getTokenOrDefault(sessionManager, "SEND",
                getResources().getString(R.string.SEND)).toUpperCase());
        negativeButton.setText(TokenUtils.getTokenOrDefault(sessionManager, "CANCEL",
                getResources().getString(R.string.CANCEL)).toUpperCase());

        messageText.setHint(TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_PLACEHOLDER",
                getResources().getString(R.string.QUESTION_PLACEHOLDER)));

        messageSentText.setText(TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_SENT",
                getResources().getString(R.string.QUESTION_SENT)));

        if (contestantName != null && !contestantName.isEmpty()) {
            messageSentTextDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_SENT_DESC",
                    getResources().getString(R.string.QUESTION_SENT_DESC)));
        } else {
            messageSentTextDescription.setText(TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_SENT_DESC_NO_CONTESTANT",
                    getResources().getString(R.string.QUESTION_SENT_DESC_NO_CONTESTANT)));
        }

        positiveSentButton.setText(TokenUtils.getTokenOrDefault(sessionManager, "OK",
                getResources().getString(R.string.OK)));

        GenericSettings genericSettings = sessionManager.getSettings();
        // The limit arrives as a string and is parsed only when non-null and non-empty.
        // Integer.parseInt throws NumberFormatException for text that is not a whole number, and
        // nothing here catches it.
        if(genericSettings != null && genericSettings.getMessageCharLimit() != null && !genericSettings.getMessageCharLimit().isEmpty()) {
            messageCharLimit = Integer.parseInt(genericSettings.getMessageCharLimit());
        }

        // Set after the limit is read, so an empty field starts at the full count, for example 140
        // followed by the label.
        messageChars.setText(messageCharLimit + " " + TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_CHARS",
                getResources().getString(R.string.QUESTION_CHARS)));
        messageText.addTextChangedListener(messageTextWatcher);
        positiveButton.setAlpha(0.5f);
        positiveButton.setOnClickListener(null);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        positiveSentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    // Updates the remaining-character counter and only enables sending for a non-blank message within the limit
    public final TextWatcher messageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs on every edit, including the clear in sendQuestion. The counter uses the raw length
        // while the send check uses the trimmed length. With a limit of 140, 142 characters ending
        // in three spaces show -2 in the warning colour yet still enable sending, because 139
        // trimmed characters fit.
        @Override
        public void onTextChanged(CharSequence text, int start, int count, int after) {
            int textRemaining = messageCharLimit - text.length();

            if (textRemaining < 0) {
                messageChars.setTextColor(getColor2(R.color.exp_cd92120));
            } else {
                messageChars.setTextColor(getColor2(R.color.exp_cfffff));
            }

            messageChars.setText(textRemaining + " " + TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_CHARS",
                    getResources().getString(R.string.QUESTION_CHARS)));

            String msgText = messageText.getText().toString();
            // Whitespace-only text counts as empty, so a message of spaces leaves the button
            // disabled.
            if (msgText.isEmpty() || msgText.trim().isEmpty() || msgText.trim().length() > messageCharLimit) {
                positiveButton.setAlpha(0.5f);
                positiveButton.setOnClickListener(null);
            } else {
                positiveButton.setAlpha(1f);
                // Each qualifying edit installs a fresh listener. Setting null in the other branch
                // is what stops taps while the button is dimmed.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        sendQuestion();
                    }
                });
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Subscription is checked at send time, not when the button is enabled, so any user can type
     * and tap send before the profile check runs.
     */
    public final void sendQuestion() {
        Profile profile = configManager.getProfile();
        if(profile != null && profile.isSubscribed()) {
            // The text is read before the field is cleared below. Reversing the order would send
            // an empty string.
            String msgText = messageText.getText().toString().trim();

            if(getActivity() != null) {
                inputMethodManager.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
            }

            // Clearing fires the text watcher, which dims the button and removes its listener, so
            // the same text cannot be sent twice by a second tap.
            messageText.setText("");

            navigator.sendMessage("question", msgText, null);
        } else {
            // With no profile or no subscription the typed text is kept. The offer dialog is
            // configured entirely through its argument bundle.
            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_LIVES",
                    getString(R.string.QUESTION_LIVES)));
            bundle.putString("dialogText", TokenUtils.getTokenOrDefault(sessionManager, "QUESTION_NOT_SUBSCRIBER",
                    getString(R.string.QUESTION_NOT_SUBSCRIBER)));
            bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(sessionManager, "STORE_BECOME_VIP",
                    getResources().getString(R.string.STORE_BECOME_VIP)));
            bundle.putString("dialogAction", "goToStore");
            bundle.putString("dialogAnalyticsCategory", "Show");
            bundle.putString("dialogAnalyticsPositiveAction", "subscribeQuestionsVIP");
            bundle.putString("dialogAnalyticsNegativeAction", "cancelQuestionsVIP");

            GenericDialogFragment fragment = new GenericDialogFragment();
            fragment.setArguments(bundle);

            // When the fragment is detached, the offer dialog is not shown and nothing reports it.
            if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                fragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        isDialogShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(getActivity() != null) {
            inputMethodManager.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if ("noNetworkDialogFragment".equals(tag) && isDialogShown) {
            return;
        }

        try {
            super.show(manager, tag);

            isDialogShown = true;
        } catch (Exception exception) {
            Log.e("TVI Reality", "GenericDialogFragment Exception show", exception);
        }
    }

    @Subscribe
    public void onShowPremiumMessageSent(MessageSentEvent event) {
        eventBus.post(new ScrollEvent());

        showQuestionLayout.setVisibility(View.GONE);
        showQuestionSentLayout.setVisibility(View.VISIBLE);
    }
}
