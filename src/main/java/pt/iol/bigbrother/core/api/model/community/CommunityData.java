/*
 * Gson model for one community response, pairing the Community with its messages and a highlighted
 * FeedPost, each read from the matching JSON key; any of them is null when its key is absent.
 */
package pt.iol.bigbrother.core.api.model.community;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pt.iol.bigbrother.core.api.model.feed.FeedPost;

public class CommunityData {
    @SerializedName("community")
    private Community community;
    @SerializedName("messages")
    private List<CommunityMessage> messages;
    @SerializedName("highlight")
    private FeedPost highlight;

    public CommunityData(Community community, List<CommunityMessage> messages, FeedPost highlight) {
        this.community = community;
        this.messages = messages;
        this.highlight = highlight;
    }

    public Community getCommunity() {
        return community;
    }

    public FeedPost getHighlight() {
        return highlight;
    }

    public List<CommunityMessage> getMessages() {
        return messages;
    }

    /**
     * messages is the only field that can be replaced after construction; the list reference is
     * stored as given.
     */
    public void setMessages(List<CommunityMessage> messages) {
        this.messages = messages;
    }
}
