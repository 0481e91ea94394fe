/*
 * Fills and clears the single ad container field of FeedAdapter.AdViewHolder. The constructor
 * looks the view up in the inflated row, and unbind nulls it again, throwing if it is called a
 * second time.
 */
package pt.iol.bigbrother.ui.feed.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class FeedAdapter$AdViewHolder_ViewBinding implements Unbinder {
  public FeedAdapter.AdViewHolder target;

  public FeedAdapter$AdViewHolder_ViewBinding(FeedAdapter.AdViewHolder target, View source) {
    this.target = target;

    // The view is required, so a row without this id, or with a non-RelativeLayout under it, fails
    // here with an exception.
    target.feedAd = Utils.findRequiredViewAsType(source, R.id.feedAd, "field 'feedAd'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedAd = null;
  }
}
