/*
 * Binds a poll result row to TasksPollResultsAdapter.ViewHolder: two TextViews for label and
 * value, plus two plain views used for the bar and its full width. unbind nulls all four fields
 * and refuses a second call.
 */
package pt.iol.bigbrother.ui.task.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class TasksPollResultsAdapter$ViewHolder_ViewBinding implements Unbinder
{

    public TasksPollResultsAdapter$ViewHolder_ViewBinding(TasksPollResultsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.optionText = Utils.findRequiredViewAsType(source, R.id.option_text, "field 'optionText'", TextView.class);
        target.optionVal = Utils.findRequiredViewAsType(source, R.id.option_val, "field 'optionVal'", TextView.class);
        // These two views are looked up without a type check, matching the View-typed holder
        // fields, so any widget class works for them.
        target.optionLayout = Utils.findRequiredView(source, R.id.option_layout, "field 'optionLayout'");
        target.optionMaxLayout = Utils.findRequiredView(source, R.id.option_max_layout, "field 'optionMaxLayout'");
    }

    @Override
    public void unbind()
    {
        TasksPollResultsAdapter.ViewHolder target = this.target;
        // Throws IllegalStateException when the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.optionText = null;
        target.optionVal = null;
        target.optionLayout = null;
        target.optionMaxLayout = null;
    }

    /**
     Target
     */
    public TasksPollResultsAdapter.ViewHolder target;
}
