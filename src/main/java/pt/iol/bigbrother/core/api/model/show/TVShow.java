/*
 * Describes a broadcast as read from JSON under the SerializedName keys, covering stream links,
 * the contestants involved, a community object and audience values. The two constructors fill
 * separate parts: one sets the id and both stream links, the other sets the love and hate values
 * and the live flag. Every field a constructor does not set stays null, false or zero. Only the
 * date and the live flag can change after creation.
 */
package pt.iol.bigbrother.core.api.model.show;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pt.iol.bigbrother.core.api.model.community.Community;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;

public class TVShow {

    @SerializedName("community")
    private Community community;

    @SerializedName("contestant")
    private Contestant contestant;

    @SerializedName("contestants")
    private List<Contestant> contestants;

    @SerializedName("date")
    private String date;

    /**
     * The JSON key is live, while the field and its accessors use the isLive and setLive names.
     */
    @SerializedName("live")
    private boolean isLive;

    @SerializedName("guestName")
    private String guestName;

    @SerializedName("highlighted")
    private List<Contestant> highlighted;

    @SerializedName("id")
    private String id;

    @SerializedName("altStream")
    private String altStreamUrl;

    @SerializedName("lockedQuestions")
    private boolean lockedQuestions;

    @SerializedName("premium")
    private boolean premium;

    /**
     * Stored as a float, so decimal values in the JSON are kept; a missing key leaves 0.0.
     */
    @SerializedName("hate")
    private float hate;

    @SerializedName("love")
    private float love;

    @SerializedName("stream")
    private String streamUrl;

    public String getAltStreamUrl() {
        return altStreamUrl;
    }

    public Community getCommunity() {
        return community;
    }

    public Contestant getContestant() {
        return contestant;
    }

    public List<Contestant> getContestants() {
        return contestants;
    }

    public String getDate() {
        return date;
    }

    public String getGuestName() {
        return guestName;
    }

    public List<Contestant> getHighlighted() {
        return highlighted;
    }

    public String getId() {
        return id;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isLockedQuestions() {
        return lockedQuestions;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * Builds a show that only knows its id and where to stream from; date, contestants and flags
     * keep their defaults until set or parsed.
     */
    public TVShow(String id, String stream, String altStream) {
        this.id = id;
        streamUrl = stream;
        altStreamUrl = altStream;
    }

    public TVShow(float hate, float love, boolean isLive) {
        this.isLive = isLive;
        this.hate = hate;
        this.love = love;
    }
}
