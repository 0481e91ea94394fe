/*
 * Hosts a ShowFragment for a stream. The launching Intent's stream URL, alternative URL and
 * premium flag are copied into the fragment's arguments, and the fragment fills the
 * show_content_frame container. While the activity is resumed and the device is offline, a network
 * dialog appears, with texts taken from tokens and string resources as fallback. The back key,
 * fragment-change events and progress events are handed to EventBus subscribers and BaseActivity
 * rather than handled here.
 */
package pt.iol.bigbrother.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.events.BackPressedEvent;
import app.events.FragmentOpenEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.util.TokenUtils;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.show.fragments.ShowFragment;

public class ShowActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras pass through as null strings, and a missing premium flag becomes false.
        Bundle args = new Bundle();
        args.putString("streamUrl", intent.getStringExtra("streamUrl"));
        args.putString("altStreamUrl", intent.getStringExtra("altStreamUrl"));
        args.putBoolean("streamPremium", intent.getBooleanExtra("streamPremium", false));

        Fragment fragment = new ShowFragment();
        fragment.setArguments(args);

        setContentView(R.layout.show_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On re-creation, replace swaps the restored fragment for a fresh one built from the same
        // Intent.
        transaction.replace(R.id.show_content_frame, fragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onFragmentChange(FragmentOpenEvent fragmentOpenEvent) {
        super.onFragmentChangeEvent(fragmentOpenEvent);
    }

    @Override
    @Subscribe
    public void onHideProgressDialog(ScrollEvent hideProgressEvent) {
        super.onHideProgressDialog(hideProgressEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is not passed to super.onKeyDown, so the activity's own back handling is
            // skipped and BackPressedEvent subscribers decide what back does.
            eventBus.post(new BackPressedEvent());
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the dialog reappears each time the activity comes back while
        // offline.
        if (isOffline()) {
            try {
                Bundle args = new Bundle();
                args.putString("dialogTitle", TokenUtils.getTokenOrDefault(interactor, "NETWORK_UNAVAILABLE", getResources().getString(R.string.NETWORK_UNAVAILABLE)));
                args.putString("dialogText", TokenUtils.getTokenOrDefault(interactor, "NETWORK_UNAVAILABLE_MESSAGE", getResources().getString(R.string.NETWORK_UNAVAILABLE_MESSAGE)));
                args.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(interactor, "NETWORK_UNAVAILABLE_SETTINGS", getResources().getString(R.string.NETWORK_UNAVAILABLE_SETTINGS)));
                args.putString("dialogAction", "wifiSettingsAction");
                GenericDialogFragment dialog = new GenericDialogFragment();
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "noNetworkDialogFragment");
            } catch (IllegalStateException e) {
                Log.e("TVI Reality", "MainActivity RetrofitIOExceptionEvent IllegalStateException", e);
            }
        }
    }

    @Override
    @Subscribe
    public void onShowProgressDialog(ShowProgressEvent event) {
        super.onShowProgressDialog(event);
    }

    /**
     * Same frame that onCreate fills with ShowFragment.
     */
    @Override
    public int getContainerId() {
        return R.id.show_content_frame;
    }
}
