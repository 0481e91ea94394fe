/*
 * Looks up the six views of a community row by id and stores them in a
 * ShowChatListAdapter.ViewHolder. unbind clears the same six fields and the holder reference, so
 * the row views are no longer reachable through this binding.
 */
package pt.iol.bigbrother.ui.show.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ShowChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShowChatListAdapter.ViewHolder target;

  public ShowChatListAdapter$ViewHolder_ViewBinding(ShowChatListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: Utils throws when source lacks the id or holds another view type,
    // and the quoted field name appears in that error message.
    target.chatListItem = Utils.findRequiredViewAsType(source, R.id.communityItem, "field 'chatListItem'", RelativeLayout.class);
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.communityImage, "field 'itemImg'", ImageView.class);
    target.communityMessageNotification = Utils.findRequiredViewAsType(source, R.id.communityMessageNotification, "field 'communityMessageNotification'", RelativeLayout.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.communityName, "field 'itemName'", TextView.class);
    target.itemFans = Utils.findRequiredViewAsType(source, R.id.communityFans, "field 'itemFans'", TextView.class);
    target.chatItemArrow = Utils.findRequiredViewAsType(source, R.id.communityArrow, "field 'chatItemArrow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShowChatListAdapter.ViewHolder target = this.target;
    // Throws on a second call, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatListItem = null;
    target.itemImg = null;
    target.communityMessageNotification = null;
    target.itemName = null;
    target.itemFans = null;
    target.chatItemArrow = null;
  }
}
