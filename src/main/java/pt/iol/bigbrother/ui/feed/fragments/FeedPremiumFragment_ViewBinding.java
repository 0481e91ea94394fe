package pt.iol.bigbrother.ui.feed.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import viewbinding.internal.ViewFinder;

import pt.iol.bigbrother.R;

public class FeedPremiumFragment_ViewBinding implements Unbinder {
  public FeedPremiumFragment target;

  public FeedPremiumFragment_ViewBinding(FeedPremiumFragment target, View source) {
    this.target = target;

    target.tabStoreButton = ViewFinder.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
    target.tabContestantsButton = ViewFinder.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
    target.tabHomeButton = ViewFinder.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
    target.tabHomeImage = ViewFinder.findRequiredViewAsType(source, R.id.tabHomeImage, "field 'tabHomeImage'", ImageView.class);
    target.tabCommunitiesButton = ViewFinder.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
    target.communitiesMessageNotification = ViewFinder.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
    target.tabProfileButton = ViewFinder.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);
    target.feedTitle = ViewFinder.findRequiredViewAsType(source, R.id.feedTitle, "field 'feedTitle'", TextView.class);
    target.backButton = ViewFinder.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.feedFilter = ViewFinder.findRequiredViewAsType(source, R.id.feedFilter, "field 'feedFilter'", RecyclerView.class);
    target.feedListRefresh = ViewFinder.findRequiredViewAsType(source, R.id.feedListRefresh, "field 'feedListRefresh'", SwipeRefreshLayout.class);
    target.feedList = ViewFinder.findRequiredViewAsType(source, R.id.feedList, "field 'feedList'", ListView.class);
  }

  @Override
  public void unbind() {
    FeedPremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
