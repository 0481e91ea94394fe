/*
 * Builds mobileSdk trigger calls and state-change scripts from string arguments and runs them
 * through the executor. It also exposes the bridge it was built with. Arguments are pasted in
 * unquoted, so callers pass ready-made script expressions.
 */
package com.longtailvideo.jwplayer.f;

public final class u implements j_2 {
    private final g_2 b;
    private final i_2 c;
    private static final String[] a = new String[]{"open", "close", "play"};

    public u(g_2 executor, i_2 bridge) {
        this.b = executor;
        this.c = bridge;
    }

    @Override
    public final i_2 a() {
        return this.c;
    }

    @Override
    public final void a(String newState) {
        g_2 executor = this.b;
        String script = String.format("if (oldState !== 'buffering') { %s }", new Object[]{"jwplayer.mobileSdk.trigger('stateChange', '%s', 'states.' + oldState.toUpperCase());"});
        executor.a(String.format(script, new Object[]{newState}), true, true);
    }

    @Override
    public final void a(String event, String arg1) {
        g_2 executor = this.b;
        executor.a(String.format("jwplayer.mobileSdk.trigger(%s, %s);", new Object[]{event, arg1}), true, true);
    }

    @Override
    public final void a(String event, String arg1, String arg2) {
        g_2 executor = this.b;
        executor.a(String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", new Object[]{event, arg1, arg2}), true, true);
    }

    @Override
    public final void a(String event, String arg1, String arg2, String arg3) {
        g_2 executor = this.b;
        executor.a(String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", new Object[]{event, arg1, arg2, arg3}), true, true);
    }

    @Override
    public final void a(String event, String arg1, String arg2, String arg3, String arg4) {
        g_2 executor = this.b;
        executor.a(String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", new Object[]{event, arg1, arg2, arg3, arg4}), true, true);
    }
}
