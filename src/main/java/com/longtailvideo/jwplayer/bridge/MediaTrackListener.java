/*
 * Callbacks for a media source: loaded by file (with or without a boolean flag), tracks listed as
 * QuadStrings, then start, stop and release.
 */
package com.longtailvideo.jwplayer.bridge;

import app.media.tokens.QuadStrings;

import java.util.List;

public interface MediaTrackListener {
    void onSourceLoaded(String file);

    void onSourceLoadedWithFlag(String file, boolean back);

    void onTracksAvailable(List<QuadStrings> media);

    void onStart();

    void onStop();

    void onRelease();
}
