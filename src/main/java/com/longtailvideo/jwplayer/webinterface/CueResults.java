/*
 * Defines the callback through which parsed cues, as a list of QuadStrings, reach their consumers.
 */
package com.longtailvideo.jwplayer.webinterface;

import app.media.tokens.QuadStrings;

import java.util.List;

public final class CueResults {

    public interface CueListener {

        void onCues(List<QuadStrings> event);
    }
}
