/*
 * Binds the title TextView of a TasksAdapter.TitleViewHolder from the task_title_text id and nulls
 * it again in unbind. The constructor must run before unbind, and unbind may run only once.
 */
package pt.iol.bigbrother.ui.task.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class TasksAdapter$TitleViewHolder_ViewBinding implements Unbinder
{

    public TasksAdapter$TitleViewHolder_ViewBinding(TasksAdapter.TitleViewHolder target, View source) {
        this.target = target;

        // Throws if the inflated title layout lacks task_title_text or if that view is not a
        // TextView.
        target.taskTitleText = Utils.findRequiredViewAsType(source, R.id.task_title_text, "field 'taskTitleText'", TextView.class);

    }

    @Override
    public void unbind()
    {
        TasksAdapter.TitleViewHolder target = this.target;
        // A repeated unbind fails here, because the target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.taskTitleText = null;
    }

    /**
     Target
     */
    public TasksAdapter.TitleViewHolder target;
}
