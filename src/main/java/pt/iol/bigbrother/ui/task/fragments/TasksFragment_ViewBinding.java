/*
 * Wires TasksFragment's title, back button, refresh layout and list fields to views in the
 * inflated layout, and nulls them on unbind. Each lookup is required and type-checked, so a
 * missing id or a wrong view type fails while binding.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class TasksFragment_ViewBinding implements Unbinder {
  public TasksFragment target;

  public TasksFragment_ViewBinding(TasksFragment target, View source) {
    this.target = target;

    target.tasksTitle = Utils.findRequiredViewAsType(source, R.id.tasksTitle, "field 'tasksTitle'", TextView.class);
    target.tasksBackButton = Utils.findRequiredViewAsType(source, R.id.tasksBackButton, "field 'tasksBackButton'", ImageView.class);
    target.tasksListRefresh = Utils.findRequiredViewAsType(source, R.id.tasksListRefresh, "field 'tasksListRefresh'", SwipeRefreshLayout.class);
    target.tasksList = Utils.findRequiredViewAsType(source, R.id.tasksList, "field 'tasksList'", ListView.class);
  }

  @Override
  public void unbind() {
    TasksFragment target = this.target;
    // Unbinding works once: the target is cleared next, and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tasksTitle = null;
    target.tasksBackButton = null;
    target.tasksListRefresh = null;
    target.tasksList = null;
  }
}
