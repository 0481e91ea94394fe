/*
 * Shows a terms dialog with a required and an optional checkbox; its texts, button labels and
 * action name all come from the fragment arguments. The positive button looks disabled until the
 * required box is ticked. Submitting posts one of four bus events, chosen by dialogAction and each
 * carrying the optional box's state, then closes the dialog. The negative button only closes it.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.event.ActiveEvent;
import app.base.event.FlagEvent;
import app.base.event.ReadyEvent;
import app.base.event.VisibilityEvent;
import app.base2.SettingsDialogFragment;
import app.events.SettingsEvent;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;

public class AuthTermsDialogFragment extends SettingsDialogFragment implements View.OnClickListener {

    @BindView(R.id.termsDialogTitle)
    public TextView title;
    @BindView(R.id.termsDialogDescription)
    public TextView description;
    @BindView(R.id.termsDialogNegativeButton)
    public TextView negativeButton;
    @BindView(R.id.termsDialogPositiveButton)
    public TextView positiveButton;
    @BindView(R.id.termsDialogRequiredCheckbox)
    public CheckBox requiredCheckbox;
    @BindView(R.id.termsDialogOptionalCheckbox)
    public CheckBox optionalCheckbox;
    @BindView(R.id.termsDialogRequiredCheckboxText)
    public TextView requiredCheckboxText;
    @BindView(R.id.termsDialogOptionalCheckboxText)
    public TextView optionalCheckboxText;

    public String dialogTitle;
    public String dialogText;
    public String negativeButtonText;
    public String positiveButtonText;
    public String requiredCheckboxLabel;
    public String optionalCheckboxLabel;

    /**
     * Selects which event submitTerms posts. An unknown or empty name posts nothing, but the
     * dialog still closes.
     */
    public String dialogAction;

    public AuthTermsDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys become empty strings. With no arguments at all, these fields stay null and
        // the toUpperCase calls in onCreateView throw.
        if(getArguments() != null) {
            dialogTitle = getArguments().getString("dialogTitle", "");
            dialogText = getArguments().getString("dialogText", "");
            negativeButtonText = getArguments().getString("dialogNegativeText", "");
            positiveButtonText = getArguments().getString("dialogPositiveText", "");
            requiredCheckboxLabel = getArguments().getString("requiredCheckboxText", "");
            optionalCheckboxLabel = getArguments().getString("optionalCheckboxText", "");
            dialogAction = getArguments().getString("dialogAction", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.auth_terms_dialog, container, false);

        ButterKnife.bind(this, view);

        title.setTypeface(mediumFont);
        description.setTypeface(lightFont);
        requiredCheckboxText.setTypeface(lightFont);
        optionalCheckboxText.setTypeface(lightFont);
        negativeButton.setTypeface(mediumFont);
        positiveButton.setTypeface(mediumFont);

        // Starts in the disabled look; the required-checkbox listener bound below is what lifts
        // it.
        positiveButton.setClickable(false);
        positiveButton.setAlpha(0.5f);

        title.setText(dialogTitle);
        description.setText(dialogText);
        negativeButton.setText(negativeButtonText.toUpperCase());
        positiveButton.setText(positiveButtonText.toUpperCase());

        // The movement method makes links in the HTML label tappable. The optional label is set as
        // plain text without it.
        requiredCheckboxText.setMovementMethod(LinkMovementMethod.getInstance());
        requiredCheckboxText.setText(Html.fromHtml(requiredCheckboxLabel));

        optionalCheckboxText.setText(optionalCheckboxLabel);
        bindRequiredCheckboxListener();

        // setOnClickListener makes a view clickable again, which is why submitTerms checks the
        // required box itself instead of relying on setClickable(false).
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        return view;
    }

    public final void bindRequiredCheckboxListener() {
        requiredCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the checkbox directly instead of using isChecked, with the same result.
                // Unticking restores the half-transparent, unclickable state.
                if (requiredCheckbox.isChecked()) {
                    positiveButton.setClickable(true);
                    positiveButton.setAlpha(1f);
                } else {
                    positiveButton.setClickable(false);
                    positiveButton.setAlpha(0.5f);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.termsDialogNegativeButton:

                dismissDialog();
                break;
            case R.id.termsDialogPositiveButton:

                submitTerms();
                break;
            default:
                break;
        }
    }

    public final void submitTerms() {
        // Example: dialogAction "authTermsGoogle" with the optional box ticked posts
        // VisibilityEvent(true).
        if (requiredCheckbox.isChecked()) {
            switch (dialogAction) {
                case "appTerms":

                    eventBus.post(new ReadyEvent(optionalCheckbox.isChecked()));

                    break;
                case "authTermsFB":

                    eventBus.post(new FlagEvent(optionalCheckbox.isChecked()));

                    break;
                case "authTermsGoogle":

                    eventBus.post(new VisibilityEvent(optionalCheckbox.isChecked()));

                    break;
                case "authTermsRegister":

                    eventBus.post(new ActiveEvent(optionalCheckbox.isChecked()));

                    break;
                default:
                    break;
            }

            dismiss();
        } else {
            // Reached when a click arrives while the required box is unticked. The button goes
            // back to its disabled look and the dialog stays open.
            positiveButton.setClickable(false);
            positiveButton.setAlpha(0.5f);
        }
    }

    public final void dismissDialog() {
        dismiss();
    }

    /**
     * Overrides the inherited handler with an empty body and no super call, so settings updates do
     * not touch this dialog.
     */
    @Override
    @Subscribe
    public void onUpdateSettingsEvent(SettingsEvent updateSettingsEvent) {
    }
}
