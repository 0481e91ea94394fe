package pt.iol.bigbrother.core.api.model.show;

import com.google.gson.annotations.SerializedName;

/**
 * The chat shown beside the live show: a community or friend id and its type ("public" or not).
 */
public class ShowChat {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    public ShowChat(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
