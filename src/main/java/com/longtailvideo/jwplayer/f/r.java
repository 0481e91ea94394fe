package com.longtailvideo.jwplayer.f;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.media.tokens.QuadStrings;

import java.util.List;

public interface r {
    void f();

    void a(List<QuadStrings> cues);

    j_2 e();

    PlayerConfig g();
}
