/*
 * Binds a poll option row to TasksPollAdapter.ViewHolder: the clickable container and the option
 * label. unbind nulls both fields and can run only once.
 */
package pt.iol.bigbrother.ui.task.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class TasksPollAdapter$ViewHolder_ViewBinding implements Unbinder
{

    public TasksPollAdapter$ViewHolder_ViewBinding(TasksPollAdapter.ViewHolder target, View source) {
        this.target = target;

        // Both the grid and list row layouts must declare these ids with these classes, since both
        // are bound through this holder.
        target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", RelativeLayout.class);
        target.option = Utils.findRequiredViewAsType(source, R.id.option, "field 'option'", TextView.class);
    }

    @Override
    public void unbind()
    {
        TasksPollAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.optionLayout = null;
        target.option = null;
    }

    /**
     Target
     */
    public TasksPollAdapter.ViewHolder target;
}
