/*
 * Shows a two-button choice whose title and selected-option text come from arguments and whose
 * button labels are upper-cased argument text. Whether the vote-pack button appears is decided on
 * each view creation from the session settings. The dialog also closes itself when the fragment
 * pauses, so it has to be shown again after the host returns.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.model.state.EmptyConfig;
import app.model.state.SyncState;
import app.base2.SettingsDialogFragment;
import app.util.analytics.AnalyticsTracker;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;

/**
 * Dialog with two choices reported over the event bus: the optional vote-pack button posts
 * SyncState and the always-shown MB WAY button posts EmptyConfig. Both log an analytics event
 * first and then dismiss.
 */
public class TasksSMSDialogFragment extends SettingsDialogFragment {
    @BindView(R.id.generic_message_title)
    public TextView genericMessageTitle;
    @BindView(R.id.generic_message_selected)
    public TextView genericMessageSelected;
    @BindView(R.id.generic_cancel)
    public TextView genericCancel;
    @BindView(R.id.generic_ok)
    public TextView genericOk;

    /**
     * Filled from arguments in onCreate. Each defaults to the empty string when its key is missing
     * and stays null when there are no arguments.
     */
    public String dialogTitle, dialogText, dialogPositiveText, dialogNegativeText, dialogSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            dialogTitle = getArguments().getString("dialogTitle", "");
            dialogSelected = getArguments().getString("dialogSelected", "");
            dialogText = getArguments().getString("dialogText", "");
            dialogNegativeText = getArguments().getString("dialogNegativeText", "");
            dialogPositiveText = getArguments().getString("dialogPositiveText", "");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tasks_sms_dialog, container, false);
        ButterKnife.bind(this, v);

        genericMessageTitle.setTypeface(mediumFont);
        genericMessageSelected.setTypeface(lightFont);
        genericCancel.setTypeface(mediumFont);
        genericOk.setTypeface(mediumFont);

        genericMessageTitle.setText(dialogTitle);
        genericMessageSelected.setText(dialogSelected);

        boolean showVotePack;
        GenericSettings genericSettings = sessionManager.getSettings();
        // Only the value "1", compared case-insensitively, turns the button on. Null settings, a
        // null or empty flag, "0" or "true" all hide it.
        if (genericSettings != null &&
                genericSettings.getShowVotePack() != null &&
                !genericSettings.getShowVotePack().isEmpty() &&
                "1".equalsIgnoreCase(genericSettings.getShowVotePack())) {
            showVotePack = true;
        } else {
            showVotePack = false;
        }

        if (!showVotePack) {
            // GONE removes the button from the layout entirely, so the cancel button is left as
            // the only action.
            genericOk.setVisibility(View.GONE);
        } else {
            genericOk.setVisibility(View.VISIBLE);
            // The label is upper-cased with the default locale, and the listener is attached only
            // when the button is visible.
            genericOk.setText(dialogPositiveText.toUpperCase());
            genericOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click logs the analytics event first, then posts one SyncState, then
                    // dismisses.
                    AnalyticsTracker.logEvent(analytics, "Poll", "pollSelectVotePack");
                    eventBus.post(new SyncState());
                    dismiss();
                }
            });
        }

        // The cancel label comes from dialogNegativeText and is upper-cased the same way as the
        // other button.
        genericCancel.setText(dialogNegativeText.toUpperCase());
        genericCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button always shows and logs "pollSelectMbway".
                AnalyticsTracker.logEvent(analytics, "Poll", "pollSelectMbway");
                eventBus.post(new EmptyConfig());
                dismiss();
            }
        });


        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // Dismissing before super.onPause closes the choice whenever the host pauses, so no button
        // result is posted after that.
        dismiss();
        super.onPause();
    }
}
