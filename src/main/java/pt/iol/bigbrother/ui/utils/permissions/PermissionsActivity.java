/*
 * Runs a runtime permission request in a screen of its own and returns the outcome as the activity
 * result. requestPermissions starts it for the caller with the permissions as an extra. onCreate
 * asks the system once, and onRequestPermissionsResult sets the result and finishes.
 */
package pt.iol.bigbrother.ui.utils.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the given runtime permissions and finishes with result 0 when all are granted, 1
 * otherwise. The caller's onActivityResult gets the request code it passed in.
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Denied is the preset result, so leaving before the system answers reports 1.
        setResult(PERMISSIONS_DENIED);
        // Only on first creation: a recreated activity does not ask a second time.
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            // A missing extra becomes an empty array.
            ActivityCompat.requestPermissions(this, permissions != null ? permissions : new String[0], PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied; one entry
        // that is not granted also denies, so [granted, denied] gives 1.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
        finish();
    }
}
