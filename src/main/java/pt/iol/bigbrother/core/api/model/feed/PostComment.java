/*
 * Holds one comment on a feed post as Gson reads it: id, text, date string, author Profile, like
 * count and the user_likes flag. Every field has a getter, but only the like count and the like
 * flag have setters, so those two can be changed in place after parsing.
 */
package pt.iol.bigbrother.core.api.model.feed;

import com.google.gson.annotations.SerializedName;

import pt.iol.bigbrother.core.api.model.user.Profile;

/**
 * A comment on a feed post, with its author and likes.
 */
public class PostComment {

    @SerializedName("id")
    private String id;

    @SerializedName("comment")
    private String comment;

    @SerializedName("date")
    private String date;

    @SerializedName("user")
    private Profile user;

    @SerializedName("likes_count")
    private int likesCount;

    @SerializedName("user_likes")
    private boolean userLikes;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public Profile getUser() {
        return user;
    }

    public int getLikesCount() {
        return likesCount;
    }

    /**
     * No bounds check: any int, including a negative one, is stored.
     */
    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public boolean userLikes() {
        return userLikes;
    }

    public void setUserLikes(boolean userLikes) {
        this.userLikes = userLikes;
    }
}
