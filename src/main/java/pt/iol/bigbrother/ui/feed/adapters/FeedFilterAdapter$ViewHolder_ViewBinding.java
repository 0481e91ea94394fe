/*
 * Wires the four views of one filter row into a FeedFilterAdapter.ViewHolder and releases them
 * again. The constructor looks up each view by resource id in the inflated row and stores it in
 * the holder's public fields. unbind nulls those fields and drops the target, so it can run only
 * once per binding.
 */
package pt.iol.bigbrother.ui.feed.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class FeedFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FeedFilterAdapter.ViewHolder target;

    public FeedFilterAdapter$ViewHolder_ViewBinding(FeedFilterAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the id is missing from the row or
        // the view has a different type.
        target.filterItem = Utils.findRequiredViewAsType(source, R.id.filterItem, "field 'filterItem'", ConstraintLayout.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", LinearLayout.class);
        target.filterTitle = Utils.findRequiredViewAsType(source, R.id.filterTitle, "field 'filterTitle'", TextView.class);
        // filterLine only has its visibility toggled, so it is looked up as a plain View with no
        // type cast.
        target.filterLine = Utils.findRequiredView(source, R.id.filterLine, "field 'filterLine'");
    }

    @Override
    public void unbind() {
        FeedFilterAdapter.ViewHolder target = this.target;
        // Because the target is cleared first, a second unbind throws here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filterItem = null;
        target.filterLayout = null;
        target.filterTitle = null;
        target.filterLine = null;
    }
}
