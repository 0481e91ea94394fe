/*
 * Copies views from an inflated premium feed layout into a FeedPremiumFragment's public fields and
 * clears them again later. The constructor finds each view by resource id in the source view,
 * checks its type and writes it into the fragment, so the layout must provide every id, the filter
 * strip included. unbind() runs after the constructor and at most once: it drops the target
 * reference, then nulls each field it set.
 */
package pt.iol.bigbrother.ui.feed.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class FeedPremiumFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null and treats null as already cleared.
   */
  public FeedPremiumFragment target;

  /**
   * Each lookup is required and typed, so a missing id or a view of the wrong class throws with
   * the field name, including for feedFilter even though the fragment checks that field for null
   * elsewhere.
   */
  public FeedPremiumFragment_ViewBinding(FeedPremiumFragment target, View source) {
    this.target = target;

    target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
    target.tabContestantsButton = Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
    target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
    target.tabHomeImage = Utils.findRequiredViewAsType(source, R.id.tabHomeImage, "field 'tabHomeImage'", ImageView.class);
    target.tabCommunitiesButton = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
    target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
    target.tabProfileButton = Utils.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feedTitle, "field 'feedTitle'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.feedFilter = Utils.findRequiredViewAsType(source, R.id.feedFilter, "field 'feedFilter'", RecyclerView.class);
    target.feedListRefresh = Utils.findRequiredViewAsType(source, R.id.feedListRefresh, "field 'feedListRefresh'", SwipeRefreshLayout.class);
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feedList, "field 'feedList'", ListView.class);
  }

  @Override
  public void unbind() {
    FeedPremiumFragment target = this.target;
    // A repeated unbind throws here instead of clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field of the fragment is null, so fragment code running later must
    // not rely on them.
    target.tabStoreButton = null;
    target.tabContestantsButton = null;
    target.tabHomeButton = null;
    target.tabHomeImage = null;
    target.tabCommunitiesButton = null;
    target.communitiesMessageNotification = null;
    target.tabProfileButton = null;
    target.feedTitle = null;
    target.backButton = null;
    target.feedFilter = null;
    target.feedListRefresh = null;
    target.feedList = null;
  }
}
