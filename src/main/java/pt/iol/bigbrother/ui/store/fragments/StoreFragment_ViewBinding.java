/*
 * Connects a StoreFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by resource id in the source hierarchy, casts it to the expected
 * widget class and assigns it to the matching fragment field. unbind then sets the same fields
 * back to null. The calls must come in that order, and unbind works only once, because the first
 * call clears the stored target.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

/**
 * Holds the fragment between binding and unbinding; every field it writes is a public field of
 * StoreFragment, so renaming one of those fields means editing both methods here.
 */
public class StoreFragment_ViewBinding implements Unbinder
{
    /**
     * Precondition: source must contain every id listed below. ButterKnife's
     * findRequiredViewAsType throws IllegalStateException when a view is missing or has another
     * class, and puts the quoted field description in the message. The lookups run in order, so
     * the first failure stops the constructor and leaves the earlier fields already assigned.
     */
    public StoreFragment_ViewBinding(StoreFragment target, View source)
    {
        // Stored before any lookup; unbind reads it back to know which fragment to clear and
        // whether it has already run.
        this.target = target;

        // Bottom tab bar: the store tab has both an image and a button, while the other tabs are
        // bound only as ConstraintLayout containers.
        target.tabStoreImage = Utils.findRequiredViewAsType(source, R.id.tabStoreImage, "field 'tabStoreImage'", ImageView.class);
        target.tabStoreButton = Utils.findRequiredViewAsType(source, R.id.tabStoreButton, "field 'tabStoreButton'", ConstraintLayout.class);

        target.tabContestantsButton = Utils.findRequiredViewAsType(source, R.id.tabContestantsButton, "field 'tabContestantsButton'", ConstraintLayout.class);
        target.tabHomeButton = Utils.findRequiredViewAsType(source, R.id.tabHomeButton, "field 'tabHomeButton'", ConstraintLayout.class);
        target.tabCommunitiesButton = Utils.findRequiredViewAsType(source, R.id.tabCommunitiesButton, "field 'tabCommunitiesButton'", ConstraintLayout.class);
        // Bound with the same ConstraintLayout type as the tab buttons, so the layout must declare
        // it as a ConstraintLayout or the cast check fails.
        target.communitiesMessageNotification = Utils.findRequiredViewAsType(source, R.id.communitiesMessageNotification, "field 'communitiesMessageNotification'", ConstraintLayout.class);
        target.tabProfileButton = Utils.findRequiredViewAsType(source, R.id.tabProfileButton, "field 'tabProfileButton'", ConstraintLayout.class);

        target.storeTitle = Utils.findRequiredViewAsType(source, R.id.storeTitle, "field 'storeTitle'", TextView.class);
        // The resource id uses underscores while the field uses camel case; the quoted description
        // always names the field, not the id.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.storeCreditsSubTitle = Utils.findRequiredViewAsType(source, R.id.store_credits_subtitle, "field 'storeCreditsSubTitle'", TextView.class);
        // Both the id and the field are spelled "disclamer", so renaming either one requires the
        // matching change in the layout resource or in StoreFragment.
        target.storeCreditsDisclamer = Utils.findRequiredViewAsType(source, R.id.store_credits_disclamer, "field 'storeCreditsDisclamer'", TextView.class);
        target.storeCreditsSubTitleCostDescription = Utils.findRequiredViewAsType(source, R.id.storeCreditsSubTitleCostDescription, "field 'storeCreditsSubTitleCostDescription'", TextView.class);
        target.storeTvSubTitle = Utils.findRequiredViewAsType(source, R.id.store_tv_subtitle, "field 'storeTvSubTitle'", TextView.class);
        target.storeCreditsText = Utils.findRequiredViewAsType(source, R.id.store_credits_text, "field 'storeCreditsText'", TextView.class);
        target.storeCreditsEnd = Utils.findRequiredViewAsType(source, R.id.store_credits_end, "field 'storeCreditsEnd'", TextView.class);

        // Five credit packages follow the same pattern: a RelativeLayout container, then TextViews
        // for credits, credits per vote and price. The groups are diamond, platinum, gold, silver
        // and bronze.
        target.storeCreditsDiamond = Utils.findRequiredViewAsType(source, R.id.store_credits_diamond, "field 'storeCreditsDiamond'", RelativeLayout.class);
        target.creditsDiamondCredits = Utils.findRequiredViewAsType(source, R.id.credits_diamond_credits, "field 'creditsDiamondCredits'", TextView.class);
        target.creditsDiamondCreditsVote = Utils.findRequiredViewAsType(source, R.id.credits_diamond_credits_vote, "field 'creditsDiamondCreditsVote'", TextView.class);
        target.creditsDiamondPrice = Utils.findRequiredViewAsType(source, R.id.credits_diamond_price, "field 'creditsDiamondPrice'", TextView.class);

        target.storeCreditsPlatinum = Utils.findRequiredViewAsType(source, R.id.store_credits_platinum, "field 'storeCreditsPlatinum'", RelativeLayout.class);
        target.creditsPlatinumCredits = Utils.findRequiredViewAsType(source, R.id.credits_platinum_credits, "field 'creditsPlatinumCredits'", TextView.class);
        target.creditsPlatinumCreditsVote = Utils.findRequiredViewAsType(source, R.id.credits_platinum_credits_vote, "field 'creditsPlatinumCreditsVote'", TextView.class);
        target.creditsPlatinumPrice = Utils.findRequiredViewAsType(source, R.id.credits_platinum_price, "field 'creditsPlatinumPrice'", TextView.class);

        target.storeCreditsGold = Utils.findRequiredViewAsType(source, R.id.store_credits_gold, "field 'storeCreditsGold'", RelativeLayout.class);
        target.creditsGoldCredits = Utils.findRequiredViewAsType(source, R.id.credits_gold_credits, "field 'creditsGoldCredits'", TextView.class);
        target.creditsGoldCreditsVote = Utils.findRequiredViewAsType(source, R.id.credits_gold_credits_vote, "field 'creditsGoldCreditsVote'", TextView.class);
        target.creditsGoldPrice = Utils.findRequiredViewAsType(source, R.id.credits_gold_price, "field 'creditsGoldPrice'", TextView.class);

        target.storeCreditsSilver = Utils.findRequiredViewAsType(source, R.id.store_credits_silver, "field 'storeCreditsSilver'", RelativeLayout.class);
        target.creditsSilverCredits = Utils.findRequiredViewAsType(source, R.id.credits_silver_credits, "field 'creditsSilverCredits'", TextView.class);
        target.creditsSilverCreditsVote = Utils.findRequiredViewAsType(source, R.id.credits_silver_credits_vote, "field 'creditsSilverCreditsVote'", TextView.class);
        target.creditsSilverPrice = Utils.findRequiredViewAsType(source, R.id.credits_silver_price, "field 'creditsSilverPrice'", TextView.class);

        target.storeCreditsBronze = Utils.findRequiredViewAsType(source, R.id.store_credits_bronze, "field 'storeCreditsBronze'", RelativeLayout.class);
        target.creditsBronzeCredits = Utils.findRequiredViewAsType(source, R.id.credits_bronze_credits, "field 'creditsBronzeCredits'", TextView.class);
        target.creditsBronzeCreditsVote = Utils.findRequiredViewAsType(source, R.id.credits_bronze_credits_vote, "field 'creditsBronzeCreditsVote'", TextView.class);
        target.creditsBronzePrice = Utils.findRequiredViewAsType(source, R.id.credits_bronze_price, "field 'creditsBronzePrice'", TextView.class);

        // Group for the TV offer. The field storeTvDisclaimer is spelled differently from its id
        // store_tv_disclamer, so a search by one spelling misses the other.
        target.storeTv              = Utils.findRequiredViewAsType(source, R.id.store_tv, "field 'storeTv'",RelativeLayout.class);
        target.storeTvTitle1        = Utils.findRequiredViewAsType(source, R.id.store_tv_title1, "field 'storeTvTitle1'",TextView.class);
        target.storeTvTitle2        = Utils.findRequiredViewAsType(source, R.id.store_tv_title2, "field 'storeTvTitle2'",TextView.class);
        target.storeTvDesc          = Utils.findRequiredViewAsType(source, R.id.store_tv_desc, "field 'storeTvDesc'",TextView.class);
        target.storeTvDisclaimer    = Utils.findRequiredViewAsType(source, R.id.store_tv_disclamer, "field 'storeTvDisclaimer'",TextView.class);
        target.storeTvPrice         = Utils.findRequiredViewAsType(source, R.id.store_tv_price, "field 'storeTvPrice'",TextView.class);

        // The only LinearLayout in the binding; the layout must declare credits_info with that
        // class.
        target.creditsInfo          = Utils.findRequiredViewAsType(source, R.id.credits_info, "field 'creditsInfo'",LinearLayout.class);

    }

