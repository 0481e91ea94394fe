/*
 * Player states whose toString gives the lowercase name under Locale.US, so BUFFERING prints as
 * buffering whatever the device locale.
 */
package com.longtailvideo.jwplayer.bridge;

import java.util.Locale;

public enum PlayerState {
    PLAYING,
    PAUSED,
    LOADING,
    BUFFERING,
    READY,
    COMPLETE;

    @Override
    public String toString() {
        return super.toString().toLowerCase(Locale.US);
    }
}
