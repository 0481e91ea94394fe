/*
 * Query and control surface over a player: playing, fullscreen and controls status, position and
 * duration, stop, mute, getting and setting the configuration, and access to the underlying
 * PlayerCore.
 */
package com.longtailvideo.jwplayer.bridge;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import sdk.player.core.api.PlayerCore;

public interface PlayerFacade {
    boolean isPlaying();
    boolean isFullscreen();
    boolean isControlsVisible();
    double getPosition();
    double getDuration();
    void stop();
    void setMuted(boolean muted);
    void setConfig(PlayerConfig config);
    PlayerConfig getConfig();

    PlayerCore getPlayerCore();
}
