/*
 * Lets page script ask the app whether a playlist item should play, be replaced or be skipped. The
 * constructor registers this object as a JavaScript interface through the handler. Each script
 * call is parsed into an item and passed to the selection listener on the handler's thread. The
 * listener answers through the handler object f, which turns each choice into a call on the
 * bridge; with no listener set, playback continues at once.
 */
package com.longtailvideo.jwplayer.f;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.player.ConfigReader;
import app.player.event.listener.PlaylistSelectionListener;

import org.json.JSONException;

public final class m_2 {
    private final String e = "SDKPlaylistItemCallbackController";
    private final Handler d;
    public final i_2 a;
    public PlaylistSelectionListener c;
    public final ConfigReader b;
    /**
     * Given to the listener with every callback; continuePlayback, modify and skip map to the
     * bridge's a(null), a(json) and c() respectively.
     */
    private PlaylistSelectionListener.PlaylistSelectionHandler f;

    public m_2(Handler handler, WebView webView, i_2 bridge, ConfigReader serializer) {
        this.f = new PlaylistSelectionListener.PlaylistSelectionHandler() {
            public final void continuePlayback() {
                m_2.this.a.a((String) null);
            }

            public final void modify(PlaylistItem item) {
                m_2 controller = m_2.this;
                controller.a.a(controller.b.toJson(item).toString());
            }

            public final void skip() {
                m_2.this.a.c();
            }
        };
        this.d = handler;
        this.a = bridge;
        this.b = serializer;
        // Registration is posted to the handler rather than done inline, so it runs on that
        // handler's thread.
        handler.post(() -> {
            this.a(webView);
        });
    }

    private void a(WebView webView) {
        webView.addJavascriptInterface(this, "SDKPlaylistItemCallbackController");
    }

    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(String json, final int index) {
        if (this.c != null) {
            PlaylistItem parsed = null;

            try {
                parsed = this.b.fromJson(json);
            } catch (JSONException exception) {
                // An item that cannot be parsed is passed on as null.
            }

            final PlaylistItem item = parsed;
            d.post(() -> {
                a(item, index);
            });
        } else {
            // With no listener, the bridge is told to continue with no replacement, so the script
            // side is not left waiting.
            a.a((String) null);
        }

    }

    private void a(PlaylistItem item, int index) {
        c.onPlaylistItemCallback(f, item, index);
    }
}
