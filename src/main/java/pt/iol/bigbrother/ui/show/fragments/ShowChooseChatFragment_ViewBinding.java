/*
 * Connects the fragment's annotated view fields to the views of an inflated layout and later
 * releases them. The constructor looks up each id in the source view and assigns the result to the
 * fragment; unbind nulls the same fields and may run only once per binding.
 */
package pt.iol.bigbrother.ui.show.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ShowChooseChatFragment_ViewBinding implements Unbinder {
  public ShowChooseChatFragment fragment;

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is missing or has another type,
   * naming the quoted field in the message, so the layout and the fields must agree.
   */
  public ShowChooseChatFragment_ViewBinding(ShowChooseChatFragment fragment, View source) {
    this.fragment = fragment;
    fragment.actionBarAll = Utils.findRequiredViewAsType(source, R.id.action_bar_all, "field 'actionBarAll'", RelativeLayout.class);
    fragment.actionBarAllText = Utils.findRequiredViewAsType(source, R.id.action_bar_all_text, "field 'actionBarAllText'", TextView.class);
    fragment.actionBarAllLine = Utils.findRequiredView(source, R.id.action_bar_all_line, "field 'actionBarAllLine'");
    fragment.actionBarFriends = Utils.findRequiredViewAsType(source, R.id.action_bar_friends, "field 'actionBarFriends'", RelativeLayout.class);
    fragment.actionBarFriendsText = Utils.findRequiredViewAsType(source, R.id.action_bar_friends_text, "field 'actionBarFriendsText'", TextView.class);
    fragment.actionBarFriendsLine = Utils.findRequiredView(source, R.id.action_bar_friends_line, "field 'actionBarFriendsLine'");
    fragment.tabMessageNotification = Utils.findRequiredViewAsType(source, R.id.tab_message_notification, "field 'tabMessageNotification'", RelativeLayout.class);
    fragment.chatListRefresh = Utils.findRequiredViewAsType(source, R.id.chat_list_refresh, "field 'chatListRefresh'", SwipeRefreshLayout.class);
    fragment.chatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'chatList'", ListView.class);
  }

  @Override
  public void unbind() {
    ShowChooseChatFragment fragment = this.fragment;
    // A second unbind throws because the first one already cleared the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulls every field the constructor set, so the fragment holds no views after unbind.
    fragment.actionBarAll = null;
    fragment.actionBarAllText = null;
    fragment.actionBarAllLine = null;
    fragment.actionBarFriends = null;
    fragment.actionBarFriendsText = null;
    fragment.actionBarFriendsLine = null;
    fragment.tabMessageNotification = null;
    fragment.chatListRefresh = null;
    fragment.chatList = null;
  }
}
