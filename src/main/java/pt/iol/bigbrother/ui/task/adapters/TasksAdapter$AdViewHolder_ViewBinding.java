/*
 * Binds the single ad container of a TasksAdapter.AdViewHolder to the feedAd view. Construction
 * throws if the view is missing or is not a RelativeLayout, and unbind clears the field and
 * refuses a second call.
 */
package pt.iol.bigbrother.ui.task.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class TasksAdapter$AdViewHolder_ViewBinding implements Unbinder
{

    public TasksAdapter$AdViewHolder_ViewBinding(TasksAdapter.AdViewHolder target, View source) {
        this.target = target;

        // The holder field is named taskAd but comes from the id feedAd, so the tasks_ad layout
        // must contain a view with that id.
        target.taskAd = Utils.findRequiredViewAsType(source, R.id.feedAd, "field 'taskAd'", RelativeLayout.class);

    }

    @Override
    public void unbind()
    {
        TasksAdapter.AdViewHolder target = this.target;
        // Throws IllegalStateException once the binding has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.taskAd = null;
    }

    /**
     Target
     */
    public TasksAdapter.AdViewHolder target;
}
