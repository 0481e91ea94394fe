/*
 * Fills the eight view fields of QuestionFragment by resource ID from the inflated layout, failing
 * fast if any view is missing or has the wrong type. unbind nulls them again, and a second unbind
 * throws because the target reference is cleared on the first.
 */
package pt.iol.bigbrother.ui.question.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class QuestionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; its nulling is what marks the bindings as cleared.
     */
    public QuestionFragment target;

    public QuestionFragment_ViewBinding(QuestionFragment target, View source) {
        this.target = target;

        // Throws with the quoted field description when the ID is absent or the view is not of the
        // requested class.
        target.questionBackButton = Utils.findRequiredViewAsType(source, R.id.questionBackButton, "field 'questionBackButton'", ImageView.class);
        target.questionTitle = Utils.findRequiredViewAsType(source, R.id.questionTitle, "field 'questionTitle'", TextView.class);
        target.questionSendButton = Utils.findRequiredViewAsType(source, R.id.questionSendButton, "field 'questionSendButton'", TextView.class);
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.questionVideoTitle, "field 'videoTitle'", EditText.class);
        target.videoThumb = Utils.findRequiredViewAsType(source, R.id.questionVideoThumb, "field 'videoThumb'", ImageView.class);
        target.questionTermsTitle = Utils.findRequiredViewAsType(source, R.id.questionTermsTitle, "field 'questionTermsTitle'", TextView.class);
        target.questionTermsText = Utils.findRequiredViewAsType(source, R.id.questionTermsText, "field 'questionTermsText'", TextView.class);
        target.questionTermsShare = Utils.findRequiredViewAsType(source, R.id.questionTermsShare, "field 'questionTermsShare'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        QuestionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that the null check above rejects any repeated unbind.
        this.target = null;

        target.questionBackButton = null;
        target.questionTitle = null;
        target.questionSendButton = null;
        target.videoTitle = null;
        target.videoThumb = null;
        target.questionTermsTitle = null;
        target.questionTermsText = null;
        target.questionTermsShare = null;
    }
}
