/*
 * Connects a CommunityFragment to the views of its inflated layout. The constructor looks up each
 * view by resource id in the given root, checks its type and stores it in the matching fragment
 * field. unbind later sets the same fields back to null. Both methods write the fragment's fields,
 * so the constructor runs first and unbind runs at most once per binding; a second unbind throws
 * IllegalStateException.
 */
package pt.iol.bigbrother.ui.community.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import pt.iol.bigbrother.R;

public class CommunityFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment while it is bound; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    public CommunityFragment target;

    /**
     * Every lookup uses findRequiredViewAsType, which throws if the id is missing from source or
     * the view is not of the requested class. A layout lacking any of these twenty views therefore
     * fails here rather than leaving a null field to fail later. The quoted field text only
     * appears in that error message.
     */
    public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
        this.target = target;

        target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
        target.tabContestantsButton = Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
        target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
        target.tabCommunitiesImage = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesImage, "field 'tabCommunitiesImage'", ImageView.class);
        target.tabCommunitiesButton = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
        target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
        target.tabProfileButton = Utils.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);
        target.communityBackButton = Utils.findRequiredViewAsType(source, R.id.communityBackButton, "field 'communityBackButton'", ImageView.class);
        target.communityTitle = Utils.findRequiredViewAsType(source, R.id.communityTitle, "field 'communityTitle'", TextView.class);
        target.communityFans = Utils.findRequiredViewAsType(source, R.id.communityFans, "field 'communityFans'", TextView.class);
        target.communityUserLikes = Utils.findRequiredViewAsType(source, R.id.communityUserLikes, "field 'communityUserLikes'", ImageView.class);
        target.communityMessagesListRefresh = Utils.findRequiredViewAsType(source, R.id.communityMessagesListRefresh, "field 'communityMessagesListRefresh'", SwipyRefreshLayout.class);
        target.communityMessagesList = Utils.findRequiredViewAsType(source, R.id.communityMessagesList, "field 'communityMessagesList'", ListView.class);
        target.communityMessagesOnlyVipLayout = Utils.findRequiredViewAsType(source, R.id.communityMessagesOnlyVipLayout, "field 'communityMessagesOnlyVipLayout'", ConstraintLayout.class);
        target.chatDividerOnlyVipTitle = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipTitle, "field 'chatDividerOnlyVipTitle'", TextView.class);
        target.chatDividerOnlyVipDescription = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipDescription, "field 'chatDividerOnlyVipDescription'", TextView.class);
        target.chatDividerOnlyVipBecomeVip = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipBecomeVip, "field 'chatDividerOnlyVipBecomeVip'", LinearLayout.class);
        target.chatDividerOnlyVipBecomeVipText = Utils.findRequiredViewAsType(source, R.id.chatDividerOnlyVipBecomeVipText, "field 'chatDividerOnlyVipBecomeVipText'", TextView.class);
        target.communityInput = Utils.findRequiredViewAsType(source, R.id.communityInput, "field 'communityInput'", EditText.class);
        // The send button is bound as a TextView, so this id must name a TextView or a subclass of
        // it, or the type check fails.
        target.communitySendButton = Utils.findRequiredViewAsType(source, R.id.communitySendButton, "field 'communitySendButton'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied into a local and cleared before the fragment's fields are reset, so
        // once this method has started, any further call sees null and throws instead of clearing
        // twice.
        CommunityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here, releasing the fragment's references
        // to the view hierarchy. A field added to the constructor needs a matching line here, or
        // it keeps its view after unbinding.
        target.tabStoreButton = null;
        target.tabContestantsButton = null;
        target.tabHomeButton = null;
        target.tabCommunitiesImage = null;
        target.tabCommunitiesButton = null;
        target.communitiesMessageNotification = null;
        target.tabProfileButton = null;
        target.communityBackButton = null;
        target.communityTitle = null;
        target.communityFans = null;
        target.communityUserLikes = null;
        target.communityMessagesListRefresh = null;
        target.communityMessagesList = null;
        target.communityMessagesOnlyVipLayout = null;
        target.chatDividerOnlyVipTitle = null;
        target.chatDividerOnlyVipDescription = null;
        target.chatDividerOnlyVipBecomeVip = null;
        target.chatDividerOnlyVipBecomeVipText = null;
        target.communityInput = null;
        target.communitySendButton = null;
    }
}
