/*
 * Gson model for a community, built either from JSON or through one of three constructors: a typed
 * placeholder, an ad slot or a fully filled entry. isAd and communityType have no @SerializedName,
 * so Gson matches them by their field names.
 */
package pt.iol.bigbrother.core.api.model.community;

import com.google.gson.annotations.SerializedName;

public class Community {

    /**
     * The class has no no-arg constructor, so Gson-built instances skip these initializers and a
     * parsed community can hold null in communityType rather than the empty string.
     */
    private boolean isAd = false;
    private String communityType = "";

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("highlight")
    private boolean highlight;
    @SerializedName("image")
    private String image;
    @SerializedName("unread")
    private int unread;
    @SerializedName("likes_count")
    private int likesCount;
    @SerializedName("user_likes")
    private boolean userLikes;

    public Community(String communityType) {
        this.communityType = communityType;
    }

    public String getCommunityType() {
        return communityType;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setCommunityType(String communityType) {
        this.communityType = communityType;
    }

    public void setUserLikes(boolean userLikes) {
        this.userLikes = userLikes;
    }

    public boolean userLikes() {
        return userLikes;
    }

    /**
     * Marks an ad slot; every API-backed field stays null, zero or false.
     */
    public Community(boolean isAd) {
        this.isAd = isAd;
    }

    /**
     * Leaves isAd false and communityType empty; unread keeps 0 because no parameter sets it.
     */
    public Community(String id, String name, String type, boolean highlight, String image, int likesCount, boolean userLikes) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.highlight = highlight;
        this.image = image;
        this.likesCount = likesCount;
        this.userLikes = userLikes;
    }
}
