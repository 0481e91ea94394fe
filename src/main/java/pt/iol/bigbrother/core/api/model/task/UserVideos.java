/*
 * Holds how many free videos the user has left, read from the free key.
 */
package pt.iol.bigbrother.core.api.model.task;

import com.google.gson.annotations.SerializedName;

public class UserVideos {

    @SerializedName("free")
    private int remainingFreeVideos;

    public int getRemainingFreeVideos() {
        return remainingFreeVideos;
    }
}
