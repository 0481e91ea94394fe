/*
 * Looks up every view of a feed post row and stores it in the matching FeedAdapter.FeedViewHolder
 * field; unbind clears them all again. Required lookups throw when the id is missing from the
 * inflated layout, while optional lookups leave the field null. That split is why FeedAdapter and
 * ExpiryUiUpdater null-check the timer, pager and ad views but use the rest directly. unbind can
 * run once: target is dropped first, so a second call throws.
 */
package pt.iol.bigbrother.ui.feed.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.utils.views.PagerContainer;

public class FeedAdapter$FeedViewHolder_ViewBinding implements Unbinder {
  public FeedAdapter.FeedViewHolder target;

  public FeedAdapter$FeedViewHolder_ViewBinding(FeedAdapter.FeedViewHolder target, View source) {
    this.target = target;

    // A plain findViewById with no type check. The field is simply null when the layout lacks this
    // id, like the optional lookups.
    target.pagerContainerLayout = source.findViewById(R.id.pager_container_layout);
    // The pager views are optional, so layouts without a media gallery still bind; bindFeedItem
    // checks pagerContainer and pagerView before using them.
    target.pagerContainer = Utils.findOptionalViewAsType(source, R.id.pager_container, "field 'pagerContainer'", PagerContainer.class);
    target.pagerView = Utils.findOptionalViewAsType(source, R.id.pager_view, "field 'pagerView'", ViewPager.class);
    // From here the action, author, text, counter, share and divider views are required.
    // FeedViewHolder's constructor sets typefaces on several of them without null checks.
    target.feedItemActions = Utils.findRequiredViewAsType(source, R.id.feed_item_actions, "field 'feedItemActions'", RelativeLayout.class);
    target.feedItemUser = Utils.findRequiredViewAsType(source, R.id.feed_item_user, "field 'feedItemUser'", RelativeLayout.class);
    target.feedItemUserImage = Utils.findRequiredViewAsType(source, R.id.feed_item_user_image, "field 'feedItemUserImage'", CircleImageView.class);
    target.feedItemUserName = Utils.findRequiredViewAsType(source, R.id.feed_item_user_name, "field 'feedItemUserName'", TextView.class);
    target.feedItemDate = Utils.findRequiredViewAsType(source, R.id.feed_item_date, "field 'feedItemDate'", TextView.class);
    target.feedItemTitle = Utils.findRequiredViewAsType(source, R.id.feed_item_title, "field 'feedItemTitle'", TextView.class);
    target.feedItemText = Utils.findRequiredViewAsType(source, R.id.feed_item_text, "field 'feedItemText'", TextView.class);
    target.feedItemLikeLogo = Utils.findRequiredViewAsType(source, R.id.feed_item_like_logo, "field 'feedItemLikeLogo'", ImageView.class);
    target.feedItemLikeCnt = Utils.findRequiredViewAsType(source, R.id.feed_item_like_cnt, "field 'feedItemLikeCnt'", TextView.class);
    target.feedItemCommentLogo = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_logo, "field 'feedItemCommentLogo'", ImageView.class);
    target.feedItemCommentCnt = Utils.findRequiredViewAsType(source, R.id.feed_item_comment_cnt, "field 'feedItemCommentCnt'", TextView.class);
    target.feedItemShare = Utils.findRequiredViewAsType(source, R.id.feed_item_share, "field 'feedItemShare'", ImageView.class);
    target.feedDivider = Utils.findRequiredView(source, R.id.feedDivider, "field 'feedDivider'");
    // The four countdown views are optional. Layouts without them get null fields, and both
    // updateExpiryTimer and ExpiryUiUpdater skip each missing one on its own.
    target.postTimer = Utils.findOptionalViewAsType(source, R.id.postTimer, "field 'postTimer'", RelativeLayout.class);
    target.postTimerImage = Utils.findOptionalViewAsType(source, R.id.postTimerImage, "field 'postTimerImage'", ImageView.class);
    target.postTimerText = Utils.findOptionalViewAsType(source, R.id.postTimerText, "field 'postTimerText'", TextView.class);
    target.postTimerRemaining = Utils.findOptionalViewAsType(source, R.id.postTimerRemaining, "field 'postTimerRemaining'", TextView.class);
    // The ad slots inside a post row are optional too; postAdLayout reads feed_ad_layout and
    // postAd reads feedPostAd.
    target.postAdLayout = Utils.findOptionalViewAsType(source, R.id.feed_ad_layout, "field 'postAdLayout'", RelativeLayout.class);
    target.postAd = Utils.findOptionalViewAsType(source, R.id.feedPostAd, "field 'postAd'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.FeedViewHolder target = this.target;
    // After the first call target is null, so clearing twice ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.pagerContainerLayout = null;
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
    target.feedDivider = null;
    target.postTimer = null;
    target.postTimerImage = null;
    target.postTimerText = null;
    target.postTimerRemaining = null;
    target.postAdLayout = null;
    target.postAd = null;
  }
}
