package app.media.format;

/**
 * Constants for media formats.
 */
public enum MediaFormat {
    /** HTTP Live Streaming (HLS). */
    HLS,
    /** Progressive MP4 Files. */
    MP4,
    /** Smooth Streaming (ISM). */
    ISM,
    /** MPEG Dash (MPD). */
    MPD,
    /** Advanced Audio Coding (AAC) files. */
    AAC,
    /** MP3 files. */
    MP3,
    /** WebM files. */
    WEBM,
    /** MPEG streams. */
    MPEG;
}
