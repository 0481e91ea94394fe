// Stand-in for the player SDK's ad play event (not served by Maven Central); the app names it f.e.h.a.l.l.
package f.e.h.a.l;

public class l {
}
