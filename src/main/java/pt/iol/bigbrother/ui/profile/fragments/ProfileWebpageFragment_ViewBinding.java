package pt.iol.bigbrother.ui.profile.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import e.b.a;

import pt.iol.bigbrother.R;

/**
 * Copies views from the profile_webpage layout into the fragment's fields by id. Those fields must
 * stay non-private so they can be assigned here.
 */
public class ProfileWebpageFragment_ViewBinding implements Unbinder {

    public ProfileWebpageFragment target;

    public ProfileWebpageFragment_ViewBinding(ProfileWebpageFragment target, View source) {
        this.target = target;

        // Each quoted label names its target field, so keep it matching when a field is renamed.
        target.titleView = a.d(source, R.id.profileWebpageTitle, "field 'titleView'",
                TextView.class);
        // ProfileWebpageFragment.onClick tests this same id, so a rename here must also change
        // that case.
        target.backButton = a.d(source, R.id.profileWebpageBackButton, "field 'backButton'",
                ImageView.class);
        target.webpage = a.d(source, R.id.profileWebpage, "field 'webpage'", WebView.class);
        target.tabStoreButton =
                a.d(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);
        target.tabContestantsButton =
                a.d(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
        target.tabHomeButton =
                a.d(source, R.id.tabHomeButton, "field 'tabHomeButton'",
                ConstraintLayout.class);
        target.tabCommunitiesButton =
                a.d(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
        target.communitiesMessageNotification = a.d(source, R.id.communitiesMessageNotification,
                "field 'communitiesMessageNotification'", ConstraintLayout.class);
    }

}
