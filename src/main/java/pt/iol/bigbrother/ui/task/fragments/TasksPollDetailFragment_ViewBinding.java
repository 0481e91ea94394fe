/*
 * Binds twenty-three views in TasksPollDetailFragment's layout to its fields, covering layouts,
 * images, texts, a grid, a pager container and a seek bar, and sets the same fields back to null
 * on unbind. The constructor does all the lookups at once, so every id has to be present in the
 * inflated view.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.utils.views.PagerContainer;

public class TasksPollDetailFragment_ViewBinding implements Unbinder {
  public TasksPollDetailFragment target;

  /**
   * Each findRequiredViewAsType call throws if the id is absent or the view is not of the given
   * class; the quoted field name is used in that error.
   */
  public TasksPollDetailFragment_ViewBinding(TasksPollDetailFragment target, View source) {
    this.target = target;

    // PagerContainer is a project view class, so the cast is checked against that type rather than
    // a framework one.
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'pagerContainer'", PagerContainer.class);
    // The options grid is a GridView; a different view type under this id fails the type check.
    target.optionsGrid = Utils.findRequiredViewAsType(source, R.id.poll_options_grid, "field 'optionsGrid'", GridView.class);
    target.pollOptionSelected = Utils.findRequiredViewAsType(source, R.id.poll_option_selected, "field 'pollOptionSelected'", RelativeLayout.class);
    target.grid_l = Utils.findRequiredViewAsType(source, R.id.grid_l, "field 'grid_l'", RelativeLayout.class);
    target.pollVoteDone = Utils.findRequiredViewAsType(source, R.id.poll_vote_done, "field 'pollVoteDone'", RelativeLayout.class);
    target.pollClose = Utils.findRequiredViewAsType(source, R.id.poll_close, "field 'pollClose'", ImageView.class);
    target.poll_no_media = Utils.findRequiredViewAsType(source, R.id.poll_no_media, "field 'poll_no_media'", ImageView.class);
    target.pollText = Utils.findRequiredViewAsType(source, R.id.poll_text, "field 'pollText'", TextView.class);
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.user_balance, "field 'userBalance'", TextView.class);
    target.pollCancel = Utils.findRequiredViewAsType(source, R.id.poll_cancel, "field 'pollCancel'", TextView.class);
    target.pollOk = Utils.findRequiredViewAsType(source, R.id.poll_ok, "field 'pollOk'", TextView.class);
    target.pollVotedOk = Utils.findRequiredViewAsType(source, R.id.poll_voted_ok, "field 'pollVotedOk'", TextView.class);
    target.pollVotedText = Utils.findRequiredViewAsType(source, R.id.poll_voted_text, "field 'pollVotedText'", TextView.class);
    target.pollSelectedText = Utils.findRequiredViewAsType(source, R.id.poll_selected_text, "field 'pollSelectedText'", TextView.class);
    target.seek_bar_cost = Utils.findRequiredViewAsType(source, R.id.seek_bar_cost, "field 'seek_bar_cost'", TextView.class);
    target.seek_bar_value = Utils.findRequiredViewAsType(source, R.id.seek_bar_value, "field 'seek_bar_value'", TextView.class);
    // The seek bar comes from the discreteseekbar library, so the layout must declare that widget
    // under vote_seek_bar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.vote_seek_bar, "field 'seekBar'", DiscreteSeekBar.class);
    target.seek_bar_vote = Utils.findRequiredViewAsType(source, R.id.seek_bar_vote, "field 'seek_bar_vote'", TextView.class);
    target.poll_voted_desc = Utils.findRequiredViewAsType(source, R.id.poll_voted_desc, "field 'poll_voted_desc'", TextView.class);
    target.poll_selected_desc = Utils.findRequiredViewAsType(source, R.id.poll_selected_desc, "field 'poll_selected_desc'", TextView.class);
    target.poll_votes_limit = Utils.findRequiredViewAsType(source, R.id.poll_votes_limit, "field 'poll_votes_limit'", TextView.class);
    target.pager_container_l = Utils.findRequiredViewAsType(source, R.id.pager_container_l, "field 'pager_container_l'", RelativeLayout.class);
    // poll_cost_info is the only field bound as a LinearLayout; the other containers are
    // RelativeLayouts.
    target.poll_cost_info = Utils.findRequiredViewAsType(source, R.id.poll_cost_info, "field 'poll_cost_info'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TasksPollDetailFragment target = this.target;
    // A second unbind throws here, because the target reference is cleared right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled, so the fragment keeps no references to
    // the released view hierarchy.
    target.pagerContainer = null;
    target.optionsGrid = null;
    target.pollOptionSelected = null;
    target.grid_l = null;
    target.pollVoteDone = null;
    target.pollClose = null;
    target.poll_no_media = null;
    target.pollText = null;
    target.userBalance = null;
    target.pollCancel = null;
    target.pollOk = null;
    target.pollVotedOk = null;
    target.pollVotedText = null;
    target.pollSelectedText = null;
    target.seek_bar_cost = null;
    target.seek_bar_value = null;
    target.seekBar = null;
    target.seek_bar_vote = null;
    target.poll_voted_desc = null;
    target.poll_selected_desc = null;
    target.poll_votes_limit = null;
    target.pager_container_l = null;
    target.poll_cost_info = null;
  }
}
