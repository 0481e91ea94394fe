/*
 * Shows one configurable confirm dialog whose texts, inputs, buttons and outcome all come from its
 * arguments bundle. onCreate copies the bundle into fields, and onCreateView binds the layout
 * through ButterKnife and shapes it by those fields. The two buttons route to
 * performPositiveAction or performNegativeAction. Outcomes leave the dialog as event-bus posts
 * chosen by the dialogAction string, either on confirmation or, through onDismiss, when it closes
 * without one; actionPerformed is the state that links these two paths. Subscriber methods let
 * other code change the description, reveal the negative button or close the dialog.
 */
package pt.iol.bigbrother.ui.base.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.labels.LogoutEvent;
import app.labels.TextHolder;
import app.base.event.PairEvent;
import app.base.event.ProgressMessageEvent;
import app.base.event.ScreenEvent;
import app.events.ContentEvent;
import app.events.FragmentOpenEvent;
import app.events.RefreshEvent;
import app.base2.SettingsDialogFragment;
import app.community.events.AddFacebookEvent;
import app.events.store.MBWayCancelButtonToActivateEvent;
import app.events.store.MBWayCancelEvent;
import app.events.store.EmptyState;
import app.events.store.LoadingState;
import app.events.DismissStreamEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;
import app.holders.FlagHolder;
import app.holders.NameHolder;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;

/**
 * sessionManager, eventBus, analytics, mediumFont and lightFont are used here but not declared, so
 * they come from SettingsDialogFragment.
 */
public class GenericDialogFragment extends SettingsDialogFragment implements View.OnClickListener {

    /**
     * Shared by every instance. show() sets it and dismissal clears it, both only for the dialog
     * tagged "noNetworkDialogFragment". It only stops a second dialog with that tag.
     */
    public static boolean dialogShown = false;

    /**
     * Argument-derived state, filled in onCreate and read by onCreateView and the action handlers.
     * onCreateView calls equals or toUpperCase on dialogAction, positiveText and negativeText, so
     * the fragment needs its arguments set before it is created.
     */
    public String dialogTitle;
    public String dialogText;
    public String dialogEditText;
    public String positiveText;
    public String negativeText;

    /**
     * The variant selector: it adjusts margins, click handling and description text in
     * onCreateView, and it picks the event that performPositiveAction and onDismiss post. An
     * unrecognised value posts no event.
     */
    public String dialogAction;
    public boolean showEditText;
    public boolean showPassEditText;
    public boolean hidePositiveButton;
    public boolean hideNegativeButton;
    /**
     * Logging happens only when analyticsCategory is non-empty. The label is sent with an id_
     * prefix, so a label of 7 is logged as id_7.
     */
    public String analyticsCategory;
    public String analyticsPositiveAction;
    public String analyticsNegativeAction;
    public String analyticsLabel;
    public boolean showProgressBar;
    /**
     * Set by performPositiveAction and by a tap on dialogItem in the dialogUploadVideo variant.
     * onDismiss reads it to tell a confirmed close from any other close.
     */
    public boolean actionPerformed;

    /**
     * Assigned by ButterKnife.bind in onCreateView through GenericDialogFragment_ViewBinding,
     * which throws if any of these ids is missing from the inflated layout.
     */
    @BindView(R.id.dialogItem) public ConstraintLayout dialogItem;
    @BindView(R.id.genericDialogTitle) public TextView titleView;
    @BindView(R.id.genericDialogDescription) public TextView descriptionView;
    @BindView(R.id.genericDialogEditText) public TextView genericEditText;
    @BindView(R.id.genericDialogPasswordEditText) public TextView passwordEditText;
    @BindView(R.id.genericDialogPositiveButton) public TextView positiveButton;
    @BindView(R.id.genericDialogNegativeButton) public TextView negativeButton;
    @BindView(R.id.genericDialogProgressBar) public ProgressBar progressBar;

