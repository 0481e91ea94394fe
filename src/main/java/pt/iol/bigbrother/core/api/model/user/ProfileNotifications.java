/*
 * Wraps the single generic notification flag of a profile, mapped from the generic key and
 * editable through its setter.
 */
package pt.iol.bigbrother.core.api.model.user;

import com.google.gson.annotations.SerializedName;

public class ProfileNotifications {

    @SerializedName("generic")
    private boolean generic;

    public boolean isGeneric() {
        return generic;
    }

    public void setGeneric(boolean generic) {
        this.generic = generic;
    }
}
