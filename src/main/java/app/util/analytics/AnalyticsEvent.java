/*
 * Holds the fields of one analytics hit and the parameter key names under which
 * AnalyticsTracker.logPlayerEvent puts them into a Firebase bundle. The nested enums map constants
 * to label strings that callers can store in those string fields. The static helpers shorten ad
 * unit URLs and stream paths and cap strings at 99 characters; the tracker uses them on titles,
 * URLs and page names.
 */
package app.util.analytics;

public class AnalyticsEvent {

    public enum ProgramType {
        VIDEO("video"),
        MACROS("macros"),
        PLAYLIST("playlist");

        public final String label;

        ProgramType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum ContentType {
        ARTICLE("artigo"),
        VIDEO("video"),
        GALLERY("galeria"),
        LIST("listagem"),
        INFO("informação"),
        DIRETO("direto");

        public final String label;

        ContentType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum ContentFormat {
        INTEGRA("integra"),
        CLIP("clip"),
        LIVE("live");

        public final String label;

        ContentFormat(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum PlaybackMode {
        LIVE("direto"),
        ONLINE("online"),
        VOD("vod");

        public final String label;

        PlaybackMode(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum AdEventType {
        IMPRESSION("Impression"),
        COMPLETE("Complete"),
        PLAY("Play"),
        /**
         * This label ends with a colon and a space, unlike every other AdEventType label.
         */
        ERROR("Error: "),
        CLICK("Click");

        public final String label;

        AdEventType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum PlayerEventType {
        /**
         * Each label here is a readable event name, not a key under which the tracker stores
         * parameters.
         */
        PLAYER_AD_IMPRESSION("JW Player Ad Impression"),
        PLAYER_AD_COMPLETE("JW Player Ad Complete"),
        PLAYER_AD_ERROR("JW Player Ad Error"),
        PLAYER_AD_CLICK("JW Player Ad Click"),
        PLAYER_PLAYS("JW Player Video Plays"),
        PLAYER_COMPLETES("JW Player Video Completes"),
        PLAYER_ERROR("JW Player Video Error"),
        PLAY_PROGRAMA("Play Programa");

        public final String label;

        PlayerEventType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * The empty defaults only last until the constructor runs, because it assigns all of these
     * fields from its arguments, null included.
     */
    public String path = "";
    public String title = "";
    public String mediaTitle = "";
    public String action = "";
    public String label = "";
    public String programName = "";
    public String mediaId = "";
    public String simultaneousVideo = "";
    public String adUnit = "";
    public String playerVersion = "";

    /**
     * These two are not constructor parameters, so they stay empty unless set directly, and
     * logPlayerEvent never sends them.
     */
    public String extraData = "";
    public String extraInfo = "";

    /**
     * These have no default and hold only what the constructor was given.
     */
    public String contentType;
    public String category;
    public String videoType;
    public String live;

    /**
     * The parameter order differs from the field order: contentType comes third and category
     * fifth, so callers must follow this order, not the declaration order.
     */
    public AnalyticsEvent(String path, String title, String contentType, String mediaTitle, String category, String action,
                          String label, String programName, String mediaId,
                          String simultaneousVideo, String videoType, String live, String adUnit, String playerVersion) {
        this.path = path;
        this.title = title;
        this.contentType = contentType;
        this.mediaTitle = mediaTitle;
        this.category = category;
        this.action = action;
        this.label = label;
        this.programName = programName;
        this.mediaId = mediaId;
        this.simultaneousVideo = simultaneousVideo;
        this.videoType = videoType;
        this.live = live;
        this.adUnit = adUnit;
        this.playerVersion = playerVersion;
    }

    /**
     * Changes only strings longer than 99 characters that contain '&iu=/'. It keeps the text after
     * the first '&iu=' up to any '&ciu', then caps it at 99. Example:
     * '...&iu=/123/app&ciu_szs=...' gives '/123/app'. Any other input, even one over 99
     * characters, is returned unchanged.
     */
    public static String trimAdUnit(String raw) {
        if(raw != null)
        if (raw.length() > 99) {
            if (raw.contains("&iu=/")) {
                String[] parsed = raw.split("&iu=");
                if (parsed.length > 0) {
                    if (raw.contains("&")) {
                        return truncateTo99(parsed[1].split("&ciu")[0]);
                    } else {
                        return truncateTo99(parsed[1]);
                    }
                }
            }
        }

        return raw;
    }

    /**
     * Keeps the first 99 characters; shorter strings and null are returned unchanged.
     */
    public static String truncateTo99(String raw) {
        if(raw != null)
        return raw.substring(0, Math.min(raw.length(), 99));

        return raw;
    }

    /**
     * Changes only strings containing '.pt/'. It keeps the piece after the first split point up to
     * any '?wmsAuthSign' query, then caps it at 99. Example: 'host.pt/live/ch1.m3u8?wmsAuthSign=x'
     * gives 'live/ch1.m3u8'.
     */
    public static String trimStreamPath(String raw) {
        if(raw != null)
        if (raw.contains(".pt/")) {
            // The -1 limit keeps trailing empty pieces, so input ending in '.pt/' gives an empty
            // result and not an out-of-range index.
            String[] parsed = raw.split(".pt/", -1);
            if (parsed.length > 0) {
                if (raw.contains("?wmsAuthSign")) {
                    return truncateTo99(parsed[1].split("\\?wmsAuthSign")[0]);
                } else {
                    return truncateTo99(parsed[1]);
                }
            }
        }

        return raw;
    }



    public String getVideoType() {
        return videoType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSimultaneousVideo(String simultaneousVideo) {
        this.simultaneousVideo = simultaneousVideo;
    }

    public String getAction() {
        return action;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getCategory() {
        return category;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLabel() {
        return label;
    }

    public String getLive() {
        return live;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public String getProgramName() {
        return programName;
    }

    public String getSimultaneousVideo() {
        return simultaneousVideo;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /**
     * These key getters supply the bundle parameter names that logPlayerEvent uses; renaming one
     * renames the parameter sent to Firebase.
     */
    public String getVideoTypeKey() {
        return "Tipo_Video";
    }

    public String getActionKey() {
        return "Action";
    }

    public String getAdUnitKey() {
        return "Adunit";
    }

    public String getCategoryKey() {
        return "Category";
    }

    public String getContentTypeKey() {
        return "Tipo_Conteudo";
    }

    public String getLabelKey() {
        return "Label";
    }

    public String getLiveKey() {
        return "Live";
    }

    public String getMediaIdKey() {
        return "Multimedia_Id";
    }

    public String getMediaTitleKey() {
        return "Titulo_Multimedia";
    }

    public String getPlayerVersionKey() {
        return "Versao_player";
    }

    public String getProgramNameKey() {
        return "Programa_Nome";
    }

    public String getSimultaneousVideoKey() {
        return "Video_Simultaneo";
    }

    /**
     * This key is lowercase, unlike the others. logPageView writes the literal 'title' and 'Url'
     * keys itself, so those literals must change together with this getter and getUrlKey.
     */
    public String getTitleKey() {
        return "title";
    }

    public String getUrlKey() {
        return "Url";
    }
}
