/*
 * Copies the view with id communityTitle from an inflated row into
 * ShowChatListAdapter.TitleViewHolder.chatTitleText, and unbind later drops both that field and
 * the holder reference.
 */
package pt.iol.bigbrother.ui.show.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ShowChatListAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  public ShowChatListAdapter.TitleViewHolder target;

  public ShowChatListAdapter$TitleViewHolder_ViewBinding(ShowChatListAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.chatTitleText = Utils.findRequiredViewAsType(source, R.id.communityTitle, "field 'chatTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowChatListAdapter.TitleViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be undone only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTitleText = null;
  }
}
