package app.ui.controls;

/**
 * Enumeration describing various types of media streams.
 */
public enum StreamType {
    /**
     * Stream is broadcasting live content.
     */
    LIVE,
    /**
     * Stream is broadcasting 'Digital Video Recorder' mode streaming content.
     */
    DVR,
    /**
     * Stream is broadcasting non-live 'Video On Demand' content.
     */
    VOD,
    /**
     * Stream is playing an Advertisement.
     */
    ADS,
    /**
     * Type of Stream is unknown or not yet determined.
     */
    UNKNOWN
}
