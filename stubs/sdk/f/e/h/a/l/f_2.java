// Stand-in for the player SDK's ad complete event (not served by Maven Central); the app names it f.e.h.a.l.f_2.
package f.e.h.a.l;

public class f_2 {
}