    public GenericDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key falls back to its default only when it is absent or null. The edit-text hint
        // and the two button labels default to a session token lookup, with the matching string
        // resource as the fallback.
        if (getArguments() != null) {
            dialogTitle = getArguments().getString("dialogTitle", "");
            dialogText = getArguments().getString("dialogText", "");
            dialogEditText = getArguments().getString("dialogEditText", TokenUtils.getTokenOrDefault(sessionManager, "FORGOT_PASSWORD_MAIL", getResources().getString(R.string.FORGOT_PASSWORD_MAIL)));
            positiveText = getArguments().getString("dialogPositiveText", TokenUtils.getTokenOrDefault(sessionManager, "OK", getResources().getString(R.string.OK)));
            negativeText = getArguments().getString("dialogNegativeText", TokenUtils.getTokenOrDefault(sessionManager, "CANCEL", getResources().getString(R.string.CANCEL)));
            dialogAction = getArguments().getString("dialogAction", "");
            showEditText = getArguments().getBoolean("dialogShowEditText", false);
            showPassEditText = getArguments().getBoolean("dialogShowPassEditText", false);
            hidePositiveButton = getArguments().getBoolean("dialogHidePositiveButton", false);
            hideNegativeButton = getArguments().getBoolean("dialogHideNegativeButton", false);
            analyticsCategory = getArguments().getString("dialogAnalyticsCategory", "");
            analyticsPositiveAction = getArguments().getString("dialogAnalyticsPositiveAction", "");
            analyticsNegativeAction = getArguments().getString("dialogAnalyticsNegativeAction", "");
            analyticsLabel = getArguments().getString("dialogAnalyticsLabel", "");
            showProgressBar = getArguments().getBoolean("dialogShowProgressBar", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding comes before any view access below, because the view fields are null until then.
        View view = inflater.inflate(R.layout.base_generic_dialog, container, false);
        ButterKnife.bind(this, view);

        titleView.setTypeface(mediumFont);
        descriptionView.setTypeface(lightFont);
        genericEditText.setTypeface(lightFont);
        passwordEditText.setTypeface(lightFont);
        positiveButton.setTypeface(mediumFont);
        negativeButton.setTypeface(mediumFont);

        passwordEditText.setHint(TokenUtils.getTokenOrDefault(sessionManager, "FORGOT_PASSWORD_NEW_PASSWORD", getResources().getString(R.string.FORGOT_PASSWORD_NEW_PASSWORD)));

        titleView.setText(dialogTitle);

        genericEditText.setHint(dialogEditText);

        if (showEditText) {
            genericEditText.setVisibility(View.VISIBLE);
        }

        // showPassEditText swaps the first field's hint to the code prompt and reveals the
        // password field. Only showEditText makes the first field visible, so showing both inputs
        // takes both flags.
        if (showPassEditText) {
            genericEditText.setHint(TokenUtils.getTokenOrDefault(sessionManager, "FORGOT_PASSWORD_CODE", getResources().getString(R.string.FORGOT_PASSWORD_CODE)));
            passwordEditText.setVisibility(View.VISIBLE);
        }

        if (hidePositiveButton) {
            positiveButton.setVisibility(View.GONE);
        }

        if (hideNegativeButton) {
            negativeButton.setVisibility(View.GONE);
        }

        if(showProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }

        // The cast requires the negative button's parent to be a LinearLayout. setMargins takes
        // pixels: storeVotedMbway gets no right margin, and every other variant gets 10 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        if(dialogAction.equals("storeVotedMbway")){
            layoutParams.setMargins(0,0,0,0);
        }else {
            layoutParams.setMargins(0,0,10,0);
        }
        negativeButton.setLayoutParams(layoutParams);
        descriptionView.setText(dialogText);

        // Both labels are uppercased in the device's default locale.
        positiveButton.setText(positiveText.toUpperCase());

        negativeButton.setText(negativeText.toUpperCase());

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // In dialogUploadVideo a tap anywhere on dialogItem counts as confirmation. It marks
        // actionPerformed so that onDismiss skips the negative path, then posts FlagHolder(true).
        // If this fragment is registered on eventBus, that post also reaches
        // onUploadVideoFinishedEvent, which dismisses it.
        if(dialogAction.equals("dialogUploadVideo")){
            dialogItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionPerformed = true;
                    eventBus.post(new FlagHolder(true));
                }
            });
        }

        // The purchase-error variant replaces the plain description with a formatted message whose
        // support address is tappable.
        if(dialogAction.equals("dialogPurchaseError")) {
            final String message = TokenUtils.formatTokenOrDefault(sessionManager, "STORE_PURCHASE_ERROR", getResources().getString(R.string.STORE_PURCHASE_ERROR), "support@company.example");
            final SpannableString spannableString = new SpannableString(message);
            final ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {
                    // ACTION_SENDTO with a mailto URI limits the choice to mail handlers.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:support@company.example"));
                    startActivity(emailIntent);
                }
            };

            // The span runs from the first occurrence of the address to the end of the message.
            // The message must therefore contain the address, since indexOf would return -1 and
            // setSpan rejects a negative start. LinkMovementMethod routes touches on the span to
            // its onClick.
            spannableString.setSpan(clickableSpan, message.indexOf("support@company.example"), message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionView.setText(spannableString);
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons register this listener, so any other id has no effect.
        switch (view.getId()) {
            case R.id.genericDialogNegativeButton:
                performNegativeAction();
                break;
            case R.id.genericDialogPositiveButton:
                performPositiveAction();
                break;
        }
    }

    public final void performPositiveAction() {
        // Set first, so the dismiss() at the end reaches onDismiss with actionPerformed true and
        // skips the negative logging and fallback posts.
        actionPerformed = true;
        if (!analyticsCategory.isEmpty()) {
            AnalyticsTracker.logFbEvent(analytics, analyticsCategory, analyticsPositiveAction, "id_" + analyticsLabel);
        }
        // Edit-text contents are read here, at confirmation time, and travel inside the posted
        // event.
        switch (dialogAction) {
            case "authRequestPasswordAction":
                eventBus.post(new ProgressMessageEvent(genericEditText.getText().toString())); //request forgot password bus
                break;
            case "authLoginForgotAction":
                eventBus.post(new PairEvent(genericEditText.getText().toString(), passwordEditText.getText().toString())); //forgot password bus
                break;
            case "authLoginAction":
                eventBus.post(new ScreenEvent());
                break;
            // With no activity, or with Google Play services available, the store opens plainly.
            // Otherwise it receives votedShowAllPayments=true. goToStore also posts LoadingState,
            // and featuredGetSubInfo does not.
            case "goToStore":
                if(getActivity() == null || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS){
                    navigateToFragment(new StoreFragment());
                }else{
                    Bundle other = new Bundle();
                    other.putBoolean("votedShowAllPayments",true);
                    Fragment fragment = new StoreFragment();
                    fragment.setArguments(other);
                    navigateToFragment(fragment);
                }
                eventBus.post(new LoadingState());
                break;
            case "featuredGetSubInfo":
                if(getActivity() == null || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS){
                    navigateToFragment(new StoreFragment());
                }else{
                    Bundle other = new Bundle();
                    other.putBoolean("votedShowAllPayments",true);
                    Fragment fragment = new StoreFragment();
                    fragment.setArguments(other);
                    navigateToFragment(fragment);
                }
                break;
            // storeMainConfirm, dismissStream and dialogUploadVideo post the same event here that
            // onDismiss posts without confirmation, so for these three the event goes out however
            // the dialog closes.
            case "storeMainConfirm":
                eventBus.post(new EmptyState());
                break;
            case "addfacebook":
                eventBus.post(new AddFacebookEvent());
                break;
            case "promoCode":
                eventBus.post(new TextHolder(genericEditText.getText().toString()));
                break;
            // Opens the system Wi-Fi settings only while an activity is attached.
            case "wifiSettingsAction":
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            // Both update variants post the same ContentEvent.
            case "updateRequired":
                eventBus.post(new ContentEvent());
                break;
            case "updateRecommended":
                eventBus.post(new ContentEvent());
                break;
            case "handlePushNotification":
                eventBus.post(new RefreshEvent());
                break;
            case "logout":
                eventBus.post(new LogoutEvent());
                break;
            case "dismissStream":
                eventBus.post(new DismissStreamEvent());
                break;
            case "dialogUploadVideo":
                eventBus.post(new FlagHolder(true));
                break;
        }
        // Reached for every action, recognised or not.
        dismiss();
    }

    /**
     * actionPerformed stays false here. The dismiss() below therefore leads onDismiss to log the
     * negative action and post its fallback events. The log here runs only when the dialog stays open.
     */
    public final void performNegativeAction() {
        if (!analyticsCategory.isEmpty() && dialogAction.equals("storeVotedMbway")) {
            AnalyticsTracker.logFbEvent(analytics, analyticsCategory, analyticsNegativeAction, "id_" + analyticsLabel);
        }
        // In storeVotedMbway the negative button posts MBWayCancelEvent instead of closing the
        // dialog.
        if(dialogAction.equals("storeVotedMbway")){
            eventBus.post(new MBWayCancelEvent());
        }else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // False here means the dialog closed without a positive action, for example through the
        // negative button, a cancel or a dismiss from a subscriber method.
        if (!actionPerformed) {
            if (!analyticsCategory.isEmpty()) {
                AnalyticsTracker.logFbEvent(analytics, analyticsCategory, analyticsNegativeAction, "id_" + analyticsLabel);
            }

            switch (dialogAction) {
                case "storeMainConfirm":
                    eventBus.post(new EmptyState());
                    break;
                case "dismissStream":
                    eventBus.post(new DismissStreamEvent());
                    break;
                case "dialogUploadVideo":
                    eventBus.post(new FlagHolder(true));
                    break;
            }
        }
        // Cleared on dismissal of the no-network dialog, so a later one can be shown again.
        if ("noNetworkDialogFragment".equals(getTag())) {
            dialogShown = false;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A no-network dialog is refused while the flag is set. Other tags are never blocked here.
        if("noNetworkDialogFragment".equals(tag) && dialogShown){
            return;
        }

        // Any exception from super.show is logged and dropped. The flag is set only after show
        // returns, so a failed show leaves it unchanged.
        try {
            super.show(manager, tag);
            if ("noNetworkDialogFragment".equals(tag)) {
                dialogShown = true;
            }
        } catch (Exception e) {
            Log.e("ShowApp", "GenericDialogFragment Exception show", e);
        }
    }

    @Subscribe
    public void onMBWayCancelButtonToActivateEvent(MBWayCancelButtonToActivateEvent event){
        // Reveals the negative button, undoing hideNegativeButton or the layout's own visibility.
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onUpdateVideoProgressEvent(NameHolder event){
        // isAdded guards getResources, which needs an attached fragment. The event's name fills
        // the waiting message's placeholder.
        if (isAdded()) {
            descriptionView.setText(TokenUtils.formatTokenOrDefault(sessionManager,"CHALLENGES_SHARE_WAITING",getResources().getString(R.string.CHALLENGES_SHARE_WAITING),event.getName()));
        }
    }

    @Subscribe
    public void onUploadVideoFinishedEvent(FlagHolder event){
        // Any FlagHolder closes the dialog, whatever its value. Unless actionPerformed was set,
        // onDismiss then takes the negative path.
        dismiss();
    }

    public final void openFragment(@NonNull final Fragment fragment, boolean addToBackStack,
                              @Nullable String title, boolean animated) {
        // Navigation goes through the bus. The event carries the fragment, the back-stack choice,
        // the title and, when animated, four transition animations for opening and closing.
        FragmentOpenEvent fragmentOpenEvent = new FragmentOpenEvent(fragment);
        fragmentOpenEvent.setAddToBackStack(addToBackStack);
        fragmentOpenEvent.setTitle(title);
        if(animated) {
            fragmentOpenEvent.setAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,R.anim.activity_close_enter, R.anim.activity_close_exit);
        }

        eventBus.post(fragmentOpenEvent);
    }

    public final void navigateToFragment(Fragment fragment) {
        // Adds to the back stack, with no title and with animations.
        openFragment(fragment, true, null, true);
    }
}
