/*
 * Binds nineteen views of a SendVideoFragment by resource ID and clears them again. The
 * constructor resolves each ID in the given root view and stores the view in the matching target
 * field. Unbind nulls exactly those fields, once, so the two lists must change together. The cost,
 * vote, balance and poll-cost IDs are the same ones SendPhraseFragment's binding uses.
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

public class SendVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. While it is null, any further unbind throws.
   */
  public SendVideoFragment target;

  /**
   * A missing ID, or a view that is not of the requested class, makes findRequiredViewAsType throw
   * IllegalStateException with the quoted field name in its message. Fields assigned before the
   * failing line keep their views.
   */
  public SendVideoFragment_ViewBinding(SendVideoFragment target, View source) {
    this.target = target;

    target.showVideoLayout = Utils.findRequiredViewAsType(source, R.id.showVideoLayout, "field 'showVideoLayout'", ConstraintLayout.class);
    target.showVideoTitle = Utils.findRequiredViewAsType(source, R.id.showVideoTitle, "field 'showVideoTitle'", TextView.class);
    target.showVideoTitleDescription = Utils.findRequiredViewAsType(source, R.id.showVideoTitleDescription, "field 'showVideoTitleDescription'", TextView.class);
    // The thumbnail and both negative buttons are requested as ImageView. The remaining leaf views
    // are requested as TextView, so the layout types for those IDs must match.
    target.showVideoThumb = Utils.findRequiredViewAsType(source, R.id.showVideoThumb, "field 'showVideoThumb'", ImageView.class);
    target.showVideoDescription = Utils.findRequiredViewAsType(source, R.id.showVideoDescription, "field 'showVideoDescription'", TextView.class);
    target.showVideoDescriptionChars = Utils.findRequiredViewAsType(source, R.id.showVideoDescriptionChars, "field 'showVideoDescriptionChars'", TextView.class);
    target.showVideoNegativeButton = Utils.findRequiredViewAsType(source, R.id.showVideoNegativeButton, "field 'showVideoNegativeButton'", ImageView.class);
    target.showVideoSentNegativeButton = Utils.findRequiredViewAsType(source, R.id.showVideoSentNegativeButton, "field 'showVideoSentNegativeButton'", ImageView.class);
    target.showVideoPositiveButton = Utils.findRequiredViewAsType(source, R.id.showVideoPositiveButton, "field 'showVideoPositiveButton'", TextView.class);
    target.seek_bar_cost = Utils.findRequiredViewAsType(source, R.id.seek_bar_cost, "field 'seek_bar_cost'", TextView.class);
    target.seek_bar_value = Utils.findRequiredViewAsType(source, R.id.seek_bar_value, "field 'seek_bar_value'", TextView.class);
    target.seek_bar_vote = Utils.findRequiredViewAsType(source, R.id.seek_bar_vote, "field 'seek_bar_vote'", TextView.class);
    // userBalance and pollCostInfo are the fields whose names differ from their IDs, user_balance
    // and poll_cost_info.
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.user_balance, "field 'userBalance'", TextView.class);
    target.userBalanceLayout = Utils.findRequiredViewAsType(source, R.id.userBalanceLayout, "field 'userBalanceLayout'", ConstraintLayout.class);
    target.pollCostInfo = Utils.findRequiredViewAsType(source, R.id.poll_cost_info, "field 'pollCostInfo'", LinearLayout.class);
    target.showVideoSentLayout = Utils.findRequiredViewAsType(source, R.id.showVideoSentLayout, "field 'showVideoSentLayout'", ConstraintLayout.class);
    target.showVideoSentTitle = Utils.findRequiredViewAsType(source, R.id.showVideoSentTitle, "field 'showVideoSentTitle'", TextView.class);
    target.showVideoSentDescription = Utils.findRequiredViewAsType(source, R.id.showVideoSentDescription, "field 'showVideoSentDescription'", TextView.class);
    target.showVideoSentPositiveButton = Utils.findRequiredViewAsType(source, R.id.showVideoSentPositiveButton, "field 'showVideoSentPositiveButton'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before the field clears makes the binding single-use, so a repeated call
    // throws rather than clearing twice.
    SendVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showVideoLayout = null;
    target.showVideoTitle = null;
    target.showVideoTitleDescription = null;
    target.showVideoThumb = null;
    target.showVideoDescription = null;
    target.showVideoDescriptionChars = null;
    target.showVideoNegativeButton = null;
    target.showVideoSentNegativeButton = null;
    target.showVideoPositiveButton = null;
    target.seek_bar_cost = null;
    target.seek_bar_value = null;
    target.seek_bar_vote = null;
    target.userBalance = null;
    target.userBalanceLayout = null;
    target.pollCostInfo = null;
    target.showVideoSentLayout = null;
    target.showVideoSentTitle = null;
    target.showVideoSentDescription = null;
    target.showVideoSentPositiveButton = null;
  }
}
