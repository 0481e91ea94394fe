/*
 * Wires the profile screen's 43 view fields on ProfileFragment to the views of its inflated
 * layout: the tab buttons, the header with image and names, the account details, two notification
 * switches, the information rows and the version labels. Each lookup uses ButterKnife's
 * findRequiredViewAsType, which throws when an id is absent or the view is not of the requested
 * type, so the layout must contain every listed id. unbind reverses this by nulling the same 43
 * fields.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import pt.iol.bigbrother.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held only to reach the fragment's fields during unbind; null afterwards.
   */
  public ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    // The target is stored before the lookups so unbind can later clear the same fragment.
    this.target = target;

    // The four tab buttons are bound as ConstraintLayout containers, not Button views.
    target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
    target.tabContestantsButton = Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
    target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
    target.tabCommunitiesButton = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
    target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
    // tabProfileImage is a plain ImageView, separate from profileImage below, which is a
    // CircleImageView.
    target.tabProfileImage = Utils.findRequiredViewAsType(source, R.id.tabProfileImage, "field 'tabProfileImage'", ImageView.class);
    target.profileTitle = Utils.findRequiredViewAsType(source, R.id.profileTitle, "field 'profileTitle'", TextView.class);
    target.promoCodeButton = Utils.findRequiredViewAsType(source, R.id.promoCodeButton, "field 'promoCodeButton'", TextView.class);
    // Field and id names differ from here on in several places, for example saveButton comes from
    // profileSaveButton and detailsSection from profileDetailsSection; the string argument names
    // the field, not the id.
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.profileSaveButton, "field 'saveButton'", RelativeLayout.class);
    target.saveButtonText = Utils.findRequiredViewAsType(source, R.id.profileSaveButtonText, "field 'saveButtonText'", TextView.class);
    // CircleImageView comes from the hdodenhof circleimageview library; the layout view must be of
    // that class or a subclass.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", CircleImageView.class);
    target.profileAddImage = Utils.findRequiredViewAsType(source, R.id.profileAddImage, "field 'profileAddImage'", ImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
    target.profileUsername = Utils.findRequiredViewAsType(source, R.id.profileUsername, "field 'profileUsername'", TextView.class);
    // Section headings such as detailsSection, notificationsSection and infoSection are TextView
    // labels bound like any other view.
    target.detailsSection = Utils.findRequiredViewAsType(source, R.id.profileDetailsSection, "field 'detailsSection'", TextView.class);
    // Name, username and password are EditText fields, while detailsEmail is bound as a plain
    // TextView.
    target.detailsName = Utils.findRequiredViewAsType(source, R.id.profileDetailsName, "field 'detailsName'", EditText.class);
    target.detailsUsername = Utils.findRequiredViewAsType(source, R.id.profileDetailsUsername, "field 'detailsUsername'", EditText.class);
    // Because only TextView is requested, an EditText in the layout would also pass this lookup,
    // since EditText extends TextView.
    target.detailsEmail = Utils.findRequiredViewAsType(source, R.id.profileDetailsEmail, "field 'detailsEmail'", TextView.class);
    target.detailsPassword = Utils.findRequiredViewAsType(source, R.id.profileDetailsPassword, "field 'detailsPassword'", EditText.class);
    target.notificationsSection = Utils.findRequiredViewAsType(source, R.id.profileNotificationsSection, "field 'notificationsSection'", TextView.class);
    // The switch ids carry the word Notification that the field names drop, e.g. genericSwitchText
    // from profileGenericNotificationSwitchText.
    target.genericSwitchText = Utils.findRequiredViewAsType(source, R.id.profileGenericNotificationSwitchText, "field 'genericSwitchText'", TextView.class);
    // Both switches use AndroidX SwitchCompat, each paired with a separate TextView label.
    target.genericSwitch = Utils.findRequiredViewAsType(source, R.id.profileGenericNotificationSwitch, "field 'genericSwitch'", SwitchCompat.class);
    target.optinSwitchText = Utils.findRequiredViewAsType(source, R.id.profileOptinNotificationSwitchText, "field 'optinSwitchText'", TextView.class);
    target.optinSwitch = Utils.findRequiredViewAsType(source, R.id.profileOptinNotificationSwitch, "field 'optinSwitch'", SwitchCompat.class);
    target.infoSection = Utils.findRequiredViewAsType(source, R.id.profileInfoSection, "field 'infoSection'", TextView.class);
    // Each information row is a LinearLayout container paired with a TextView label; the pairs are
    // feedback, help, privacy policy, terms, about, VIP, delete and logout.
    target.profileFeedback = Utils.findRequiredViewAsType(source, R.id.profileFeedback, "field 'profileFeedback'", LinearLayout.class);
    target.profileFeedbackText = Utils.findRequiredViewAsType(source, R.id.profileFeedbackText, "field 'profileFeedbackText'", TextView.class);
    target.profileHelp = Utils.findRequiredViewAsType(source, R.id.profileHelp, "field 'profileHelp'", LinearLayout.class);
    target.profileHelpText = Utils.findRequiredViewAsType(source, R.id.profileHelpText, "field 'profileHelpText'", TextView.class);
    target.profilePrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.profilePrivacyPolicy, "field 'profilePrivacyPolicy'", LinearLayout.class);
    target.profilePrivacyPolicyText = Utils.findRequiredViewAsType(source, R.id.profilePrivacyPolicyText, "field 'profilePrivacyPolicyText'", TextView.class);
    target.profileTermsConditions = Utils.findRequiredViewAsType(source, R.id.profileTermsConditions, "field 'profileTermsConditions'", LinearLayout.class);
    target.profileTermsConditionsText = Utils.findRequiredViewAsType(source, R.id.profileTermsConditionsText, "field 'profileTermsConditionsText'", TextView.class);
    target.profileAbout = Utils.findRequiredViewAsType(source, R.id.profileAbout, "field 'profileAbout'", LinearLayout.class);
    target.profileAboutText = Utils.findRequiredViewAsType(source, R.id.profileAboutText, "field 'profileAboutText'", TextView.class);
    target.profileVip = Utils.findRequiredViewAsType(source, R.id.profileVip, "field 'profileVip'", LinearLayout.class);
    target.profileVipText = Utils.findRequiredViewAsType(source, R.id.profileVipText, "field 'profileVipText'", TextView.class);
    target.profileDelete = Utils.findRequiredViewAsType(source, R.id.profileDelete, "field 'profileDelete'", LinearLayout.class);
    target.profileDeleteText = Utils.findRequiredViewAsType(source, R.id.profileDeleteText, "field 'profileDeleteText'", TextView.class);
    target.profileLogout = Utils.findRequiredViewAsType(source, R.id.profileLogout, "field 'profileLogout'", LinearLayout.class);
    target.profileLogoutText = Utils.findRequiredViewAsType(source, R.id.profileLogoutText, "field 'profileLogoutText'", TextView.class);
    // The last two are plain TextView labels with no container.
    target.profileAppVersion = Utils.findRequiredViewAsType(source, R.id.profileAppVersion, "field 'profileAppVersion'", TextView.class);
    target.profileAppText = Utils.findRequiredViewAsType(source, R.id.profileAppText, "field 'profileAppText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw IllegalStateException rather
    // than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every bound field is null, so fragment code touching them must run
    // only between binding and unbind.
    target.tabStoreButton = null;
    target.tabContestantsButton = null;
    target.tabHomeButton = null;
    target.tabCommunitiesButton = null;
    target.communitiesMessageNotification = null;
    target.tabProfileImage = null;
    target.profileTitle = null;
    target.promoCodeButton = null;
    target.saveButton = null;
    target.saveButtonText = null;
    target.profileImage = null;
    target.profileAddImage = null;
    target.profileName = null;
    target.profileUsername = null;
    target.detailsSection = null;
    target.detailsName = null;
    target.detailsUsername = null;
    target.detailsEmail = null;
    target.detailsPassword = null;
    target.notificationsSection = null;
    target.genericSwitchText = null;
    target.genericSwitch = null;
    target.optinSwitchText = null;
    target.optinSwitch = null;
    target.infoSection = null;
    target.profileFeedback = null;
    target.profileFeedbackText = null;
    target.profileHelp = null;
    target.profileHelpText = null;
    target.profilePrivacyPolicy = null;
    target.profilePrivacyPolicyText = null;
    target.profileTermsConditions = null;
    target.profileTermsConditionsText = null;
    target.profileAbout = null;
    target.profileAboutText = null;
    target.profileVip = null;
    target.profileVipText = null;
    target.profileDelete = null;
    target.profileDeleteText = null;
    target.profileLogout = null;
    target.profileLogoutText = null;
    target.profileAppVersion = null;
    target.profileAppText = null;
  }
}
