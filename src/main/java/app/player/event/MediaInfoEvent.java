/*
 * Broad immutable record of media and ad information. It holds descriptive text, an AdSource and
 * an AdFormat, dimensions, counters, an AdScheduleBase, format details, a MediaUrl, a MediaSource
 * list, and start, end, trigger, message and reason strings. The constructor assigns its arguments
 * to the fields one to one with no checks, and only index has a getter.
 */
package app.player.event;

import app.media.format.MediaUrl;

import java.util.ArrayList;

public class MediaInfoEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdFormat resource;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String thumbnail;
    public final String link;
    public final app.player.sdk.core.model.ads.AdSource source;
    public final int width;
    public final int height;
    /**
     * Unlike in ItemDetailsEvent, count is a plain int here, as are index and level, so none of
     * them can be null.
     */
    public final int count;
    public final String language;
    public final int index;
    public final AdScheduleBase schedule;
    public final String mimeType;
    public final String codecs;
    public final String profile;
    public final String kind;
    public final String label;
    public final Boolean isDefault;
    public final int level;
    public final String author;
    public final String category;
    public final Boolean hasAudio;
    public final String[] tags;
    public final MediaUrl url;
    /**
     * enabled is a primitive boolean, while isDefault and hasAudio are boxed and may be null.
     */
    public final boolean enabled;
    public final String format;
    public final String[] keywords;
    public final String tag;
    /**
     * The field is declared as ArrayList, so a caller holding another List type must copy it into
     * an ArrayList first.
     */
    public final ArrayList<app.player.sdk.core.model.ads.MediaSource> sources;
    public final String start;
    public final String end;
    /**
     * trigger and reason are plain strings here, whereas AdBreakEvent carries its trigger as a
     * PlayTrigger and its reason as an AdScheduleBase. No parsing happens on this path.
     */
    public final String trigger;
    public final String message;
    public final String reason;

    /**
     * The constructor takes thirty-five arguments after the context, with many adjacent Strings
     * and ints, so an argument shifted by one position usually still compiles.
     */
    public MediaInfoEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdFormat resource, String title, String subtitle, String description, String thumbnail, String link, app.player.sdk.core.model.ads.AdSource source, int width, int height, int count, String language, int index, AdScheduleBase schedule, String mimeType, String codecs, String profile, String kind, String label, Boolean isDefault, int level, String author, String category, Boolean hasAudio, String[] tags, MediaUrl url, boolean enabled, String format, String[] keywords, String tag, ArrayList<app.player.sdk.core.model.ads.MediaSource> sources, String start, String end, String trigger, String message, String reason) {
        super(context);
        this.resource = resource;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.thumbnail = thumbnail;
        this.link = link;
        this.source = source;
        this.width = width;
        this.height = height;
        this.count = count;

        this.language = language;
        this.index = index;
        this.schedule = schedule;
        this.mimeType = mimeType;
        this.codecs = codecs;
        this.profile = profile;
        this.kind = kind;
        this.label = label;
        this.isDefault = isDefault;
        this.level = level;
        this.author = author;
        this.category = category;
        this.hasAudio = hasAudio;
        this.tags = tags;
        this.url = url;
        this.enabled = enabled;
        this.format = format;
        this.keywords = keywords;
        this.tag = tag;
        this.sources = sources;
        this.start = start;
        this.end = end;
        this.trigger = trigger;
        this.message = message;
        this.reason = reason;
    }

    public int getIndex() {
        return index;
    }
}
