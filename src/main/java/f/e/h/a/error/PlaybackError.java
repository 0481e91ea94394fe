/*
 * Six playback error categories as bare constants, with no codes or parser.
 */
package f.e.h.a.error;

public enum PlaybackError {
    
    badConnection,
    cantLoadPlayer,
    cantPlayVideo,
    liveStreamDown,
    protectedContent,
    technicalError;
}
