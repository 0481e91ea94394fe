/*
 * Gson model carrying one upload URL, read from the JSON key "upload".
 */
package pt.iol.bigbrother.core.api.model.community;

import com.google.gson.annotations.SerializedName;

public class QuestionDetail {
    @SerializedName("upload")
    public String uploadUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }
}
