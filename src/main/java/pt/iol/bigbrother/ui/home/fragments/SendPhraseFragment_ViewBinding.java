/*
 * Binds twenty-six views of a SendPhraseFragment by resource ID in the constructor and releases
 * them in unbind. The constructor resolves each ID against the given root view and assigns the
 * view to a field of the target. Unbind nulls the same fields, so both lists must change together
 * whenever a view is added or removed. Several IDs also appear in the other bindings: the
 * showQuestion IDs in ShowQuestionFragment's binding, and seek_bar_cost, seek_bar_value,
 * seek_bar_vote, user_balance, userBalanceLayout and poll_cost_info in SendVideoFragment's.
 * Renaming one of those IDs touches more than this class.
 */
package pt.iol.bigbrother.ui.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class SendPhraseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. The null state is what makes a
   * repeated unbind fail.
   */
  public SendPhraseFragment target;

  /**
   * Every lookup is required. findRequiredViewAsType throws IllegalStateException when the ID is
   * missing from source or the view is not an instance of the requested class, so the inflated
   * layout must contain all twenty-six IDs with compatible types. The quoted "field ..." text
   * names the field in that error, not the ID.
   */
  public SendPhraseFragment_ViewBinding(SendPhraseFragment target, View source) {
    this.target = target;

    target.showQuestionLayout = Utils.findRequiredViewAsType(source, R.id.showQuestionLayout, "field 'showQuestionLayout'", ConstraintLayout.class);
    // Field names and IDs differ here and on several lines below: titleView comes from
    // showQuestionTitle, messageText from showQuestionEditText, locationText from locationEditText
    // and userBalance from user_balance. When tracing a failure, search for the ID rather than the
    // field.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.showQuestionTitle, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.showQuestionDescription, "field 'descriptionView'", TextView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.showQuestionEditText, "field 'messageText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.locationEditText, "field 'locationText'", TextView.class);
    target.messageChars = Utils.findRequiredViewAsType(source, R.id.showQuestionChars, "field 'messageChars'", TextView.class);
    target.locationChars = Utils.findRequiredViewAsType(source, R.id.showLocationChars, "field 'locationChars'", TextView.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, R.id.showQuestionPositiveButton, "field 'positiveButton'", TextView.class);
    // negativeButton and showQuestionSentNegativeButton are requested as ImageView, unlike the
    // text buttons, so the layout must supply image views for those two IDs.
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.showQuestionNegativeButton, "field 'negativeButton'", ImageView.class);
    target.showQuestionSentLayout = Utils.findRequiredViewAsType(source, R.id.showQuestionSentLayout, "field 'showQuestionSentLayout'", ConstraintLayout.class);
    target.messageSentText = Utils.findRequiredViewAsType(source, R.id.showQuestionSentTitle, "field 'messageSentText'", TextView.class);
    target.messageSentTextDescription = Utils.findRequiredViewAsType(source, R.id.showQuestionSentDescription, "field 'messageSentTextDescription'", TextView.class);
    target.positiveSentButton = Utils.findRequiredViewAsType(source, R.id.showQuestionSentPositiveButton, "field 'positiveSentButton'", TextView.class);
    target.seek_bar_cost = Utils.findRequiredViewAsType(source, R.id.seek_bar_cost, "field 'seek_bar_cost'", TextView.class);
    target.seek_bar_value = Utils.findRequiredViewAsType(source, R.id.seek_bar_value, "field 'seek_bar_value'", TextView.class);
    target.seek_bar_vote = Utils.findRequiredViewAsType(source, R.id.seek_bar_vote, "field 'seek_bar_vote'", TextView.class);
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.user_balance, "field 'userBalance'", TextView.class);
    target.userBalanceLayout = Utils.findRequiredViewAsType(source, R.id.userBalanceLayout, "field 'userBalanceLayout'", ConstraintLayout.class);
    target.showQuestionSentNegativeButton = Utils.findRequiredViewAsType(source, R.id.showQuestionSentNegativeButton, "field 'showQuestionSentNegativeButton'", ImageView.class);
    target.showQuestionSentVipDescription = Utils.findRequiredViewAsType(source, R.id.showQuestionSentVipDescription, "field 'showQuestionSentVipDescription'", TextView.class);
    // pollCostInfo, nonVipLayout and showQuestionSentPositiveButtonLayout must be LinearLayout
    // instances. The other containers bound here are ConstraintLayout.
    target.pollCostInfo = Utils.findRequiredViewAsType(source, R.id.poll_cost_info, "field 'pollCostInfo'", LinearLayout.class);
    target.nonVipDescription = Utils.findRequiredViewAsType(source, R.id.nonVipDescription, "field 'nonVipDescription'", TextView.class);
    target.becomeVip = Utils.findRequiredViewAsType(source, R.id.becomeVip, "field 'becomeVip'", TextView.class);
    target.nonVipLayout = Utils.findRequiredViewAsType(source, R.id.nonVipLayout, "field 'nonVipLayout'", LinearLayout.class);
    target.seek_bar_cost_icon = Utils.findRequiredViewAsType(source, R.id.seek_bar_cost_icon, "field 'seek_bar_cost_icon'", ImageView.class);
    target.showQuestionSentPositiveButtonLayout = Utils.findRequiredViewAsType(source, R.id.showQuestionSentPositiveButtonLayout, "field 'showQuestionSentPositiveButtonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads and nulls this.target before clearing the views, so a second call finds null and
    // throws IllegalStateException. After this the fragment's bound fields are all null, and
    // fragment code running later must not dereference them.
    SendPhraseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showQuestionLayout = null;
    target.titleView = null;
    target.descriptionView = null;
    target.messageText = null;
    target.locationText = null;
    target.messageChars = null;
    target.locationChars = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.showQuestionSentLayout = null;
    target.messageSentText = null;
    target.messageSentTextDescription = null;
    target.positiveSentButton = null;
    target.seek_bar_cost = null;
    target.seek_bar_value = null;
    target.seek_bar_vote = null;
    target.userBalance = null;
    target.userBalanceLayout = null;
    target.showQuestionSentNegativeButton = null;
    target.showQuestionSentVipDescription = null;
    target.pollCostInfo = null;
    target.nonVipDescription = null;
    target.becomeVip = null;
    target.nonVipLayout = null;
    target.seek_bar_cost_icon = null;
    target.showQuestionSentPositiveButtonLayout = null;
  }
}
