/*
 * Connects ShowViewHolder to the home_show layout. The constructor finds the header, the title and
 * see-all texts, the countdown and live cards, the four timer numbers with their captions, the
 * background layout and the question label by id in source. It assigns them to the holder before
 * the holder's constructor sets typefaces and calls updateShowState. unbind nulls every one of
 * them, so the holder must not be used afterwards. Several field names differ from their ids.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class HomeAdapter$ShowViewHolder_ViewBinding implements Unbinder {
  public HomeAdapter.ShowViewHolder target;

  public HomeAdapter$ShowViewHolder_ViewBinding(HomeAdapter.ShowViewHolder target, View source) {
    this.target = target;

    target.showHeader = Utils.findRequiredViewAsType(source, R.id.showHeader, "field 'showHeader'", RelativeLayout.class);
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.showTitle, "field 'showTitle'", TextView.class);
    target.showSeeAll = Utils.findRequiredViewAsType(source, R.id.showSeeAll, "field 'showSeeAll'", TextView.class);
    // The live card and the countdown card are separate CardViews; updateShowState and
    // CountdownTickRunnable switch which one is visible.
    target.showLiveItemLayout = Utils.findRequiredViewAsType(source, R.id.showLiveItemLayout, "field 'showLiveItemLayout'", CardView.class);
    // showTextLiveNew is read from watch_tv_show_text_live_new, and showTextNew below from
    // watch_tv_show_text_new.
    target.showTextLiveNew = Utils.findRequiredViewAsType(source, R.id.watch_tv_show_text_live_new, "field 'showTextLiveNew'", TextView.class);
    target.showItemLayout = Utils.findRequiredViewAsType(source, R.id.showItemLayout, "field 'showItemLayout'", CardView.class);
    target.showTextNew = Utils.findRequiredViewAsType(source, R.id.watch_tv_show_text_new, "field 'showTextNew'", TextView.class);
    // Each timer number is paired with a caption read from the matching show_* id.
    // CountdownTickRunnable rewrites the numbers every second, while the captions are set once in
    // the holder's constructor.
    target.timerDays = Utils.findRequiredViewAsType(source, R.id.timer_days, "field 'timerDays'", TextView.class);
    target.timerDaysText = Utils.findRequiredViewAsType(source, R.id.show_days, "field 'timerDaysText'", TextView.class);
    target.timerHours = Utils.findRequiredViewAsType(source, R.id.timer_hours, "field 'timerHours'", TextView.class);
    target.timerHoursText = Utils.findRequiredViewAsType(source, R.id.show_hours, "field 'timerHoursText'", TextView.class);
    target.timerMinutes = Utils.findRequiredViewAsType(source, R.id.timer_minutes, "field 'timerMinutes'", TextView.class);
    target.timerMinutesText = Utils.findRequiredViewAsType(source, R.id.show_minutes, "field 'timerMinutesText'", TextView.class);
    target.timerSeconds = Utils.findRequiredViewAsType(source, R.id.timer_seconds, "field 'timerSeconds'", TextView.class);
    target.timerSecondsText = Utils.findRequiredViewAsType(source, R.id.show_seconds, "field 'timerSecondsText'", TextView.class);
    // showItemLayoutBg is the layout whose background color updateShowState and the tick runnable
    // change.
    target.showItemLayoutBg = Utils.findRequiredViewAsType(source, R.id.showItemLayoutBg, "field 'showItemLayoutBg'", RelativeLayout.class);
    target.premiumShowQuestions = Utils.findRequiredViewAsType(source, R.id.premium_show_questions, "field 'premiumShowQuestions'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeAdapter.ShowViewHolder target = this.target;
    // The null check makes a repeat unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fields are cleared, including the timer views that a running CountdownTickRunnable
    // writes to.
    target.showHeader = null;
    target.showTitle = null;
    target.showSeeAll = null;
    target.showLiveItemLayout = null;
    target.showTextLiveNew = null;
    target.showItemLayout = null;
    target.showTextNew = null;
    target.timerDays = null;
    target.timerDaysText = null;
    target.timerHours = null;
    target.timerHoursText = null;
    target.timerMinutes = null;
    target.timerMinutesText = null;
    target.timerSeconds = null;
    target.timerSecondsText = null;
    target.showItemLayoutBg = null;
    target.premiumShowQuestions = null;
  }
}
