/*
 * Holds the player, the HTML loader, the analytics tracker and the network client together in one
 * object for passing on.
 */
package com.longtailvideo.jwplayer.f;

import app.player.web.NetworkClient;
import app.player2.PlayerHtmlLoader;
import app.player.web.analytics.AnalyticsTracker;

public final class s {
    public static final class a {
        public final v a;
        public final PlayerHtmlLoader b;
        public final AnalyticsTracker c;
        public final NetworkClient d;

        public a(v player, PlayerHtmlLoader htmlLoader, AnalyticsTracker analytics, NetworkClient network) {
            this.a = player;
            this.b = htmlLoader;
            this.c = analytics;
            this.d = network;
        }
    }
}
