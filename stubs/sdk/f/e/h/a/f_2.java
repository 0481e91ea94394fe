// Stand-in for the player SDK's player state enum (not served by Maven Central); the app names it f.e.h.a.f_2.
package f.e.h.a;

public enum f_2 {
    IDLE, PLAYING, PAUSED
}
