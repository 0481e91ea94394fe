/*
 * Wraps one name string set at construction and returned by getName.
 */
package app.holders;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
