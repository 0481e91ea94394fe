/*
 * Wires the four TextView fields of FreeVotesDialogFragment to views in its inflated layout and
 * clears them on unbind. Each lookup is required, so a layout lacking one of the ids fails at bind
 * time instead of leaving a null field.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class FreeVotesDialogFragment_ViewBinding implements Unbinder {
  public FreeVotesDialogFragment target;

  public FreeVotesDialogFragment_ViewBinding(FreeVotesDialogFragment target, View source) {
    this.target = target;

    target.genericMessageTitle = Utils.findRequiredViewAsType(source, R.id.generic_message_title, "field 'genericMessageTitle'", TextView.class);
    target.genericMessageSelected = Utils.findRequiredViewAsType(source, R.id.generic_message_selected, "field 'genericMessageSelected'", TextView.class);
    target.genericVip = Utils.findRequiredViewAsType(source, R.id.generic_vip, "field 'genericVip'", TextView.class);
    target.genericFree = Utils.findRequiredViewAsType(source, R.id.generic_free, "field 'genericFree'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeVotesDialogFragment target = this.target;
    // The target is nulled just below, so a second unbind call fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genericMessageTitle = null;
    target.genericMessageSelected = null;
    target.genericVip = null;
    target.genericFree = null;
  }
}
