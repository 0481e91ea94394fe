/*
 * Gson model for a feed post with its likes, comments, author, optional contestant and a raw media
 * element, plus client-only fields: the ad flag fixed at construction, an expandable state, an
 * index and a filter. Both constructors take isAd, so every post built in code states whether it
 * is an ad.
 */
package pt.iol.bigbrother.core.api.model.feed;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.user.Profile;

public class FeedPost {

    @SerializedName("id")
    private String id;
    @SerializedName("date")
    private String date;
    @SerializedName("expire_date")
    private String expireDate;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("link")
    private String link;
    @SerializedName("likes_count")
    private int likesCount;
    @SerializedName("comments_count")
    private int commentsCount;

    @SerializedName("user_likes")
    private boolean userLikes;
    @SerializedName("comments")
    private List<PostComment> comments;
    /**
     * media stays an unparsed JsonElement, so callers decide its shape, which may be an object,
     * array, primitive or JSON null.
     */
    @SerializedName("media")
    private JsonElement media;
    /**
     * The JSON key is contestant while the field is participant; getContestant returns it.
     */
    @SerializedName("contestant")
    private Contestant participant;
    @SerializedName("user")
    private Profile user;
    @SerializedName("data")
    private HashMap<String, String> data;
    @SerializedName("upload_url")
    private String uploadUrl;

    /**
     * The class has no no-arg constructor, so Gson-parsed posts skip these initializers: index and
     * filter start at 0 and null instead of 1 and "last", and isAd is false unless the JSON has an
     * isAd key.
     */
    private int index = 1;
    private String filter = "last";

    private boolean isExpandable = false;
    private final boolean isAd;


    public FeedPost(boolean isAd) {
        this.isAd = isAd;
    }

    /**
     * Overrides the default "last" filter; index still starts at 1.
     */
    public FeedPost(boolean isAd, String filter) {
        this.isAd = isAd;
        this.filter = filter;
    }

    public List<PostComment> getComments() {
        return comments;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public Contestant getContestant() {
        return participant;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFilter() {
        return filter;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getLink() {
        return link;
    }

    public JsonElement getMedia() {
        return media;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public Profile getUser() {
        return user;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    /**
     * Comments, their count, likes, expandable state and index can all change after parsing;
     * commentsCount is not derived from the comments list.
     */
    public void setComments(List<PostComment> comments) {
        this.comments = comments;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setExpandable(boolean isExpandable) {
        this.isExpandable = isExpandable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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
