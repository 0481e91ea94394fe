/*
 * Contract for picture-in-picture control: attach an activity first, then enter, exit or query
 * PiP, set its ratio and source rectangle, and forward system mode changes.
 */
package com.longtailvideo.jwplayer.pip;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Rational;

import androidx.appcompat.app.ActionBar;

public interface PipController {

    boolean enterPip();

    boolean exitPip();

    boolean isInPip();

    void attach(Activity activity, ActionBar actionBar);

    void setEnabled(boolean enabled);

    void setAspectRatio(Rational rational);

    void setSourceRectHint(Rect rect);

    void onPipModeChanged(boolean inPictureInPictureMode);
}
