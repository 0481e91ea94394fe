/*
 * Receives cue data as a JSON string from page script through a JavaScript interface named
 * WebResultHandler, parses it with CueParser on the handler's thread, and hands the result to each
 * registered cue listener.
 */
package com.longtailvideo.jwplayer.webinterface;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.player.common.parsing.CueParser;

import java.util.HashSet;
import java.util.Set;

public final class CueResultBridge {

    private Handler handler;

    public CueResultBridge(Handler handler, final WebView webView) {
        this.handler = handler;
        cueListeners = new HashSet<>();
        // Registration is posted so addJavascriptInterface runs on the handler's thread, and pages
        // see the interface only after they load following that registration.
        this.handler.post(() -> this.registerInterface(webView));
    }

    /**
     * This field is public and mutable: callers add listeners to it directly, and parseCues reads
     * it on the handler's thread.
     */
    public Set<CueResults.CueListener> cueListeners;

    private void registerInterface(WebView webView) {
        webView.addJavascriptInterface(this, "WebResultHandler");
    }

    @JavascriptInterface
    public final void getCues(String jsonInput) {
        // JavaScript interface methods run on a WebView background thread, so parsing and the
        // listener calls are moved to the handler.
        handler.post(() -> parseCues(jsonInput));
    }

    private void parseCues(String jsonInput) {
        CueParser parser = new CueParser();
        for (CueResults.CueListener listener : cueListeners) {
            // parse runs once per listener, so with no listeners the JSON is never parsed.
            listener.onCues(parser.parse(jsonInput));
        }
    }
}
