/*
 * Connects ContestantsViewHolder to the home_contestants layout. ButterKnife.bind in the holder's
 * constructor reaches this constructor, which finds the title and see-all TextViews and the list
 * RecyclerView by id in source and assigns them before the holder uses them. unbind nulls them
 * again.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeAdapter$ContestantsViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter.ContestantsViewHolder target;

  public HomeAdapter$ContestantsViewHolder_ViewBinding(HomeAdapter.ContestantsViewHolder target,
      View source) {
    this.target = target;

    target.contestantsTitle = Utils.findRequiredViewAsType(source, R.id.contestantsTitle, "field 'contestantsTitle'", TextView.class);
    target.contestantsSeeAll = Utils.findRequiredViewAsType(source, R.id.contestantsSeeAll, "field 'contestantsSeeAll'", TextView.class);
    // The field name and the id differ here: contestantsRecyclerView is read from
    // R.id.contestantsList.
    target.contestantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.contestantsList, "field 'contestantsRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeAdapter.ContestantsViewHolder target = this.target;
    // target is nulled on the first unbind, so each binding can be released only once; a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contestantsTitle = null;
    target.contestantsSeeAll = null;
    target.contestantsRecyclerView = null;
  }
}
