/*
 * Poster tile for one playlist entry. It inflates a layout with a title, a "just watched" label, a
 * poster image and a duration badge, and pads itself by a thin border. setDuration chooses between
 * a hidden badge, a live badge and a formatted time, and the other setters show, hide or fill the
 * label.
 */
package ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.longtailvideo.jwplayer.R;

import app.player.util.TimeFormatter;

public class PlaylistPosterView extends RelativeLayout {
    public TextView titleView;
    public TextView justWatchedView;
    public ImageView posterView;
    public TextView durationView;

    public PlaylistPosterView(Context context) {
        this(context, null);
    }

    public PlaylistPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public PlaylistPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        inflate(context, R.layout.components_playlist_poster_view, this);
        titleView = findViewById(R.id.playlist_title_txt);
        justWatchedView = findViewById(R.id.playlist_just_watched_txt);
        posterView = findViewById(R.id.playlist_poster_img);
        durationView = findViewById(R.id.playlist_duration);

        int thinBorder = getResources().getDimensionPixelSize(R.dimen.jw_thin_border);
        // The same thin-border size is used on all four sides.
        setPadding(thinBorder, thinBorder, thinBorder, thinBorder);
    }

    public void setDuration(int seconds) {
        // Zero means no known duration, so the badge is cleared and removed from the layout.
        if (seconds != 0) {
            // Any negative value counts as live: -1 shows "Live" on the live background, while 125
            // is passed to TimeFormatter for display.
            boolean liveStream = seconds <= -1.0;
            durationView.setText(liveStream ? "Live" : TimeFormatter.formatTime(seconds));
            durationView.setBackgroundResource(liveStream ? R.drawable.bg_jw_playlist_item_duration_live : R.drawable.bg_jw_playlist_item_duration);
            durationView.setVisibility(View.VISIBLE);
        } else {
            durationView.setText("");
            durationView.setVisibility(View.GONE);
        }
    }

    public void setJustWatchedVisibility(boolean visible) {
        justWatchedView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNextUpText(String nextupText) {
        // The just-watched label also carries the next-up text; null is shown as empty.
        justWatchedView.setText(nextupText == null ? "" : nextupText);
    }
}
