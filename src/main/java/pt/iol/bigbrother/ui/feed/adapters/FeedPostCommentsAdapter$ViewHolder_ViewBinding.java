/*
 * Looks up the seven views of one comment row by resource id and stores them in the public fields
 * of a FeedPostCommentsAdapter.ViewHolder. unbind nulls the fields and drops the target, so a
 * holder can be released only once.
 */
package pt.iol.bigbrother.ui.feed.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import pt.iol.bigbrother.R;

public class FeedPostCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FeedPostCommentsAdapter.ViewHolder target;

    public FeedPostCommentsAdapter$ViewHolder_ViewBinding(FeedPostCommentsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each description string names the holder field in the error raised when a required view
        // is missing or has the wrong type.
        target.feedCommentItem = Utils.findRequiredViewAsType(source, R.id.feed_comment_item, "field 'feedCommentItem'", RelativeLayout.class);
        // The lookup casts to CircleImageView, so the row layout must use that class for
        // comment_user_image.
        target.commentUserImage = Utils.findRequiredViewAsType(source, R.id.comment_user_image, "field 'commentUserImage'", CircleImageView.class);
        target.commentUserPName = Utils.findRequiredViewAsType(source, R.id.comment_user_p_name, "field 'commentUserPName'", TextView.class);
        target.userComment = Utils.findRequiredViewAsType(source, R.id.user_comment, "field 'userComment'", TextView.class);
        target.commentDate = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'commentDate'", TextView.class);
        target.commentLikeIcon = Utils.findRequiredViewAsType(source, R.id.comment_like_icon, "field 'commentLikeIcon'", ImageView.class);
        target.commentLikesCnt = Utils.findRequiredViewAsType(source, R.id.comment_likes_cnt, "field 'commentLikesCnt'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedPostCommentsAdapter.ViewHolder target = this.target;
        // Clearing the target before the fields are nulled makes a repeated unbind throw instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the holder no longer refers to the row's views.
        target.feedCommentItem = null;
        target.commentUserImage = null;
        target.commentUserPName = null;
        target.userComment = null;
        target.commentDate = null;
        target.commentLikeIcon = null;
        target.commentLikesCnt = null;
    }
}
