/*
 * Fills the view fields of a HomeFeedAdapter.ViewHolder from an inflated item layout by resource
 * id and clears them again on unbind. ButterKnife.bind, called in the holder's constructor, finds
 * this class through its name.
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

public class HomeFeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which marks the bindings as cleared.
   */
  public HomeFeedAdapter.ViewHolder target;

  /**
   * All ten fields are bound at once, so a layout that lacks any of these ids fails while the
   * holder is being created.
   */
  public HomeFeedAdapter$ViewHolder_ViewBinding(HomeFeedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name is used only in that error message.
    target.postItem = Utils.findRequiredViewAsType(source, R.id.postItem, "field 'postItem'", RelativeLayout.class);
    target.postItemCardview = Utils.findRequiredViewAsType(source, R.id.postItemCardview, "field 'postItemCardview'", CardView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'postTitle'", TextView.class);
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postImage, "field 'postImage'", ImageView.class);
    target.postVideoIcon = Utils.findRequiredViewAsType(source, R.id.postVideoIcon, "field 'postVideoIcon'", ImageView.class);
    target.premiumPostBadge = Utils.findRequiredViewAsType(source, R.id.premiumPostBadge, "field 'premiumPostBadge'", ImageView.class);
    target.postTimer = Utils.findRequiredViewAsType(source, R.id.postTimer, "field 'postTimer'", RelativeLayout.class);
    target.postTimerImage = Utils.findRequiredViewAsType(source, R.id.postTimerImage, "field 'postTimerImage'", ImageView.class);
    target.postTimerText = Utils.findRequiredViewAsType(source, R.id.postTimerText, "field 'postTimerText'", TextView.class);
    target.postTimerRemaining = Utils.findRequiredViewAsType(source, R.id.postTimerRemaining, "field 'postTimerRemaining'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFeedAdapter.ViewHolder target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references, so the views are not kept past unbind.
    target.postItem = null;
    target.postItemCardview = null;
    target.postTitle = null;
    target.postImage = null;
    target.postVideoIcon = null;
    target.premiumPostBadge = null;
    target.postTimer = null;
    target.postTimerImage = null;
    target.postTimerText = null;
    target.postTimerRemaining = null;
  }
}
