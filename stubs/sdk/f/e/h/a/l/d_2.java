// Stand-in for the player SDK's ad click event (not served by Maven Central); the app names it f.e.h.a.l.d_2.
package f.e.h.a.l;

public class d_2 {
}
