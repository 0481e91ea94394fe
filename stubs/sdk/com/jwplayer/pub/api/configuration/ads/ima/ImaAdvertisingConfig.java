// Stand-in for the player SDK's IMA advertising config (not served by Maven Central): keeps the ad schedule.
// Builder methods keep the short names the app calls: h = schedule, c = build.
package com.jwplayer.pub.api.configuration.ads.ima;

import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.List;

public class ImaAdvertisingConfig {
    private final List<AdBreak> schedule;

    ImaAdvertisingConfig(List<AdBreak> schedule) {
        this.schedule = schedule;
    }

    public List<AdBreak> getSchedule() {
        return schedule;
    }

    public static class Builder {
        private List<AdBreak> schedule = new ArrayList<>();

        public Builder h(List<AdBreak> schedule) {
            this.schedule = new ArrayList<>(schedule);
            return this;
        }

        public ImaAdvertisingConfig c() {
            return new ImaAdvertisingConfig(schedule);
        }
    }
}
