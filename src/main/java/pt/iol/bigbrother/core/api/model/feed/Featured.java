package pt.iol.bigbrother.core.api.model.feed;

import com.google.gson.annotations.SerializedName;

/**
 * A featured tile of the home screen: its image and the action string a tap runs.
 */
public class Featured {

    @SerializedName("id")
    private String id;

    @SerializedName("image")
    private String image;

    @SerializedName("action")
    private String action;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }
}
