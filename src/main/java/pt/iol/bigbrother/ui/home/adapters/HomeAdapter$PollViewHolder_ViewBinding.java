/*
 * Connects PollViewHolder to the home_polls layout. When ButterKnife.bind runs, it assigns the
 * title and see-all TextViews and the poll RecyclerView into the holder, and unbind nulls them.
 * Every lookup is required, so a layout without one of these ids fails.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeAdapter$PollViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter.PollViewHolder target;

  public HomeAdapter$PollViewHolder_ViewBinding(HomeAdapter.PollViewHolder target, View source) {
    this.target = target;

    target.pollTitle = Utils.findRequiredViewAsType(source, R.id.pollTitle, "field 'pollTitle'", TextView.class);
    target.pollSeeAll = Utils.findRequiredViewAsType(source, R.id.pollSeeAll, "field 'pollSeeAll'", TextView.class);
    // pollRecyclerView is read from R.id.pollList.
    target.pollRecyclerView = Utils.findRequiredViewAsType(source, R.id.pollList, "field 'pollRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeAdapter.PollViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pollTitle = null;
    target.pollSeeAll = null;
    target.pollRecyclerView = null;
  }
}
