// Stand-in for the player SDK's PlaylistItem (not served by Maven Central): keeps the media URL.
// Builder methods keep the short names the app calls: n = file, d = build.
package com.jwplayer.pub.api.media.playlists;

public class PlaylistItem {
    private final String file;

    PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public static class Builder {
        private String file;

        public Builder n(String file) {
            this.file = file;
            return this;
        }

        public PlaylistItem d() {
            return new PlaylistItem(file);
        }
    }
}
