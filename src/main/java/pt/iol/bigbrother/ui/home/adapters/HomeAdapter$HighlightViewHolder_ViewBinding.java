/*
 * Connects HighlightViewHolder to the home_highlight layout. It assigns the title TextView and the
 * banner ImageView by id, and unbind nulls both. The title id matches the one FeaturedViewHolder's
 * binding uses in its own layout.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeAdapter$HighlightViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter.HighlightViewHolder target;

  public HomeAdapter$HighlightViewHolder_ViewBinding(HomeAdapter.HighlightViewHolder target,
      View source) {
    this.target = target;

    target.featuredTitle = Utils.findRequiredViewAsType(source, R.id.featuredTitle, "field 'featuredTitle'", TextView.class);
    // The lookup fails if R.id.featuredImage is missing or is not an ImageView.
    target.featuredImage = Utils.findRequiredViewAsType(source, R.id.featuredImage, "field 'featuredImage'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeAdapter.HighlightViewHolder target = this.target;
    // Once target is null, a further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featuredTitle = null;
    target.featuredImage = null;
  }
}
