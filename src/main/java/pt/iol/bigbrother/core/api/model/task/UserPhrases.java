/*
 * Holds how many free phrases the user has left, read from the free key.
 */
package pt.iol.bigbrother.core.api.model.task;

import com.google.gson.annotations.SerializedName;

public class UserPhrases {

    @SerializedName("free")
    private int remainingFreePhrases;

    public int getRemainingFreePhrases() {
        return remainingFreePhrases;
    }
}
