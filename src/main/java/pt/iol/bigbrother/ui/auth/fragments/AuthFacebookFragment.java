package pt.iol.bigbrother.ui.auth.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import c.w.v;

import e.a.a.a.a_2;
import e.b.a.b_2;
import e.b.a.i_2;

import java.util.Locale;

import app.client.base.data.source.models.user.Subscription;
import app.client.base.ui.common.fragments.BaseFragment;
import app.client.base.ui.profile.events.ProfileUpdatedEvent;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

public class AuthFacebookFragment extends BaseFragment {

	public Subscription				profile;
	public boolean					optInChecked	= false;

	public TextView					title;
	public TextView					description;
	public EditText					username;
	public EditText					email;
	public ImageView				userImage;
	public ImageView				backButton;
	public TextView					updateButton;

	@Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.facebookBackButton:
	            if (getFragmentManager() != null) {
		            getFragmentManager().d();
	            }
                break;
            case R.id.facebookUpdateButton:

	            v.a(analytics, "RegisterFacebook", "registerFacebook",	"");

	            String userEmail = email.getText().toString().trim();
	            String userName = username.getText().toString().trim();
	            boolean validEmail = !TextUtils.isEmpty(userEmail);
	            boolean facebookEmail = false;
	            if (this.profile != null) {
		            String facebookUserEmail = this.profile.profileEmail;
		            if(facebookUserEmail != null && !facebookUserEmail.isEmpty()) {
			            facebookEmail = true;
			            validEmail = true;
		            }
	            }
	            if (!TextUtils.isEmpty(userName) && validEmail) {
		            if (facebookEmail || Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
			            if (username.length() > 2) {
				            a_2.a(R.string.LOGGING_IN, R.string.LOGGING_IN, eventBus);

				            if (this.profile != null) {
					            Subscription facebookProfile = new Subscription(this.profile.userId, userEmail, userName.toLowerCase(Locale.getDefault()));
					            facebookProfile.optInChecked = optInChecked;
					            this.userManager.login(facebookProfile, getActivity());
				            }
			            } else {
				            Bundle args = new Bundle();
				            args.putString("dialogTitle", v.a(context, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
				            args.putString("dialogText", v.a(context, "REGISTER_ERROR_ALERT_S8", getResources().getString(R.string.REGISTER_ERROR_ALERT_S8)));
				            GenericDialogFragment newFrag = a_2.a(args, "dialogAction", "dismissAction", "dialogHideNegativeButton", true);
				            newFrag.setArguments(args);
				            if( getActivity() != null && getActivity().getSupportFragmentManager() != null ) {
					            newFrag.show(getActivity().getSupportFragmentManager(), "dialogFragment");
				            }
			            }

		            } else {
			            Bundle args = new Bundle();
			            args.putString("dialogTitle", v.a(context, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
			            args.putString("dialogText", v.a(context, "REGISTER_ERROR_ALERT_S3", getResources().getString(R.string.REGISTER_ERROR_ALERT_S3)));
			            GenericDialogFragment newFrag = a_2.a(args, "dialogAction", "dismissAction", "dialogHideNegativeButton", true);
			            newFrag.setArguments(args);
			            if( getActivity() != null && getActivity().getSupportFragmentManager() != null ) {
				            newFrag.show(getActivity().getSupportFragmentManager(), "dialogFragment");
			            }
		            }
	            } else {
		            Bundle args = new Bundle();
		            args.putString("dialogTitle", v.a(context, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
		            args.putString("dialogText", v.a(context, "FILL_FIELDS", getResources().getString(R.string.FILL_FIELDS)));
		            GenericDialogFragment newFrag = a_2.a(args, "dialogAction", "authLoginAction", args);
		            if( getActivity() != null && getActivity().getSupportFragmentManager() != null ) {
			            newFrag.show(getActivity().getSupportFragmentManager(), "dialogFragment");
		            }
	            }

	            break;
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
	        optInChecked = getArguments().getBoolean("isOptInChecked", false);
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root =  inflater.inflate(R.layout.auth_facebook, container, false);

        ButterKnife.bind(this, root);

        title.setTypeface(this.boldTypeface);
        description.setTypeface(this.regularTypeface);
        username.setTypeface(this.regularTypeface);
        email.setTypeface(this.regularTypeface);
        updateButton.setTypeface(this.boldTypeface);

        title.setText(v.a(this.context, "LOGIN", getResources().getString(R.string.LOGIN)));
        username.setHint(v.a(this.context, "USERNAME", getResources().getString(R.string.USERNAME)));
        email.setHint(v.a(this.context, "EMAIL", getResources().getString(R.string.EMAIL)));
        updateButton.setText(v.a(this.context, "REGISTAR", getResources().getString(R.string.REGISTER)).toUpperCase());
        description.setText(v.a(this.context, "FACEBOOK_ENTER_USERNAME", getResources().getString(R.string.FACEBOOK_ENTER_USERNAME)));

		this.profile = this.userManager.getProfile();
        if (this.profile != null) {
	        String facebookEmail = this.profile.profileEmail;
	        if( facebookEmail == null || facebookEmail.isEmpty() ) {
		        email.setVisibility(View.VISIBLE);
		        description.setText(v.a(this.context, "FACEBOOK_ENTER_USERNAME_EMAIL", getResources().getString(R.string.FACEBOOK_ENTER_USERNAME_EMAIL)));
	        }

            String imageUrl = this.profile.imageUrl;
	        if (imageUrl != null && !imageUrl.isEmpty()) {
		        i_2 request = b_2.a(this).b();
		        request.F = imageUrl;
		        request.L = true;
		        request.a(userImage);
	        } else {
		        b_2.a(this).a(R.drawable.placeholder_concorrente).a(userImage);
			}
        }

        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        return root;
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onProfileUpdateEvent(ProfileUpdatedEvent profileUpdatedEvent) {
	    if (getFragmentManager() != null) {
		    getFragmentManager().d();
	    }
    }

	@Override
    public void onResume() {
        super.onResume();
        v.a(getContext(), analytics, "RegisterFacebook");
    }

}
