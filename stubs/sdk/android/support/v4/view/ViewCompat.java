// Stand-in for the old support library's ViewCompat (com.android.support is not served by Maven Central), which the
// served pull-to-refresh library (swipy 1.2.3, SwipyRefreshLayout) calls: only those members, handed on to androidx.
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class ViewCompat {
    public static boolean canScrollVertically(View view, int direction) {
        return androidx.core.view.ViewCompat.canScrollVertically(view, direction);
    }

    public static float getScaleX(View view) {
        return androidx.core.view.ViewCompat.getScaleX(view);
    }

    public static void setScaleX(View view, float value) {
        androidx.core.view.ViewCompat.setScaleX(view, value);
    }

    public static void setScaleY(View view, float value) {
        androidx.core.view.ViewCompat.setScaleY(view, value);
    }

    public static void setElevation(View view, float elevation) {
        androidx.core.view.ViewCompat.setElevation(view, elevation);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        androidx.core.view.ViewCompat.setLayerType(view, layerType, paint);
    }

    public static void setChildrenDrawingOrderEnabled(ViewGroup viewGroup, boolean enabled) {
        androidx.core.view.ViewCompat.setChildrenDrawingOrderEnabled(viewGroup, enabled);
    }
}
