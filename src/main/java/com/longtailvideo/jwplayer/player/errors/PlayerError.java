/*
 * Pairs a numeric error code with a playback error category, as produced by ErrorMapper.
 */
package com.longtailvideo.jwplayer.player.errors;

import f.e.h.a.error.PlaybackError;

public final class PlayerError
{
    public final int code;
    public final PlaybackError category;

    public PlayerError(int code, PlaybackError category)
    {
        this.code = code;
        this.category = category;
    }
}
