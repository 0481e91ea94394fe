/*
 * Connects FeedPremiumViewHolder to the home_feed layout, which the plain feed row also inflates,
 * so the ids match FeedViewHolder's binding. The constructor assigns the title, the see-all text
 * and the RecyclerView. unbind nulls them.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeAdapter$FeedPremiumViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter.FeedPremiumViewHolder target;

  public HomeAdapter$FeedPremiumViewHolder_ViewBinding(HomeAdapter.FeedPremiumViewHolder target,
      View source) {
    this.target = target;

    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feedTitle, "field 'feedTitle'", TextView.class);
    target.feedSeeAll = Utils.findRequiredViewAsType(source, R.id.feedSeeAll, "field 'feedSeeAll'", TextView.class);
    // feedRecyclerView comes from R.id.feedList; a missing or wrongly typed view makes the lookup
    // fail.
    target.feedRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedList, "field 'feedRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeAdapter.FeedPremiumViewHolder target = this.target;
    // Clearing target before nulling the fields makes any later unbind throw instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedTitle = null;
    target.feedSeeAll = null;
    target.feedRecyclerView = null;
  }
}
