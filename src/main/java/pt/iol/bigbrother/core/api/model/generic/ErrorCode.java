/*
 * Gson model for an error body; getMessage returns its "message" text, or null when absent.
 */
package pt.iol.bigbrother.core.api.model.generic;

import com.google.gson.annotations.SerializedName;

public class ErrorCode {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
