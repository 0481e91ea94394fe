/*
 * Shows a post's comments in a list. Each row shows the author's photo or a placeholder, the name
 * parsed as HTML, the comment text, a relative date, the like count and a like toggle. getView
 * inflates and binds a new row for every position through ViewHolder, which also applies the
 * fragment's fonts. Tapping the like icon calls the fragment's vote repository, updates the entry
 * in the shared comments list in place, refreshes the count label and logs an analytics event.
 */
package pt.iol.bigbrother.ui.feed.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.base2.FeedFragment2;
import app.util.DateHelper;
import app.util.analytics.AnalyticsTracker;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.feed.PostComment;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.feed.fragments.FeedPostFragment;

/**
 * Feed Comments list adapter
 */
public class FeedPostCommentsAdapter extends ArrayAdapter<PostComment> {
    /**
     * Supplies the fonts, drawables, vote repository and analytics for each row, and is the owner
     * passed to Glide.with.
     */
    public final FeedPostFragment fragment;
    /**
     * This is the same list handed to ArrayAdapter, so like toggles change its entries directly.
     */
    public final List<PostComment> comments;
    /**
     * This layout is inflated for every row in getView.
     */
    public final int itemLayout;
    public final Context context;

    /**
     * Adapter constructor
     *
     * @param context the context
     * @param fragment the feed post fragment
     * @param textViewResourceId the item layout resource
     * @param comments the list of comments of the post
     */
    public FeedPostCommentsAdapter(Context context,
                                   FeedPostFragment fragment,
                                   int textViewResourceId,
                                   List<PostComment> comments) {
        super(context, textViewResourceId, comments);

        this.context = context;

        this.fragment = fragment;

        this.itemLayout = textViewResourceId;

        this.comments = comments;
    }

    /**
     * Set HTML user name in the comments
     *
     * @param holder the holder component
     * @param userName the name of the user to load
     */
    @SuppressWarnings("deprecation")
    public final void setUserNameHtml(ViewHolder holder, String userName) {
        // The mode-flag form of Html.fromHtml exists from API 24 (N). Older devices use the
        // deprecated one-argument form, which is why the deprecation warning is suppressed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            holder.commentUserPName.setText(Html.fromHtml(userName, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.commentUserPName.setText(Html.fromHtml(userName));
        }
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor, which is the same list the superclass holds.
        return comments.size();
    }

    /**
     * Defines the layout for the comments item, with its like icon and the relative post time
     *
     * @param position position of the comment
     * @param view the list item layout
     * @param parent the parent view component
     * @return the list item layout
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view argument is ignored, so every call inflates a new row. The null parent
        // means the list's layout params are not applied while inflating.
        view = inflater.inflate(itemLayout, null, false);

        final ViewHolder holder = new ViewHolder(view, fragment);
        view.setTag(holder);
        // The row itself has no click handler; only the like icon reacts to taps.
        view.setOnClickListener(null);

        final PostComment comment = comments.get(position);

        Profile user = comment.getUser();
        // check if photo is set
        if (user.getPhoto() != null && !user.getPhoto().isEmpty()) {
            // A null or empty photo URL falls through to the contestant placeholder drawable.
            Glide.with(fragment).load(user.getPhoto()).into(holder.commentUserImage);
        } else {
            Glide.with(fragment).load(R.drawable.placeholder_concorrente).into(holder.commentUserImage);
        }

        // Appending "" turns the int into text, for example 3 becomes "3". Passing the int
        // directly to setText would treat it as a string resource id.
        String likeCount = comment.getLikesCount() + "";
        holder.commentLikesCnt.setText(likeCount);

        // determine comment vote
        if (comment.userLikes()) {
            holder.commentLikeIcon.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_fill));
        } else {
            holder.commentLikeIcon.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_outline));
        }

        // toggles the like of the comment
        holder.commentLikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like state is read from the icon currently shown, not from the model.
                // Drawables from the same resource share a ConstantState, so a match means the
                // filled icon is showing and this tap is an unlike.
                if (holder.commentLikeIcon.getDrawable().getConstantState().equals(fragment.getDrawable2(R.drawable.icon_like_fill).getConstantState())) {
                    fragment.voteRepository.dislikeComment(comment.getId());
                    holder.commentLikeIcon.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_outline));
                    // comment was taken from this position at bind time, so while the list is
                    // unchanged these setters update that same object.
                    comments.get(position).setUserLikes(false);
                    // decrease like count
                    comments.get(position).setLikesCount(comment.getLikesCount() - 1);

                    // The event is logged as unlikeComment with the comment id prefixed by "id_".
                    AnalyticsTracker.logFbEvent(fragment.analytics,"Feed: Detail","unlikeComment","id_" + comment.getId());
                } else {
                    fragment.voteRepository.likeComment(comment.getId());
                    holder.commentLikeIcon.setImageDrawable(fragment.getDrawable2(R.drawable.icon_like_fill));
                    comments.get(position).setUserLikes(true);
                    // increase like count
                    comments.get(position).setLikesCount(comment.getLikesCount() + 1);

                    AnalyticsTracker.logFbEvent(fragment.analytics,"Feed: Detail","likeComment","id_" + comment.getId());
                }

                // Reads the count back from comment, so after an unlike 4 likes shows as "3".
                String likeCount = comment.getLikesCount() + "";
                holder.commentLikesCnt.setText(likeCount);
            }
        });

        // With no date, the date view keeps whatever text the layout gives it.
        if (comment.getDate() != null) {
            // get the formatted time
            holder.commentDate.setText(DateHelper.getRelativeTimeFromIso(comment.getDate()));
        }

        holder.userComment.setText(comment.getComment());

        // The first and last names are joined with spaces, including a trailing one, and
        // setUserNameHtml parses the result as HTML.
        String userNameHtml = user.getFirstName() + " " + user.getLastName() + " ";
        setUserNameHtml(holder, userNameHtml);

        return view;
    }

    /**
     * Contains the items of a single post comment
     */
    public static class ViewHolder {
        @BindView(R.id.feed_comment_item)
        public RelativeLayout feedCommentItem;

        @BindView(R.id.comment_user_image)
        public CircleImageView commentUserImage;

        @BindView(R.id.comment_user_p_name)
        public TextView commentUserPName;

        @BindView(R.id.user_comment)
        public TextView userComment;

        @BindView(R.id.comment_date)
        public TextView commentDate;

        @BindView(R.id.comment_like_icon)
        public ImageView commentLikeIcon;

        @BindView(R.id.comment_likes_cnt)
        public TextView commentLikesCnt;

        /**
         * Takes FeedFragment2 because it carries the fonts. The bind must come first; otherwise
         * the setTypeface calls hit null fields.
         */
        public ViewHolder(View view, FeedFragment2 fragment) {
            ButterKnife.bind(this, view);

            commentUserPName.setTypeface(fragment.mediumFont);
            userComment.setTypeface(fragment.lightFont);
            commentDate.setTypeface(fragment.regularFont);
            commentLikesCnt.setTypeface(fragment.boldFont);
        }
    }
}
