/*
 * Fills a ShowFriendsListAdapter.ViewHolder with the views of a profile row looked up by id, and
 * unbind clears all six fields and the holder reference. Five lookups are required, and the
 * message-notification view is optional.
 */
package pt.iol.bigbrother.ui.show.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ShowFriendsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShowFriendsListAdapter.ViewHolder target;

  public ShowFriendsListAdapter$ViewHolder_ViewBinding(ShowFriendsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups throw, with the quoted field name in the message, when source lacks the id
    // or the view has another type.
    target.chatListItem = Utils.findRequiredViewAsType(source, R.id.communityItem, "field 'chatListItem'", RelativeLayout.class);
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.communityImage, "field 'itemImg'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.communityName, "field 'itemName'", TextView.class);
    target.itemFans = Utils.findRequiredViewAsType(source, R.id.communityFans, "field 'itemFans'", TextView.class);
    target.chatItemArrow = Utils.findRequiredViewAsType(source, R.id.communityArrow, "field 'chatItemArrow'", RelativeLayout.class);
    // Optional lookup: tabMessageNotification stays null when the row has no such view, which
    // bindProfile checks before touching it.
    target.tabMessageNotification = Utils.findOptionalViewAsType(source, R.id.communityMessageNotification, "field 'tabMessageNotification'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShowFriendsListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatListItem = null;
    target.itemImg = null;
    target.itemName = null;
    target.itemFans = null;
    target.chatItemArrow = null;
    target.tabMessageNotification = null;
  }
}
