// Stand-in for the player SDK's view (not served by Maven Central): an empty frame that hands out one player.
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import f.e.h.a.c_2;

public class JWPlayerView extends FrameLayout {
    private c_2 player;

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public c_2 getPlayer() {
        if (player == null) {
            player = new c_2();
        }
        return player;
    }
}
