/*
 * Uses the same binding pattern for HomePollAdapter.ViewHolder: five fields are looked up by id in
 * the poll item layout when the holder is built and are cleared on unbind.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomePollAdapter$ViewHolder_ViewBinding implements Unbinder {
  public HomePollAdapter.ViewHolder target;

  /**
   * Field names differ from the layout ids here, so the names quoted in lookup errors follow the
   * fields, for example pollItem for poll_item_layout.
   */
  public HomePollAdapter$ViewHolder_ViewBinding(HomePollAdapter.ViewHolder target, View source) {
    this.target = target;

    target.pollItem = Utils.findRequiredViewAsType(source, R.id.poll_item_layout, "field 'pollItem'", RelativeLayout.class);
    target.pollItemCardview = Utils.findRequiredViewAsType(source, R.id.poll_item_cardview, "field 'pollItemCardview'", CardView.class);
    target.pollImage = Utils.findRequiredViewAsType(source, R.id.poll_img, "field 'pollImage'", ImageView.class);
    target.pollTitle = Utils.findRequiredViewAsType(source, R.id.poll_title, "field 'pollTitle'", TextView.class);
    target.voteRibbon = Utils.findRequiredViewAsType(source, R.id.vote_ribbon, "field 'voteRibbon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePollAdapter.ViewHolder target = this.target;
    // Once target is null the bindings are gone, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder stops referencing the views.
    target.pollItem = null;
    target.pollItemCardview = null;
    target.pollImage = null;
    target.pollTitle = null;
    target.voteRibbon = null;
  }
}
