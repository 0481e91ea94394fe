/*
 * Answers whether runtime permissions are denied for the held Context; hasMissingPermission checks
 * the names in order and returns true at the first denied one, and false when none is denied or
 * the list is empty.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public final boolean isPermissionMissing(String permission) {
        // A null context counts as nothing missing, so no permission is ever reported then.
        return context != null && (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED);
    }

    public boolean hasMissingPermission(String... permissions) {
        for (String permission : permissions) {
            if(isPermissionMissing(permission)) {
                return true;
            }
        }

        return false;
    }
}
