/*
 * Activity shown after login: it inflates activity_main, asks once for notification permission,
 * and puts a HomeFragment in loggedContentFrame, the same container that fragment-open events
 * later replace into. Its four subscriber overrides only delegate to BaseActivity's handlers, and
 * onLogged stays inherited.
 */
package app.base;

import android.os.Bundle;

import app.events.FragmentOpenEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.labels.LogoutEvent;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

public class LoggedInActivity extends BaseActivity
{
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        requestNotificationPermission();

        // Runs on every onCreate, so after recreation the restored fragment in this frame is
        // replaced by a new HomeFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.loggedContentFrame, new HomeFragment()).commit();
    }

    @Override
    public int getContainerId () {
        return R.id.loggedContentFrame;
    }

    @Override
    @Subscribe
    public void onFragmentChangeEvent (FragmentOpenEvent event) { super.onFragmentChangeEvent(event); }

    @Override
    @Subscribe
    public void onHideProgressDialog (ScrollEvent event) { super.onHideProgressDialog(event); }

    @Override
    @Subscribe
    public void onShowProgressDialog (ShowProgressEvent event) { super.onShowProgressDialog(event); }

    @Override
    @Subscribe
    public void onLogout (LogoutEvent event) { super.onLogout(event); }

}
