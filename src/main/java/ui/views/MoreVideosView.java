/*
 * Constraint layout that only inflates the "more videos" layout into itself; it holds no state and
 * has no behavior of its own.
 */
package ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.longtailvideo.jwplayer.R;

public final class MoreVideosView extends ConstraintLayout {
    public MoreVideosView(Context context) {
        this(context, null);
    }

    public MoreVideosView(Context context, AttributeSet attrs) {
        // The byte argument only selects the three-argument constructor; it is ignored, and the
        // style attribute passed up is always 0.
        this(context, attrs, (byte) 0);
    }

    public MoreVideosView(Context context, AttributeSet attrs, byte unused) {
        super(context, attrs, 0);

        inflate(context, R.layout.components_playlist_more_videos_view, this);
    }
}
