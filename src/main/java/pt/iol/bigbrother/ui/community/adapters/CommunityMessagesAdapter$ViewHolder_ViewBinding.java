/*
 * Wires a CommunityMessagesAdapter.ViewHolder to the views of one inflated message row and later
 * releases them. The constructor looks up each of the six holder fields by resource id. unbind
 * nulls those fields and forgets the holder, so it can succeed only once per binding.
 */
package pt.iol.bigbrother.ui.community.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class CommunityMessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CommunityMessagesAdapter.ViewHolder target;

  public CommunityMessagesAdapter$ViewHolder_ViewBinding(CommunityMessagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Optional lookups leave a field null when the row's layout lacks that id, which is why the
    // adapter null-checks holder fields before using them.
    target.messageUserInfo = Utils.findOptionalViewAsType(source, R.id.communityMessageUserInfo, "field 'messageUserInfo'", TextView.class);
    target.messageContent = Utils.findOptionalViewAsType(source, R.id.communityMessageContent, "field 'messageContent'", TextView.class);
    target.messageImageCircle = Utils.findOptionalViewAsType(source, R.id.communityMessageImageCircle, "field 'messageImageCircle'", ImageView.class);
    target.messageImage = Utils.findOptionalViewAsType(source, R.id.communityMessageImage, "field 'messageImage'", ImageView.class);
    target.messagePostImage = Utils.findOptionalViewAsType(source, R.id.communityMessagePostImage, "field 'messagePostImage'", ImageView.class);
    target.messageItem = Utils.findOptionalViewAsType(source, R.id.messageItem, "field 'messageItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommunityMessagesAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageUserInfo = null;
    target.messageContent = null;
    target.messageImageCircle = null;
    target.messageImage = null;
    target.messagePostImage = null;
    target.messageItem = null;
  }
}
