/*
 * Fills the view fields of a ContestantFeedAdapter row holder from the row view and clears them
 * again on unbind. The two pager views are looked up as optional, so layouts without a pager still
 * bind and leave those fields null. The other twelve views are required. The target field doubles
 * as the bound flag: unbind nulls it first, and a second call throws IllegalStateException.
 */
package pt.iol.bigbrother.ui.contestant.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.utils.views.PagerContainer;

public class ContestantFeedAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ContestantFeedAdapter.ViewHolder target;

    public ContestantFeedAdapter$ViewHolder_ViewBinding(ContestantFeedAdapter.ViewHolder target, View source) {
        this.target = target;

        // findOptionalViewAsType returns null when the id is absent and still checks the type when
        // it is present, which is why the adapter tests pagerContainer and pagerView for null
        // before use.
        target.pagerContainer = Utils.findOptionalViewAsType(source, R.id.pager_container, "field 'pagerContainer'", PagerContainer.class);
        target.pagerView = Utils.findOptionalViewAsType(source, R.id.pager_view, "field 'pagerView'", ViewPager.class);
        // Each required lookup throws if its id is missing or the view is of another class, naming
        // the quoted field in the message.
        target.feedItemActions = Utils.findRequiredViewAsType(source, R.id.feed_item_actions, "field 'feedItemActions'", RelativeLayout.class);
        target.feedItemUser = Utils.findRequiredViewAsType(source, R.id.feed_item_user, "field 'feedItemUser'", RelativeLayout.class);
        target.feedItemUserImage = Utils.findRequiredViewAsType(source, R.id.feed_item_user_image, "field 'feedItemUserImage'", ImageView.class);
        target.feedItemUserName = Utils.findRequiredViewAsType(source, R.id.feed_item_user_name, "field 'feedItemUserName'", TextView.class);
        target.feedItemDate = Utils.findRequiredViewAsType(source, R.id.feed_item_date, "field 'feedItemDate'", TextView.class);
        target.feedItemTitle = Utils.findRequiredViewAsType(source, R.id.feed_item_title, "field 'feedItemTitle'", TextView.class);
        target.feedItemText = Utils.findRequiredViewAsType(source, R.id.feed_item_text, "field 'feedItemText'", TextView.class);
        target.feedItemLikeLogo = Utils.findRequiredViewAsType(source, R.id.feed_item_like_logo, "field 'feedItemLikeLogo'", ImageView.class);
        target.feedItemLikeCnt = Utils.findRequiredViewAsType(source, R.id.feed_item_like_cnt, "field 'feedItemLikeCnt'", TextView.class);
        target.feedItemCommentLogo = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_logo, "field 'feedItemCommentLogo'", ImageView.class);
        target.feedItemCommentCnt = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_cnt, "field 'feedItemCommentCnt'", TextView.class);
        target.feedItemShare = Utils.findRequiredViewAsType(source, R.id.feed_item_share, "field 'feedItemShare'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local and this.target is cleared before the fields are
        // reset, so a repeated unbind throws rather than running twice.
        ContestantFeedAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field, the optional ones included, is reset to null so the holder no longer refers
        // to the row's views.
        target.pagerContainer = null;
        target.pagerView = null;
        target.feedItemActions = null;
        target.feedItemUser = null;
        target.feedItemUserImage = null;
        target.feedItemUserName = null;
        target.feedItemDate = null;
        target.feedItemTitle = null;
        target.feedItemText = null;
        target.feedItemLikeLogo = null;
        target.feedItemLikeCnt = null;
        target.feedItemCommentLogo = null;
        target.feedItemCommentCnt = null;
        target.feedItemShare = null;
    }
}
