package pt.iol.bigbrother.ui.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import pt.iol.bigbrother.R;

/**
 * Frame around a gallery ViewPager (child id pager_view). It does not clip its children, so the
 * neighbouring pages show in the pager's side margins.
 */
public class PagerContainer extends FrameLayout {

    public PagerContainer(Context context) {
        super(context);
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    public ViewPager getViewPager() {
        return findViewById(R.id.pager_view);
    }
}
