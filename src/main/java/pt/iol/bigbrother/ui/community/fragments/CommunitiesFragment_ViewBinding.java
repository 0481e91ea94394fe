/*
 * Connects CommunitiesFragment to its inflated layout by looking up each required view by id in
 * the given root and storing it in the matching public field of the fragment. unbind undoes this
 * by setting those fields and the stored target to null, so the fragment no longer holds views
 * from a layout that is gone. Calling unbind a second time throws because the target is already
 * cleared.
 */
package pt.iol.bigbrother.ui.community.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class CommunitiesFragment_ViewBinding implements Unbinder {
  public CommunitiesFragment target;

  /**
   * Each lookup is a required one, so the layout must contain every id listed here with a
   * compatible type. The two filter underlines are stored as plain View, so no cast is needed for
   * them.
   */
  public CommunitiesFragment_ViewBinding(CommunitiesFragment target, View source) {
    this.target = target;

    // The fields are assigned in layout lookup order, not in the order they are declared in the
    // fragment.
    target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
    target.tabContestantsButton = Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
    target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
    target.tabCommunitiesImage = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesImage, "field 'tabCommunitiesImage'", ImageView.class);
    target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
    target.tabProfileButton = Utils.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);
    target.communitiesTitle = Utils.findRequiredViewAsType(source, R.id.communitiesTitle, "field 'communitiesTitle'", TextView.class);
    target.tviRealityButton = Utils.findRequiredViewAsType(source, R.id.tviRealityButton, "field 'tviRealityButton'", TextView.class);
    target.communitiesFilter = Utils.findRequiredViewAsType(source, R.id.communitiesFilter, "field 'communitiesFilter'", RelativeLayout.class);
    target.communitiesFilterText = Utils.findRequiredViewAsType(source, R.id.communitiesFilterText, "field 'communitiesFilterText'", TextView.class);
    target.communitiesFilterLine = Utils.findRequiredView(source, R.id.communitiesFilterLine, "field 'communitiesFilterLine'");
    target.friendsFilter = Utils.findRequiredViewAsType(source, R.id.friendsFilter, "field 'friendsFilter'", RelativeLayout.class);
    target.friendsFilterText = Utils.findRequiredViewAsType(source, R.id.friendsFilterText, "field 'friendsFilterText'", TextView.class);
    target.friendsFilterLine = Utils.findRequiredView(source, R.id.friendsFilterLine, "field 'friendsFilterLine'");
    target.communitiesListRefresh = Utils.findRequiredViewAsType(source, R.id.communitiesListRefresh, "field 'communitiesListRefresh'", SwipeRefreshLayout.class);
    target.communitiesList = Utils.findRequiredViewAsType(source, R.id.communitiesList, "field 'communitiesList'", ListView.class);
  }

  /**
   * Clears the target first, so a second call sees null and throws instead of clearing the fields
   * twice. Fields that are not set by this binding, such as adapters and lists, are left as they
   * are.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommunitiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabStoreButton = null;
    target.tabContestantsButton = null;
    target.tabHomeButton = null;
    target.tabCommunitiesImage = null;
    target.communitiesMessageNotification = null;
    target.tabProfileButton = null;
    target.communitiesTitle = null;
    target.tviRealityButton = null;
    target.communitiesFilter = null;
    target.communitiesFilterText = null;
    target.communitiesFilterLine = null;
    target.friendsFilter = null;
    target.friendsFilterText = null;
    target.friendsFilterLine = null;
    target.communitiesListRefresh = null;
    target.communitiesList = null;
  }
}
