// Stand-in for the player SDK's AdBreak (not served by Maven Central): keeps the ad tag URL and its offset.
// Builder methods keep the short names the app calls: l = tag, i = offset, d = build.
package com.jwplayer.pub.api.media.ads;

public class AdBreak {
    private final String tag;
    private final String offset;

    AdBreak(String tag, String offset) {
        this.tag = tag;
        this.offset = offset;
    }

    public String getTag() {
        return tag;
    }

    public String getOffset() {
        return offset;
    }

    public static class Builder {
        private String tag;
        private String offset = "pre";

        public Builder l(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder i(String offset) {
            this.offset = offset;
            return this;
        }

        public AdBreak d() {
            return new AdBreak(tag, offset);
        }
    }
}
