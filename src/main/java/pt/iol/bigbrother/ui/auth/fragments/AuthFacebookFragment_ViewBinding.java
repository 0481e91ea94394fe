/*
 * Connects the views of the inflated layout to AuthFacebookFragment's public view fields by id,
 * and sets them back to null on unbind. findRequiredViewAsType fails when a view is missing or has
 * the wrong type, and the quoted field name identifies which one.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class AuthFacebookFragment_ViewBinding implements Unbinder {

	public AuthFacebookFragment target;

	public AuthFacebookFragment_ViewBinding(AuthFacebookFragment target, View view) {
		this.target = target;
		target.backButton = Utils.findRequiredViewAsType(view, R.id.facebookBackButton, "field 'backButton'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(view, R.id.facebookTitle, "field 'title'", TextView.class);
		target.userImage = Utils.findRequiredViewAsType(view, R.id.facebookUserImage, "field 'userImage'", ImageView.class);
		target.description = Utils.findRequiredViewAsType(view, R.id.facebookDescription, "field 'description'", TextView.class);
		target.username = Utils.findRequiredViewAsType(view, R.id.facebookUsername, "field 'username'", EditText.class);
		target.email = Utils.findRequiredViewAsType(view, R.id.facebookEmail, "field 'email'", EditText.class);
		target.updateButton = Utils.findRequiredViewAsType(view, R.id.facebookUpdateButton, "field 'updateButton'", TextView.class);
	}

	@Override
	public void unbind() {
		AuthFacebookFragment target = this.target;
		// Clearing target first makes a second unbind throw rather than null the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backButton = null;
		target.title = null;
		target.userImage = null;
		target.description = null;
		target.username = null;
		target.email = null;
		target.updateButton = null;
	}
}
