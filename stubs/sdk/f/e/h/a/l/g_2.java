// Stand-in for the player SDK's ad error event (not served by Maven Central); the app names it f.e.h.a.l.g_2.
package f.e.h.a.l;

public class g_2 {
    private final String message;

    public g_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
