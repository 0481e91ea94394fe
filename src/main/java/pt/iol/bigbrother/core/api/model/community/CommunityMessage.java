/*
 * Gson model for one community message: its author as a Profile, an optional linked FeedPost, its
 * text and type, and the date and timestamp kept as raw strings. community holds a plain string,
 * not a Community object.
 */
package pt.iol.bigbrother.core.api.model.community;

import com.google.gson.annotations.SerializedName;

import pt.iol.bigbrother.core.api.model.feed.FeedPost;
import pt.iol.bigbrother.core.api.model.user.Profile;

public class CommunityMessage {

    @SerializedName("date")
    private String date;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("id")
    private String id;
    @SerializedName("community")
    private String community;
    @SerializedName("message")
    private String message;
    @SerializedName("type")
    private String type;
    @SerializedName("user")
    private Profile user;
    @SerializedName("post")
    private FeedPost post;

    /**
     * Used by Gson and by callers that fill the message through the setters; every field starts
     * null.
     */
    public CommunityMessage(){}

    // the last argument is accepted but not stored
    public CommunityMessage(String id, String community, String date, String timestamp, String type, Profile user, FeedPost post, String message, String extra) {
        // Parameter order differs from field order: date comes after community and message after
        // post, so callers must follow the signature rather than the field list.
        this.id = id;
        this.community = community;
        this.date = date;
        this.timestamp = timestamp;
        this.type = type;
        this.user = user;
        this.post = post;
        this.message = message;
    }

    /**
     * community cannot change after construction, since it is the one field with no setter.
     */
    public String getCommunity() {
        return community;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public FeedPost getPost() {
        return post;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public Profile getUser() {
        return user;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPost(FeedPost post) {
        this.post = post;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(Profile user) {
        this.user = user;
    }
}
