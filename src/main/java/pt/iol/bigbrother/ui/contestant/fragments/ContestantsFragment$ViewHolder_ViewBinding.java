/*
 * Fills a ContestantsFragment.ViewHolder's item-view fields from one inflated item and clears them
 * on unbind. ButterKnife.bind, called from the holder's constructor, finds this class by appending
 * _ViewBinding to the holder's binary class name, which contains the dollar sign, so renaming
 * either side breaks the lookup.
 */
package pt.iol.bigbrother.ui.contestant.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import pt.iol.bigbrother.R;

public class ContestantsFragment$ViewHolder_ViewBinding implements Unbinder {
  public ContestantsFragment.ViewHolder target;

  public ContestantsFragment$ViewHolder_ViewBinding(ContestantsFragment.ViewHolder target,
      View source) {
    this.target = target;

    // All seven lookups are required, so a contestants_item layout lacking any of these ids, or
    // using another view class for one, fails when the holder is constructed.
    target.contestantItem = Utils.findRequiredViewAsType(source, R.id.contestantItem, "field 'contestantItem'", RelativeLayout.class);
    target.contestantImageFilter = Utils.findRequiredViewAsType(source, R.id.contestantImageFilter, "field 'contestantImageFilter'", ImageView.class);
    target.contestantImage = Utils.findRequiredViewAsType(source, R.id.contestantImage, "field 'contestantImage'", CircleImageView.class);
    target.contestantImageNominated = Utils.findRequiredViewAsType(source, R.id.contestantImageNominated, "field 'contestantImageNominated'", ImageView.class);
    target.contestantImageLeader = Utils.findRequiredViewAsType(source, R.id.contestantImageLeader, "field 'contestantImageLeader'", ImageView.class);
    target.contestantFans = Utils.findRequiredViewAsType(source, R.id.contestantFans, "field 'contestantFans'", TextView.class);
    target.contestantName = Utils.findRequiredViewAsType(source, R.id.contestantName, "field 'contestantName'", TextView.class);
  }

  @Override
  public void unbind() {
    ContestantsFragment.ViewHolder target = this.target;
    // A second unbind on the same instance throws here, because target was already set to null by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contestantItem = null;
    target.contestantImageFilter = null;
    target.contestantImage = null;
    target.contestantImageNominated = null;
    target.contestantImageLeader = null;
    target.contestantFans = null;
    target.contestantName = null;
  }
}
