/*
 * Copies the view with id communityTitle from an inflated row into
 * ShowFriendsListAdapter.TitleViewHolder.chatTitleText, and unbind later clears that field along
 * with the holder reference.
 */
package pt.iol.bigbrother.ui.show.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ShowFriendsListAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  public ShowFriendsListAdapter.TitleViewHolder target;

  public ShowFriendsListAdapter$TitleViewHolder_ViewBinding(
      ShowFriendsListAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.chatTitleText = Utils.findRequiredViewAsType(source, R.id.communityTitle, "field 'chatTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowFriendsListAdapter.TitleViewHolder target = this.target;
    // Throws on a repeat call, because the first unbind already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTitleText = null;
  }
}
