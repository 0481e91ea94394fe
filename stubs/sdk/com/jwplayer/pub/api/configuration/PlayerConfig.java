// Stand-in for the player SDK's PlayerConfig (not served by Maven Central): keeps the playlist, ad config and autostart.
// Builder methods keep the short names the app calls: A = playlist, b = advertisingConfig, d = autostart, f = build.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfig {
    private final List<PlaylistItem> playlist;
    private final ImaAdvertisingConfig advertisingConfig;
    private final boolean autostart;

    PlayerConfig(Builder builder) {
        playlist = builder.playlist;
        advertisingConfig = builder.advertisingConfig;
        autostart = builder.autostart;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public ImaAdvertisingConfig getAdvertisingConfig() {
        return advertisingConfig;
    }

    public boolean getAutostart() {
        return autostart;
    }

    public static class Builder {
        private List<PlaylistItem> playlist = new ArrayList<>();
        private ImaAdvertisingConfig advertisingConfig;
        private boolean autostart;

        public Builder A(List<PlaylistItem> playlist) {
            this.playlist = new ArrayList<>(playlist);
            return this;
        }

        public Builder b(ImaAdvertisingConfig advertisingConfig) {
            this.advertisingConfig = advertisingConfig;
            return this;
        }

        public Builder d(boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public PlayerConfig f() {
            return new PlayerConfig(this);
        }
    }
}