    @Override
    public void unbind()
    {
        StoreFragment target = this.target;
        // A second call finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields are nulled, so the binding counts as spent even though the
        // fragment object is still held in the local variable.
        this.target = null;

        // Nulls each field the constructor assigned, in a different order. Any view added to the
        // constructor must also be nulled here, or the fragment keeps pointing at views of a
        // discarded hierarchy.
        target.storeTitle = null;
        target.scrollView = null;
        target.storeCreditsSubTitle = null;
        target.storeCreditsDisclamer = null;
        target.storeCreditsSubTitleCostDescription = null;

        target.storeTvSubTitle = null;
        target.storeCreditsText = null;
        target.storeCreditsEnd = null;

        target.storeCreditsDiamond = null;
        target.creditsDiamondCredits = null;
        target.creditsDiamondCreditsVote = null;
        target.creditsDiamondPrice = null;

        target.storeCreditsPlatinum = null;
        target.creditsPlatinumCredits = null;
        target.creditsPlatinumCreditsVote = null;
        target.creditsPlatinumPrice = null;

        target.storeCreditsGold = null;
        target.creditsGoldCredits = null;
        target.creditsGoldCreditsVote = null;
        target.creditsGoldPrice = null;

        target.storeCreditsSilver = null;
        target.creditsSilverCredits = null;
        target.creditsSilverCreditsVote = null;
        target.creditsSilverPrice = null;

        target.storeCreditsBronze = null;
        target.creditsBronzeCredits = null;
        target.creditsBronzeCreditsVote = null;
        target.creditsBronzePrice = null;

        target.storeTv              = null;
        target.storeTvTitle1        = null;
        target.storeTvTitle2        = null;
        target.storeTvDesc          = null;
        target.storeTvDisclaimer    = null;
        target.storeTvPrice         = null;

        target.creditsInfo          = null;

        // The tab bar fields are cleared last. The order has no effect, because nothing is read
        // between these assignments.
        target.tabStoreImage = null;
        target.tabStoreButton = null;

        target.tabContestantsButton = null;
        target.tabHomeButton = null;
        target.tabCommunitiesButton = null;
        target.communitiesMessageNotification = null;
        target.tabProfileButton = null;
    }

    /**
     Target
     */
    public StoreFragment target;

}
