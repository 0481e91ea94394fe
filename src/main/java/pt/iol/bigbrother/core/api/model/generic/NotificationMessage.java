/*
 * Gson model that keeps only a notification's "id"; other JSON keys are ignored on parsing.
 */
package pt.iol.bigbrother.core.api.model.generic;

import com.google.gson.annotations.SerializedName;

public class NotificationMessage {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
