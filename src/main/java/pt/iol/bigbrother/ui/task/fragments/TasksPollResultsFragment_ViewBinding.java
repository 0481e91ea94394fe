/*
 * Connects TasksPollResultsFragment's five view fields to views in an inflated layout and clears
 * them again later. The constructor fills every field by id. unbind nulls the fields and may run
 * only once per binding.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class TasksPollResultsFragment_ViewBinding implements Unbinder {
    public TasksPollResultsFragment target;

    public TasksPollResultsFragment_ViewBinding(TasksPollResultsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is missing or
        // the view has another type. The layout must therefore contain all five ids.
        target.resultsImage = Utils.findRequiredViewAsType(source, R.id.results_image, "field 'resultsImage'", ImageView.class);
        target.pollClose = Utils.findRequiredViewAsType(source, R.id.poll_close, "field 'pollClose'", ImageView.class);
        target.optionsList = Utils.findRequiredViewAsType(source, R.id.options_list, "field 'optionsList'", ListView.class);
        target.pollText = Utils.findRequiredViewAsType(source, R.id.poll_text, "field 'pollText'", TextView.class);
        target.pollNoResults = Utils.findRequiredViewAsType(source, R.id.poll_no_results, "field 'pollNoResults'", TextView.class);
    }

    @Override
    public void unbind() {
        TasksPollResultsFragment target = this.target;
        // A second unbind is rejected rather than ignored. target is cleared before the fields, so
        // any later call trips this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultsImage = null;
        target.pollClose = null;
        target.optionsList = null;
        target.pollText = null;
        target.pollNoResults = null;
    }
}
