/*
 * Wires a contestant row's views into the fields of HomeContestantAdapter.ViewHolder and clears
 * them again later. The constructor runs when ButterKnife.bind is called in the holder's
 * constructor. It looks up six child views of the inflated row by id and assigns each one to its
 * field. unbind reverses this and may run only once.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeContestantAdapter$ViewHolder_ViewBinding implements Unbinder {
    public HomeContestantAdapter.ViewHolder viewHolder;

    @UiThread
    public HomeContestantAdapter$ViewHolder_ViewBinding(HomeContestantAdapter.ViewHolder holder, View view) {
        this.viewHolder = holder;
        // Each lookup is required. If the row layout lacks the id, or holds a view of another
        // type, the call fails with an exception that quotes the given field description, so the
        // layout and the field types must change together.
        holder.contestantItem = Utils.findRequiredViewAsType(view, R.id.contestantItem, "field 'contestantItem'", RelativeLayout.class);
        holder.contestantImageFilter = Utils.findRequiredViewAsType(view, R.id.contestantImageFilter, "field 'contestantImageFilter'", CircleImageView.class);
        holder.contestantImage = Utils.findRequiredViewAsType(view, R.id.contestantImage, "field 'contestantImage'", CircleImageView.class);
        holder.contestantImageNominated = Utils.findRequiredViewAsType(view, R.id.contestantImageNominated, "field 'contestantImageNominated'", ImageView.class);
        holder.contestantImageLeader = Utils.findRequiredViewAsType(view, R.id.contestantImageLeader, "field 'contestantImageLeader'", ImageView.class);
        holder.contestantName = Utils.findRequiredViewAsType(view, R.id.contestantName, "field 'contestantName'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeContestantAdapter.ViewHolder holder = this.viewHolder;
        // A second unbind finds the reference already null and throws instead of clearing the
        // fields twice.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.viewHolder = null;

        holder.contestantItem = null;
        holder.contestantImageFilter = null;
        holder.contestantImage = null;
        holder.contestantImageNominated = null;
        holder.contestantImageLeader = null;
        holder.contestantName = null;
    }
}
