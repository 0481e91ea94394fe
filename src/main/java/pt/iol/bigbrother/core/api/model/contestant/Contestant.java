/*
 * Gson model for a contestant, parsed from JSON or built through one of three partial
 * constructors; any field a constructor does not take keeps the Java default of null, zero or
 * false. The embedded Community links the contestant to its own community model.
 */
package pt.iol.bigbrother.core.api.model.contestant;

import com.google.gson.annotations.SerializedName;

import pt.iol.bigbrother.core.api.model.community.Community;

public class Contestant {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("photo")
    private String photo;
    @SerializedName("ivr")
    private int ivr;
    @SerializedName("likes_count")
    private int likesCount;
    @SerializedName("user_likes")
    private boolean userLikes;
    @SerializedName("expel")
    private boolean expel;
    /**
     * hate and love are floats read straight from the JSON with no range check here.
     */
    @SerializedName("hate")
    private float hate;
    @SerializedName("love")
    private float love;
    @SerializedName("leader")
    private boolean leader;
    @SerializedName("nominee")
    private boolean nominee;
    @SerializedName("gender")
    private String gender;
    @SerializedName("publications")
    private int publications;
    @SerializedName("description")
    private String description;
    @SerializedName("community")
    private Community community;

    private boolean isSelected;

    /**
     * Leaves leader, nominee, expel and userLikes false and every count at 0.
     */
    public Contestant(String id, String name, String photo, float hate, float love) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.hate = hate;
        this.love = love;
    }

    /**
     * Sets only id, name and the selection state; photo and community stay null.
     */
    public Contestant(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }

    /**
     * hate, love and all counts stay 0 here.
     */
    public Contestant(String id, String name, String photo, boolean leader, String gender, String description, Community community) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.leader = leader;
        this.gender = gender;
        this.description = description;
        this.community = community;
    }

    public Community getCommunity() {
        return community;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getIvr() {
        return ivr;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPublications() {
        return publications;
    }

    public boolean isExpel() {
        return expel;
    }

    public boolean isLeader() {
        return leader;
    }

    public boolean isNominee() {
        return nominee;
    }

    /**
     * likesCount and userLikes are the only fields with setters, so they are the only ones callers
     * can change after parsing.
     */
    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setUserLikes(boolean userLikes) {
        this.userLikes = userLikes;
    }
    public boolean userLikes() {
        return userLikes;
    }
}
