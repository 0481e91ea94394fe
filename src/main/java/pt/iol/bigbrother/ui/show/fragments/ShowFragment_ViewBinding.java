/*
 * Wires the views of a ShowFragment's inflated layout into its public fields and later clears
 * them. The constructor looks up each id under source and assigns the result straight to the
 * matching field on target. It therefore has to run after the layout is inflated and before the
 * fragment reads any of those fields. Required lookups fail at bind time when an id is absent or
 * has another widget class. Optional lookups and plain findViewById calls leave the field null
 * instead, and unbind nulls the same fields again.
 */
package pt.iol.bigbrother.ui.show.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jwplayer.pub.view.JWPlayerView;

import pt.iol.bigbrother.R;

/**
 * The target reference is kept only until unbind, where setting it to null marks the binding as
 * spent.
 */
public class ShowFragment_ViewBinding implements Unbinder {
	public ShowFragment target;

	public ShowFragment_ViewBinding(ShowFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
		// is missing or the view has a different class, so a layout change shows up here rather
		// than as a later NullPointerException.
		target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", JWPlayerView.class);
		target.streamShadow = Utils.findRequiredViewAsType(source, R.id.streamShadow, "field 'streamShadow'", ImageView.class);
		target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
		target.settingsButton = Utils.findRequiredViewAsType(source, R.id.settings_button, "field 'settingsButton'", ImageView.class);
		target.tabMessageNotification = Utils.findRequiredViewAsType(source, R.id.tab_message_notification, "field 'tabMessageNotification'", RelativeLayout.class);
		target.voteButton = Utils.findRequiredViewAsType(source, R.id.vote_button, "field 'voteButton'", RelativeLayout.class);
		target.voteButtonText = Utils.findRequiredViewAsType(source, R.id.vote_button_text, "field 'voteButtonText'", TextView.class);
		// From chatInput through chatList the lookups are optional: a missing id leaves the field
		// null, so code reading chatInput, commentText, chatListGradient, commentSend or chatList
		// must handle null.
		target.chatInput = Utils.findOptionalViewAsType(source, R.id.chat_input, "field 'chatInput'", RelativeLayout.class);
		target.commentText = Utils.findOptionalViewAsType(source, R.id.comment_text, "field 'commentText'", EditText.class);
		// commentDivider and playerClick use findViewById directly, which returns null when the id
		// is absent and produces no descriptive failure at bind time.
		target.commentDivider = source.findViewById(R.id.commentDivider);
		target.chatListGradient = Utils.findOptionalViewAsType(source, R.id.chat_list_gradient, "field 'chatListGradient'", ImageView.class);
		target.commentSend = Utils.findOptionalViewAsType(source, R.id.comment_send, "field 'commentSend'", TextView.class);
		target.chatList = Utils.findOptionalViewAsType(source, R.id.chat_list, "field 'chatList'", ListView.class);

		target.playerClick = source.findViewById(R.id.player_click);
		// playerClick2, unlike playerClick, is required; findRequiredView returns a plain View
		// with no cast, so the field gets no narrower type.
		target.playerClick2 = Utils.findRequiredView(source, R.id.player_click2, "field 'playerClick2'");

		// This second chat set, chatList2 through commentSend2, is required, unlike the optional
		// first set above.
		target.chatList2 = Utils.findRequiredViewAsType(source, R.id.chat_list2, "field 'chatList2'", ListView.class);
		target.chatInput2 = Utils.findRequiredViewAsType(source, R.id.chat_input2, "field 'chatInput2'", RelativeLayout.class);
		target.commentText2 = Utils.findRequiredViewAsType(source, R.id.comment_text2, "field 'commentText2'", EditText.class);
		target.commentSend2 = Utils.findRequiredViewAsType(source, R.id.comment_send2, "field 'commentSend2'", TextView.class);

		target.communityMessagesOnlyVipLayout = Utils.findRequiredViewAsType(source, R.id.communityMessagesOnlyVipLayout, "field 'communityMessagesOnlyVipLayout'", ConstraintLayout.class);
		target.chatDividerOnlyVipTitle = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipTitle, "field 'chatDividerOnlyVipTitle'", TextView.class);
		target.chatDividerOnlyVipDescription = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipDescription, "field 'chatDividerOnlyVipDescription'", TextView.class);
		target.chatDividerOnlyVipBecomeVip = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipBecomeVip, "field 'chatDividerOnlyVipBecomeVip'", LinearLayout.class);
		target.chatDividerOnlyVipBecomeVipText = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipBecomeVipText, "field 'chatDividerOnlyVipBecomeVipText'", TextView.class);

		target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", ConstraintLayout.class);
	}

	@Override
	public void unbind() {
		ShowFragment target = this.target;
		// A second unbind call throws here because the first one nulls this.target; callers must
		// unbind exactly once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field set in the constructor is nulled here so the fragment keeps no references to
		// views of a destroyed layout; a field added to the constructor needs a matching line
		// here.
		target.playerView = null;
		target.streamShadow = null;
		target.closeButton = null;
		target.settingsButton = null;
		target.tabMessageNotification = null;
		target.voteButton = null;
		target.voteButtonText = null;
		target.chatInput = null;
		target.commentText = null;
		target.commentDivider = null;
		target.chatListGradient = null;
		target.commentSend = null;
		target.chatList = null;

		target.playerClick = null;
		target.playerClick2 = null;
		target.chatList2 = null;
		target.chatInput2 = null;
		target.commentText2 = null;
		target.commentSend2 = null;

		target.communityMessagesOnlyVipLayout = null;
		target.chatDividerOnlyVipTitle = null;
		target.chatDividerOnlyVipDescription = null;
		target.chatDividerOnlyVipBecomeVip = null;
		target.chatDividerOnlyVipBecomeVipText = null;

		target.mainLayout = null;
	}
}
