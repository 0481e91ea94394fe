/*
 * Copies views from an inflated post-detail layout into a FeedPostFragment's public fields and
 * clears them again later. The fields cover the bottom tab bar, the post header, the comment list
 * with its pull-to-refresh wrapper, the comment input with its send button, and a block of
 * VIP-only views. The constructor resolves each id in the source view and writes the result
 * directly into the fragment, so the layout must contain every id. unbind() runs after the
 * constructor and at most once: it clears its own target reference, then nulls each field in turn.
 */
package pt.iol.bigbrother.ui.feed.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class FeedPostFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set by the constructor and cleared by unbind, which uses null to reject
   * a repeated call.
   */
  public FeedPostFragment target;

  /**
   * Every lookup here is required, so a missing id, or a view of the wrong type where a type is
   * given, throws with the field name in the message and the fragment gets no partial binding past
   * that point.
   */
  public FeedPostFragment_ViewBinding(FeedPostFragment target, View source) {
    this.target = target;

    target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
    target.tabContestantsButton = Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
    target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
    target.tabHomeImage = Utils.findRequiredViewAsType(source, R.id.tabHomeImage, "field 'tabHomeImage'", ImageView.class);
    target.tabCommunitiesButton = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
    target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
    target.tabProfileButton = Utils.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);
    // postHeaderView is looked up without a type check, so any view class with this id is
    // accepted.
    target.postHeaderView = Utils.findRequiredView(source, R.id.postHeaderView, "field 'postHeaderView'");
    target.postHeaderTitle = Utils.findRequiredViewAsType(source, R.id.postHeaderTitle, "field 'postHeaderTitle'", TextView.class);
    target.postBackButton = Utils.findRequiredViewAsType(source, R.id.postBackButton, "field 'postBackButton'", ImageView.class);
    target.commentsListRefresh = Utils.findRequiredViewAsType(source, R.id.commentsListRefresh, "field 'commentsListRefresh'", SwipeRefreshLayout.class);
    target.commentsList = Utils.findRequiredViewAsType(source, R.id.commentsList, "field 'commentsList'", ListView.class);
    target.commentInput = Utils.findRequiredViewAsType(source, R.id.commentInput, "field 'commentInput'", EditText.class);
    target.commentSendButton = Utils.findRequiredViewAsType(source, R.id.commentSendButton, "field 'commentSendButton'", TextView.class);
    // The VIP-only layout and its title, description, become-VIP button and text are all required,
    // so the layout must include them even when they are not shown.
    target.communityMessagesOnlyVipLayout = Utils.findRequiredViewAsType(source, R.id.communityMessagesOnlyVipLayout, "field 'communityMessagesOnlyVipLayout'", ConstraintLayout.class);
    target.chatDividerOnlyVipTitle = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipTitle, "field 'chatDividerOnlyVipTitle'", TextView.class);
    target.chatDividerOnlyVipDescription = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipDescription, "field 'chatDividerOnlyVipDescription'", TextView.class);
    target.chatDividerOnlyVipBecomeVip = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipBecomeVip, "field 'chatDividerOnlyVipBecomeVip'", LinearLayout.class);
    target.chatDividerOnlyVipBecomeVipText = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipBecomeVipText, "field 'chatDividerOnlyVipBecomeVipText'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedPostFragment target = this.target;
    // Throws when bindings were already cleared, so unbind must not be called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the view tree from the fragment; code that touches these fields
    // after unbind will get null.
    target.tabStoreButton = null;
    target.tabContestantsButton = null;
    target.tabHomeButton = null;
    target.tabHomeImage = null;
    target.tabCommunitiesButton = null;
    target.communitiesMessageNotification = null;
    target.tabProfileButton = null;
    target.postHeaderView = null;
    target.postHeaderTitle = null;
    target.postBackButton = null;
    target.commentsListRefresh = null;
    target.commentsList = null;
    target.commentInput = null;
    target.commentSendButton = null;
    target.communityMessagesOnlyVipLayout = null;
    target.chatDividerOnlyVipTitle = null;
    target.chatDividerOnlyVipDescription = null;
    target.chatDividerOnlyVipBecomeVip = null;
    target.chatDividerOnlyVipBecomeVipText = null;
  }
}
