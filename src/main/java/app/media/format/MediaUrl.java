package app.media.format;

/**
 * Holds a media url that can be passed around.
 */
public class MediaUrl {

    /**
     * Public and mutable, so every holder of this object sees later changes.
     */
    public String url;

    /**
     * Constructs this class with the string indicated.
     *
     * @param url The tracked url.
     */
    public MediaUrl(String url) {
        this.url = url;
    }
}
