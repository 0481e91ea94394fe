/*
 * Holds one feed category: a type, a display name read from JSON keys of the same names, and a
 * selection flag. The constructor sets all three; afterwards only active can change, through
 * setActive, while type and name stay fixed.
 */
package pt.iol.bigbrother.core.api.model.feed;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the exclusive feed; active marks the one selected on screen.
 */
public class FeedFilter {

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    private boolean active;

    public FeedFilter(String type, String name, boolean active) {
        this.type = type;
        this.name = name;
        this.active = active;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
