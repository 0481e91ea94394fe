// Stand-in for the player SDK's event type enum (not served by Maven Central); the app names it f.e.h.a.l.q0.
package f.e.h.a.l;

public enum q0 {
    PLAY, COMPLETE, ERROR, AD_PLAY, AD_REQUEST, AD_CLICK, AD_ERROR, AD_IMPRESSION, AD_COMPLETE
}
