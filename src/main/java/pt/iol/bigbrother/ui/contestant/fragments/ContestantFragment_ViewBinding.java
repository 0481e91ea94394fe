/*
 * Assigns a ContestantFragment's view fields from one root view by id, and later sets them all
 * back to null. The constructor does every lookup at once. Utils.findRequiredViewAsType demands a
 * view with that id and of the stated class, and the quoted field text names the field in its
 * failure message. unbind clears the stored target before the fields, so calling it twice on one
 * instance throws IllegalStateException rather than clearing again.
 */
package pt.iol.bigbrother.ui.contestant.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ContestantFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses its null value to detect a
   * repeated call.
   */
  public ContestantFragment target;

  public ContestantFragment_ViewBinding(ContestantFragment target, View source) {
    this.target = target;

    // Each target field must be reachable from this package, because it is written directly here
    // rather than through a setter.
    target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
    target.tabContestantsButton = Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
    target.tabContestantsImage = Utils.findRequiredViewAsType(source, R.id.tabContestantsImage, "field 'tabContestantsImage'", ImageView.class);
    target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
    target.tabCommunitiesButton = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
    target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
    target.tabProfileButton = Utils.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);
    target.contestantHeader = Utils.findRequiredViewAsType(source, R.id.contestantHeader, "field 'contestantHeader'", ConstraintLayout.class);
    target.contestantHeaderTitle = Utils.findRequiredViewAsType(source, R.id.contestantHeaderTitle, "field 'contestantHeaderTitle'", TextView.class);
    target.contestantBackButton = Utils.findRequiredViewAsType(source, R.id.contestantBackButton, "field 'contestantBackButton'", ImageView.class);
    target.contestantFeedRefresh = Utils.findRequiredViewAsType(source, R.id.contestantFeedRefresh, "field 'contestantFeedRefresh'", SwipeRefreshLayout.class);
    target.contestantFeedList = Utils.findRequiredViewAsType(source, R.id.contestantFeedList, "field 'contestantFeedList'", ListView.class);
  }

  @Override
  public void unbind() {
    ContestantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here also stops this object from keeping the fragment reachable once
    // the bindings are released.
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the fragment keeps no
    // references to its old views.
    target.tabStoreButton = null;
    target.tabContestantsButton = null;
    target.tabContestantsImage = null;
    target.tabHomeButton = null;
    target.tabCommunitiesButton = null;
    target.communitiesMessageNotification = null;
    target.tabProfileButton = null;
    target.contestantHeader = null;
    target.contestantHeaderTitle = null;
    target.contestantBackButton = null;
    target.contestantFeedRefresh = null;
    target.contestantFeedList = null;
  }
}
