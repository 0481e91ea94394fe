/*
 * Describes one media source by URL, MIME type and integer width and height. All four are stored
 * unchecked in public final fields, and SourceListener.onSource receives this type.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class SourceEvent2 extends PlayerEvent {

    public final String url;

    public final String mimeType;

    public final int width;

    public final int height;

    public SourceEvent2(PlayerContext playerContext, String url, String mimeType, int width, int height) {
        super(playerContext);
        this.url = url;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }
}
