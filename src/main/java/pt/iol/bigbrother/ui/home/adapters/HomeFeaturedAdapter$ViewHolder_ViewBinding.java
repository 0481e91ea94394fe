/*
 * Assigns the featured row's card and image to HomeFeaturedAdapter.ViewHolder fields by id, and
 * nulls them again in unbind. Each lookup fails with an exception if the view is missing or of
 * another type.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeFeaturedAdapter$ViewHolder_ViewBinding implements Unbinder {
    public HomeFeaturedAdapter.ViewHolder viewHolder;

    @UiThread
    public HomeFeaturedAdapter$ViewHolder_ViewBinding(HomeFeaturedAdapter.ViewHolder holder, View view) {
        this.viewHolder = holder;
        holder.featuredItemCardview = Utils.findRequiredViewAsType(view, R.id.featuredItemCardview, "field 'featuredItemCardview'", CardView.class);
        holder.featuredImage = Utils.findRequiredViewAsType(view, R.id.featuredImage, "field 'featuredImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeFeaturedAdapter.ViewHolder holder = this.viewHolder;
        // Unbinding twice throws, because the first call clears the holder reference before it
        // clears the fields.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.viewHolder = null;

        holder.featuredItemCardview = null;
        holder.featuredImage = null;
    }
}
