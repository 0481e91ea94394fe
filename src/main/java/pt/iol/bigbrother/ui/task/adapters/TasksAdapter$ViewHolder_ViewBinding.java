/*
 * Binds the four views of a task row to a TasksAdapter.ViewHolder: the clickable container, the
 * image, the title and the ribbon image. unbind nulls the same four fields and drops the target,
 * so it can be called only once.
 */
package pt.iol.bigbrother.ui.task.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class TasksAdapter$ViewHolder_ViewBinding implements Unbinder
{

    public TasksAdapter$ViewHolder_ViewBinding(TasksAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if tasks_item lacks the id or has a different
        // widget class there. The lookups run in order, so an earlier field stays set when a later
        // one fails.
        target.taskItem = Utils.findRequiredViewAsType(source, R.id.task_item_layout, "field 'taskItem'", RelativeLayout.class);
        target.taskImage = Utils.findRequiredViewAsType(source, R.id.task_img, "field 'taskImage'", ImageView.class);
        target.taskTitle = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'taskTitle'", TextView.class);
        target.voteRibbon = Utils.findRequiredViewAsType(source, R.id.vote_ribbon, "field 'voteRibbon'", ImageView.class);

    }

    @Override
    public void unbind()
    {
        TasksAdapter.ViewHolder target = this.target;
        // Rejects a second unbind, since the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // These must match the fields assigned in the constructor; a field left out here would
        // keep its view after unbinding.
        target.taskItem = null;
        target.taskImage = null;
        target.taskTitle = null;
        target.voteRibbon = null;
    }

    /**
     Target
     */
    public TasksAdapter.ViewHolder target;
}
