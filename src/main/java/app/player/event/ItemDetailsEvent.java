/*
 * Immutable set of details about a media item: text metadata, an AdSource and an AdFormat, DRM
 * info, dimensions, tag and keyword arrays and a MediaTrack list. The constructor sets everything
 * once and stores each value as passed, with no validation or defaults. Getters cover only some of
 * the fields; the rest are read through their public final fields.
 */
package app.player.event;

import app.media.format.MediaUrl;

import java.util.List;

public class ItemDetailsEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdSource source;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String thumbnail;
    public final app.player.sdk.core.model.ads.AdFormat resource;
    public final String link;
    public final String language;
    public final MediaUrl resolution;
    public final String mimeType;
    public final String codecs;
    public final String label;
    public final app.player.sdk.core.model.ads.DrmInfo drmInfo;
    public final String kind;
    public final String profile;
    /**
     * hasAudio is a boxed Boolean, as is isDefault, so null can mean "not given", which is
     * different from false. Unboxing a null into a boolean throws NullPointerException.
     */
    public final Boolean hasAudio;
    /**
     * Final fixes only the array reference. The elements of this array, like those of keywords,
     * can still be changed by any code that holds the event.
     */
    public final String[] tags;
    public final Boolean isDefault;
    public final String[] keywords;
    public final String category;
    public final String author;
    /**
     * width and height are plain ints, so they cannot be null; the caller must pass a number even
     * when none is known.
     */
    public final int width;
    public final int height;
    public final List<app.player.sdk.core.media.tracks.MediaTrack> tracks;
    public final Integer count;

    /**
     * The constructor takes twenty-five arguments after the context, many of them adjacent
     * Strings, so an argument shifted by one position still compiles. Match the parameter order
     * exactly.
     */
    public ItemDetailsEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdSource source, String title, String subtitle, String description, String thumbnail, app.player.sdk.core.model.ads.AdFormat resource, String link, String language, MediaUrl resolution, String mimeType, String codecs, String label, app.player.sdk.core.model.ads.DrmInfo drmInfo, String kind, String profile, Boolean hasAudio, String[] tags, Boolean isDefault, String[] keywords, String category, String author, int width, int height, List<app.player.sdk.core.media.tracks.MediaTrack> tracks, Integer count) {

        super(context);

        this.source = source;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.thumbnail = thumbnail;
        this.resource = resource;

        this.link = link;
        this.language = language;
        this.resolution = resolution;
        this.mimeType = mimeType;
        this.codecs = codecs;
        this.label = label;
        this.drmInfo = drmInfo;
        this.kind = kind;
        this.profile = profile;
        this.hasAudio = hasAudio;
        this.tags = tags;
        this.isDefault = isDefault;
        this.keywords = keywords;
        this.category = category;
        this.author = author;
        this.width = width;
        this.height = height;
        this.tracks = tracks;
        this.count = count;
    }

    public app.player.sdk.core.model.ads.AdSource getSource() {
        return source;
    }

    public List<app.player.sdk.core.media.tracks.MediaTrack> getTracks() {
        return tracks;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public app.player.sdk.core.model.ads.AdFormat getResource() {
        return resource;
    }

    public String getLink() {
        return link;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * May return null; unboxing the result into an int without a null check throws
     * NullPointerException.
     */
    public Integer getCount() {
        return count;
    }

    public String getMimeType() {
        return mimeType;
    }
}
