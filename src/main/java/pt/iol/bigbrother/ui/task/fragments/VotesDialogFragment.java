/*
 * Shows a confirm/cancel dialog built from arguments and reports the choice over the event bus
 * with sticky posts. Confirm carries the vote count, while cancel emits a flag only for the
 * buy-credits action. The dialog dismisses itself on either button and whenever the fragment
 * pauses.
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

import app.model.state.BooleanFlag;
import app.model.state.IntValue;
import app.base2.SettingsDialogFragment;
import app.util.TokenUtils;

import pt.iol.bigbrother.R;

public class VotesDialogFragment extends SettingsDialogFragment {

    @BindView(R.id.generic_message_title)
    public TextView genericMessageTitle;
    @BindView(R.id.generic_message_desc)
    public TextView genericMessageDesc;
    @BindView(R.id.generic_button_ok)
    public TextView okButton;
    @BindView(R.id.generic_button_cancel)
    public TextView cancelButton;

    public String dialogTitle, dialogText, dialogPositiveText, dialogNegativeText, dialogAction;
    /**
     * Defaults to 0 when the argument is missing, so confirming then posts IntValue(0).
     */
    public int dialogVotes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            dialogTitle = getArguments().getString("dialogTitle", "");
            dialogText = getArguments().getString("dialogText", "");
            // The token-or-resource fallback is computed before getString runs, even when the
            // argument is present. getString returns that fallback only when the key is missing.
            dialogPositiveText = getArguments().getString("dialogPositiveText", TokenUtils.getTokenOrDefault(sessionManager, "OK", getResources().getString(R.string.OK)));
            dialogNegativeText = getArguments().getString("dialogNegativeText", TokenUtils.getTokenOrDefault(sessionManager, "CANCEL", getResources().getString(R.string.CANCEL)));
            dialogAction = getArguments().getString("dialogAction", "");
            dialogVotes = getArguments().getInt("dialogVotes", 0);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.votes_dialog, container, false);
        ButterKnife.bind(this, v);

        genericMessageTitle.setTypeface(mediumFont);
        genericMessageDesc.setTypeface(lightFont);
        okButton.setTypeface(mediumFont);
        cancelButton.setTypeface(mediumFont);

        genericMessageTitle.setText(dialogTitle);
        genericMessageDesc.setText(dialogText);

        okButton.setText(dialogPositiveText.toUpperCase());
        cancelButton.setText(dialogNegativeText.toUpperCase());

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses postSticky, unlike the plain posts in TasksSMSDialogFragment. With
                // dialogVotes 5, confirming posts IntValue(5) and then dismisses.
                eventBus.postSticky(new IntValue(dialogVotes));
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an exact, case-sensitive match. Any other action, including the empty
                // default, only dismisses.
                if ("pollBuyCredits".equals(dialogAction)) {
                    eventBus.postSticky(new BooleanFlag());
                }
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
        // Dismissing before super.onPause means neither event is posted once the host has paused.
        dismiss();
        super.onPause();
    }

}
