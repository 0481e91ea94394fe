// Stand-in for the player SDK's ad impression event (not served by Maven Central); the app names it f.e.h.a.l.h_2.
package f.e.h.a.l;

public class h_2 {
}
