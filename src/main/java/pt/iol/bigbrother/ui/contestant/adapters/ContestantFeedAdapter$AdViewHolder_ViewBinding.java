/*
 * Binds the single feedAd view of an ad row to an AdViewHolder, requiring the view to exist and be
 * a RelativeLayout; unbind keeps no target and throws IllegalStateException on every call.
 */
package pt.iol.bigbrother.ui.contestant.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ContestantFeedAdapter$AdViewHolder_ViewBinding implements Unbinder {
    public ContestantFeedAdapter$AdViewHolder_ViewBinding(ContestantFeedAdapter.AdViewHolder target, View source) {

        RelativeLayout feedAd = Utils.findRequiredViewAsType(source, R.id.feedAd, "field 'feedAd'", RelativeLayout.class);
        target.feedAd = feedAd;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
