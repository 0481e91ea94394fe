/*
 * Asks the user to confirm account deletion by typing a given word. onCreate copies the dialog
 * texts from the arguments and onCreateView puts them on the views, so onCreate must have run
 * first; the positive button starts at half opacity with no listener. The confirmTextWatcher
 * enables it only while the field's text equals the placeholder, and a click then posts
 * DeleteAccountEvent on the event bus, while the negative button dismisses the dialog through
 * onClick.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.labels.DeleteAccountEvent;
import app.events.SettingsEvent;
import app.base2.SettingsDialogFragment;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;

public class ProfileDeleteAccountDialogFragment extends SettingsDialogFragment implements View.OnClickListener {

    // Views
    @BindView(R.id.deleteAccountTitle) public TextView titleView;
    @BindView(R.id.deleteAccountDescription) public TextView descriptionView;
    @BindView(R.id.deleteAccountNegativeButton) public TextView negativeButton;
    @BindView(R.id.deleteAccountPositiveButton) public TextView positiveButton;
    @BindView(R.id.deleteAccountConfirmEditText) public EditText confirmEditText;

    // Data
    public String title;
    /**
     * Set from the arguments in onCreate and applied in onCreateView; placeholder is both the
     * field's hint and the exact text the watcher waits for.
     */
    public String description;
    public String placeholder;
    public String negativeText;
    public String positiveText;

    // Input Confirmed
    public TextWatcher confirmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // Compares the whole text, case included: with placeholder "DELETE", typing "delete"
            // keeps the button dim, "DELETE" enables it, and any further character disables it
            // again.
            if (confirmEditText.getText().toString().equals(placeholder)) {
                // A fresh listener is set on each matching change; setting one replaces the
                // previous, so a click posts only one event.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postDeleteAccountEvent();
                    }
                });
                positiveButton.setAlpha(1.0f);
            } else {
                // Removing the listener makes taps on the dim button do nothing, matching the
                // state set in onCreateView.
                positiveButton.setOnClickListener(null);
                positiveButton.setAlpha(0.5f);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };


    ///////////////////////////////////////////////////////////////////////////
    // Public Interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    @Subscribe
    public void onUpdateSettingsEvent(SettingsEvent event) {

    }

    ///////////////////////////////////////////////////////////////////////////
    // Data
    ///////////////////////////////////////////////////////////////////////////

    public final void postDeleteAccountEvent() {
        // The dialog does not dismiss itself here; whatever subscribes to DeleteAccountEvent on
        // eventBus acts on it.
        eventBus.post(new DeleteAccountEvent());
    }


    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.profile_delete_account, container, false);
        ButterKnife.bind(this, view);

        titleView.setTypeface(mediumFont);
        descriptionView.setTypeface(lightFont);
        confirmEditText.setTypeface(lightFont);
        positiveButton.setTypeface(mediumFont);
        negativeButton.setTypeface(mediumFont);

        positiveButton.setAlpha(0.5f);

        titleView.setText(title);
        descriptionView.setText(description);

        confirmEditText.setHint(placeholder);
        confirmEditText.addTextChangedListener(confirmTextWatcher);
        // toUpperCase uses the device default locale.
        negativeButton.setText(negativeText.toUpperCase());
        positiveButton.setText(positiveText.toUpperCase());

        positiveButton.setOnClickListener(null);
        negativeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to empty strings.
            title = getArguments().getString("dialogTitle", "");
            description = getArguments().getString("dialogText", "");
            placeholder = getArguments().getString("dialogPlaceholder", "");
            negativeText = getArguments().getString("dialogNegativeText", "");
            positiveText = getArguments().getString("dialogPositiveText", "");
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the negative button is routed here; the positive button uses its own listener from
        // the watcher.
        if (id == R.id.deleteAccountNegativeButton) {
            onNegativeClick();
        }
    }

    public final void onNegativeClick() {
        dismiss();
    }
}
