/*
 * Maps button ids to handlers and exposes onButtonClick to page script as CustomButtonHandler, so
 * a click reported by the page runs the handler stored for that id.
 */
package com.longtailvideo.jwplayer.webinterface;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.player.event.ValueHolder;
import app.player.event.listener.EventHandler;

import java.util.HashMap;
import java.util.Map;

public final class CustomButtonBridge {

    private Map<String, EventHandler> handlers = new HashMap<>();

    public CustomButtonBridge(final WebView webView, Handler handler) {
        handler.post(() -> registerInterface(webView));
    }

    private void registerInterface(WebView webView) {
        webView.addJavascriptInterface(this, "CustomButtonHandler");
    }

    public final void addButtonHandler(String id, EventHandler handler) {
        // A second handler for the same id replaces the first.
        handlers.put(id, handler);
    }

    @JavascriptInterface
    public final void onButtonClick(String id) {
        // Runs on the WebView's JavaScript thread, not the handler's thread, and unknown ids are
        // ignored.
        EventHandler handler = handlers.get(id);
        if (handler != null) {
            handler.handle(new ValueHolder(id));
        }
    }
}
