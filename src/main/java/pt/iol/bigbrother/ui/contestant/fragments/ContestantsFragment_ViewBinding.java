/*
 * Binds every @BindView field of ContestantsFragment to a view under the fragment's inflated root
 * and releases them on unbind. ButterKnife.bind(this, view) in onCreateView constructs it, so all
 * twenty lookups run there, and any missing id or wrong view class fails fragment creation. The
 * fragment reads these fields throughout its life. After unbind or onDestroy some are null, which
 * is why the fragment checks contestantsListRefresh before using it in callbacks.
 */
package pt.iol.bigbrother.ui.contestant.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ContestantsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  public ContestantsFragment target;

  public ContestantsFragment_ViewBinding(ContestantsFragment target, View source) {
    this.target = target;

    // The lookup order differs from the field order in the fragment, which has no effect, because
    // each assignment is independent.
    target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
    target.tabContestantsImage = Utils.findRequiredViewAsType(source, R.id.tabContestantsImage, "field 'tabContestantsImage'", ImageView.class);
    target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
    target.tabCommunitiesButton = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
    target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
    target.tabProfileButton = Utils.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);
    target.contestantsTitle = Utils.findRequiredViewAsType(source, R.id.contestantsTitle, "field 'contestantsTitle'", TextView.class);
    target.tviRealityButton = Utils.findRequiredViewAsType(source, R.id.tviRealityButton, "field 'tviRealityButton'", TextView.class);
    // This field is also nulled by the fragment's onDestroy, so it can become null through either
    // path.
    target.contestantsListRefresh = Utils.findRequiredViewAsType(source, R.id.contestantsListRefresh, "field 'contestantsListRefresh'", SwipeRefreshLayout.class);
    target.contestantsList = Utils.findRequiredViewAsType(source, R.id.contestantsList, "field 'contestantsList'", ScrollView.class);
    // The nominated, active and expelled sections each bind a title plus a left and right column.
    // populateSections adds item views to the columns and showContestants empties them, so each of
    // these six columns must be a LinearLayout as declared.
    target.nominatedContestantsTitle = Utils.findRequiredViewAsType(source, R.id.nominatedContestantsTitle, "field 'nominatedContestantsTitle'", TextView.class);
    target.nominatedContestantsLeft = Utils.findRequiredViewAsType(source, R.id.nominatedContestantsLeft, "field 'nominatedContestantsLeft'", LinearLayout.class);
    target.nominatedContestantsRight = Utils.findRequiredViewAsType(source, R.id.nominatedContestantsRight, "field 'nominatedContestantsRight'", LinearLayout.class);
    target.activeContestantsTitle = Utils.findRequiredViewAsType(source, R.id.activeContestantsTitle, "field 'activeContestantsTitle'", TextView.class);
    target.activeContestantsLeft = Utils.findRequiredViewAsType(source, R.id.activeContestantsLeft, "field 'activeContestantsLeft'", LinearLayout.class);
    target.activeContestantsRight = Utils.findRequiredViewAsType(source, R.id.activeContestantsRight, "field 'activeContestantsRight'", LinearLayout.class);
    target.expelledContestantsTitle = Utils.findRequiredViewAsType(source, R.id.expelledContestantsTitle, "field 'expelledContestantsTitle'", TextView.class);
    target.expelledContestantsLeft = Utils.findRequiredViewAsType(source, R.id.expelledContestantsLeft, "field 'expelledContestantsLeft'", LinearLayout.class);
    target.expelledContestantsRight = Utils.findRequiredViewAsType(source, R.id.expelledContestantsRight, "field 'expelledContestantsRight'", LinearLayout.class);
    // contestantsHeader, like contestantsList and contestantsListRefresh, is written here but also
    // cleared in onDestroy; nothing else in the fragment reads it.
    target.contestantsHeader = Utils.findRequiredViewAsType(source, R.id.contestantsHeader, "field 'contestantsHeader'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ContestantsFragment target = this.target;
    // Guards against a second unbind; the exception message is the only signal of the repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, fragment code that still touches these fields, such as a posted
    // refresh, sees null rather than a detached view.
    target.tabStoreButton = null;
    target.tabContestantsImage = null;
    target.tabHomeButton = null;
    target.tabCommunitiesButton = null;
    target.communitiesMessageNotification = null;
    target.tabProfileButton = null;
    target.contestantsTitle = null;
    target.tviRealityButton = null;
    target.contestantsListRefresh = null;
    target.contestantsList = null;
    target.nominatedContestantsTitle = null;
    target.nominatedContestantsLeft = null;
    target.nominatedContestantsRight = null;
    target.activeContestantsTitle = null;
    target.activeContestantsLeft = null;
    target.activeContestantsRight = null;
    target.expelledContestantsTitle = null;
    target.expelledContestantsLeft = null;
    target.expelledContestantsRight = null;
    target.contestantsHeader = null;
  }
}
