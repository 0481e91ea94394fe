/*
 * Shows a portrait splash layout and, 2 seconds after each resume, decides between login and
 * logout from stored preferences and the cached profile. The decision is posted to EventBus as a
 * LoggedInEvent or a LogoutEvent. The overrides subscribe to both events and delegate them to
 * BaseActivity.
 */
package pt.iol.bigbrother.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import app.base.BaseActivity;
import app.labels.LogoutEvent;
import app.base.event.LoggedInEvent;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;

public class SplashScreenActivity  extends BaseActivity {

    /**
     * Created on the main thread with the default constructor, so it runs the delayed check on
     * that thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sets orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // sets screen content
        setContentView(R.layout.activity_splash_screen);

    }

    @Override
    public int getContainerId() {
        return R.id.splashScreenContainer;
    }

    @Override
    @Subscribe
    public void onLogged(LoggedInEvent event) {
        super.onLogged(event);
    }

    @Override
    @Subscribe
    public void onLogout(LogoutEvent event) {
        super.onLogout(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules the check, run 2000 ms later; onPause cancels a pending one.
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // check stored login information and profile completion
                Profile profile = dialogs.getProfile();
                // A missing stored value among the three, a null profile or an incomplete profile
                // leads to LogoutEvent; an empty stored string still counts as present.
                if (prefs.getString("username", null) != null
                        && prefs.getString("access_token", null) != null
                        && prefs.getString("refresh_token", null) != null
                        && (profile != null)
                        && (profile.isCompleted())) {
                    // post logged in event
                    eventBus.post(new LoggedInEvent());
                } else {
                    eventBus.post(new LogoutEvent());
                }
            }
        }, 2000);
    }

    @Override
    public void onPause() {
        // Passing null removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

}
