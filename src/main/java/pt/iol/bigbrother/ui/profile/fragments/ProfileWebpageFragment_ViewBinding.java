/*
 * Connects ProfileWebpageFragment's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each view by id in the source view and assigns it to
 * the matching public field. unbind clears the fragment reference and sets every one of those
 * fields to null, so the fragment stops holding on to the views.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class ProfileWebpageFragment_ViewBinding implements Unbinder {

    public ProfileWebpageFragment target;

    public ProfileWebpageFragment_ViewBinding(ProfileWebpageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the source or the view is not of
        // the given class; the quoted field name is used in that error message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.profileWebpageTitle, "field 'titleView'",
                TextView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.profileWebpageBackButton, "field 'backButton'",
                ImageView.class);
        target.webpage = Utils.findRequiredViewAsType(source, R.id.profileWebpage, "field 'webpage'", WebView.class);
        target.tabStoreButton =
                Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
        target.tabContestantsButton =
                Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
        target.tabHomeButton =
                Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'",
                ConstraintLayout.class);
        target.tabCommunitiesButton =
                Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
        target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification,
                "field 'communitiesMessageNotification'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ProfileWebpageFragment target = this.target;
        // Clearing target before nulling the fields means a second unbind call throws here instead
        // of silently repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.backButton = null;
        target.webpage = null;
        target.tabStoreButton = null;
        target.tabContestantsButton = null;
        target.tabHomeButton = null;
        target.tabCommunitiesButton = null;
        target.communitiesMessageNotification = null;
    }
}
