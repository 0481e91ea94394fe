package pt.iol.bigbrother.core.api.model.generic;

import com.google.gson.annotations.SerializedName;

/**
 * One remote UI string: its name and its text.
 */
public class StringTokens {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
