package pt.iol.bigbrother.ui.auth.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import d.b.a_2;

import pt.iol.bigbrother.R;

public class AuthFacebookFragment_ViewBinding implements Unbinder {

	public AuthFacebookFragment_ViewBinding(AuthFacebookFragment target, View view) {
		target.backButton = a_2.c(view, R.id.facebookBackButton, "field 'backButton'", ImageView.class);
		target.title = a_2.c(view, R.id.facebookTitle, "field 'title'", TextView.class);
		target.userImage = a_2.c(view, R.id.facebookUserImage, "field 'userImage'", ImageView.class);
		target.description = a_2.c(view, R.id.facebookDescription, "field 'description'", TextView.class);
		target.username = a_2.c(view, R.id.facebookUsername, "field 'username'", EditText.class);
		target.email = a_2.c(view, R.id.facebookEmail, "field 'email'", EditText.class);
		target.updateButton = a_2.c(view, R.id.facebookUpdateButton, "field 'updateButton'", TextView.class);
	}
}
