/*
 * Turns bridge requests into JavaScript statements and runs each one through the executor. These
 * cover the playlist-item callback promise, cue updates and boolean player settings.
 */
package com.longtailvideo.jwplayer.f;

import app.player.data.json.CueSerializer;
import app.media.tokens.QuadStrings;

import java.util.List;

import org.json.JSONArray;

public class t implements i_2 {
    private static final String a = "t";
    private final g_2 b;

    public t(g_2 executor) {
        this.b = executor;
    }

    @Override
    public final void a() {
        this.b.a("registerSDKPlaylistItemCallback()", true, true);
    }

    @Override
    public final void b() {
        this.b.a("clearPlaylistItemCallback()", true, true);
    }

    @Override
    public final void c() {
        this.b.a("rejectPromise()", true, true);
    }

    /**
     * Null means resolvePromise(). Otherwise the text is placed raw as the argument, so
     * "{\"file\":\"x\"}" yields resolvePromiseWithReplacement({"file":"x"}), and it must already
     * be valid script.
     */
    @Override
    public final void a(String replacement) {
        String script = "resolvePromise()";
        if (replacement != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("resolvePromiseWithReplacement(");
            builder.append(replacement);
            builder.append(")");
            script = builder.toString();
        }

        this.b.a(script, true, true);
    }

    @Override
    public final void a(List<QuadStrings> cues) {
        JSONArray array = (new CueSerializer()).toJsonArray(cues);
        StringBuilder call = new StringBuilder();
        call.append("setCues(");
        call.append(array.toString());
        call.append(");");
        b.a(String.format("playerInstance.%s", new Object[]{call.toString()}), true, true);
        g_2 executor = b;
        StringBuilder getCues = new StringBuilder();
        getCues.append("WebResultHandler.getCues('");
        // Escaped so the JSON text survives unchanged inside the single-quoted script string.
        getCues.append(array.toString().replace("\\", "\\\\").replace("'", "\\'"));
        getCues.append("')");
        executor.a(getCues.toString(), true, true);
    }

    @Override
    public final void a(String literal, boolean state) {
        g_2 executor = b;
        Object[] arguments = new Object[]{literal, state};
        executor.a(String.format("playerInstance.set('%s', %s);", arguments), true, true);
    }
}
