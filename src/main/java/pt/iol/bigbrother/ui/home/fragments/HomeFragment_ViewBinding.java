/*
 * Finds ten views in a HomeFragment's root view by resource ID and stores them in the fragment's
 * fields, then sets those fields back to null on unbind. The constructor and unbind must name the
 * same fields. Otherwise a field is either never filled or keeps its view after unbind.
 */
package pt.iol.bigbrother.ui.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until the first unbind. A null value is how unbind tells
   * that it has already run.
   */
  public HomeFragment target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType. It throws IllegalStateException
   * when source lacks the ID or the view found is not of the given class, and the quoted field
   * name appears in that message. Fields assigned before a failing lookup keep their views.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
    target.tabContestantsButton = Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
    target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
    target.tabHomeImage = Utils.findRequiredViewAsType(source, R.id.tabHomeImage, "field 'tabHomeImage'", ImageView.class);
    target.tabCommunitiesButton = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
    target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
    target.tabProfileButton = Utils.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);
    target.tviRealityButton = Utils.findRequiredViewAsType(source, R.id.tviRealityButton, "field 'tviRealityButton'", TextView.class);
    target.homeListRefresh = Utils.findRequiredViewAsType(source, R.id.homeListRefresh, "field 'homeListRefresh'", SwipeRefreshLayout.class);
    target.homeList = Utils.findRequiredViewAsType(source, R.id.homeList, "field 'homeList'", ListView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before clearing the views makes a second
    // unbind hit the check below and throw, instead of clearing twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabStoreButton = null;
    target.tabContestantsButton = null;
    target.tabHomeButton = null;
    target.tabHomeImage = null;
    target.tabCommunitiesButton = null;
    target.communitiesMessageNotification = null;
    target.tabProfileButton = null;
    target.tviRealityButton = null;
    target.homeListRefresh = null;
    target.homeList = null;
  }
}
