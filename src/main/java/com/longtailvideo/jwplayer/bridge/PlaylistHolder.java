/*
 * Mutable holder that links a JavascriptBridge owner to a list of playlist items, created empty,
 * and to a current item that starts as null.
 */
package com.longtailvideo.jwplayer.bridge;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistHolder {
    public final JavascriptBridge owner;
    public final List<PlaylistItem> items;
    public PlaylistItem currentItem;

    public PlaylistHolder(JavascriptBridge owner) {
        this.owner = owner;
        this.items = new ArrayList<>();
    }
}
