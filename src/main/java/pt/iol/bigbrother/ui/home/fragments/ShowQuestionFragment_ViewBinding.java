/*
 * Binds the ten views that ShowQuestionFragment marks with @BindView and clears them on unbind,
 * using the same ID for each field as its annotation. The constructor runs when the fragment calls
 * ButterKnife.bind in onCreateView. The views stay assigned from then until unbind sets them back
 * to null.
 */
package pt.iol.bigbrother.ui.home.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ShowQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind, which uses the null value to reject a second call.
   */
  public ShowQuestionFragment target;

  /**
   * Each required lookup throws IllegalStateException if the inflated show_question layout lacks
   * the ID or holds a different view class. negativeButton, for example, must be a TextView here.
   */
  public ShowQuestionFragment_ViewBinding(ShowQuestionFragment target, View source) {
    this.target = target;

    target.showQuestionLayout = Utils.findRequiredViewAsType(source, R.id.showQuestionLayout, "field 'showQuestionLayout'", ConstraintLayout.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.showQuestionDescription, "field 'descriptionView'", TextView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.showQuestionEditText, "field 'messageText'", TextView.class);
    target.messageChars = Utils.findRequiredViewAsType(source, R.id.showQuestionChars, "field 'messageChars'", TextView.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, R.id.showQuestionPositiveButton, "field 'positiveButton'", TextView.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.showQuestionNegativeButton, "field 'negativeButton'", TextView.class);
    target.showQuestionSentLayout = Utils.findRequiredViewAsType(source, R.id.showQuestionSentLayout, "field 'showQuestionSentLayout'", ConstraintLayout.class);
    target.messageSentText = Utils.findRequiredViewAsType(source, R.id.showQuestionSentTitle, "field 'messageSentText'", TextView.class);
    target.messageSentTextDescription = Utils.findRequiredViewAsType(source, R.id.showQuestionSentDescription, "field 'messageSentTextDescription'", TextView.class);
    target.positiveSentButton = Utils.findRequiredViewAsType(source, R.id.showQuestionSentPositiveButton, "field 'positiveSentButton'", TextView.class);
  }

  @Override
  public void unbind() {
    // Single-use: target is nulled first, so a second unbind throws. Afterwards the fragment's
    // bound fields stay null until it binds again.
    ShowQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showQuestionLayout = null;
    target.descriptionView = null;
    target.messageText = null;
    target.messageChars = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.showQuestionSentLayout = null;
    target.messageSentText = null;
    target.messageSentTextDescription = null;
    target.positiveSentButton = null;
  }
}
