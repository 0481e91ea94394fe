/*
 * Holds a string key and value; the constructor takes the key first, although the fields are
 * declared value first.
 */
package app.models;

public class KeyValuePair {

    public String value;
    public String key;

    public KeyValuePair(String key, String value) {
        this.value = value;
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

}
