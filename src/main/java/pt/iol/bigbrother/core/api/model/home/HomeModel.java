/*
 * Maps a home response onto Java fields through Gson's SerializedName keys. Every section except
 * the show is kept as an untouched JsonArray, so each list can be parsed later into its own type.
 * Any key absent from the JSON leaves its field null. The show is parsed into TVShow and is the
 * only field with a setter, which lets callers swap it after parsing.
 */
package pt.iol.bigbrother.core.api.model.home;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import pt.iol.bigbrother.core.api.model.show.TVShow;

public class HomeModel {

    @SerializedName("contestants")
    private JsonArray contestantList;

    @SerializedName("featured")
    private JsonArray featuredList;

    @SerializedName("feed_last")
    private JsonArray feedLastList;

    @SerializedName("feed_popular")
    private JsonArray feedPopularList;

    @SerializedName("feed_premium")
    private JsonArray feedPremium;

    @SerializedName("polls")
    private JsonArray pollList;

    @SerializedName("show")
    private TVShow show;

    public JsonArray getContestantList() {
        return contestantList;
    }

    public JsonArray getFeaturedList() {
        return featuredList;
    }

    public JsonArray getFeedLastList() {
        return feedLastList;
    }

    public JsonArray getFeedPopularList() {
        return feedPopularList;
    }

    public JsonArray getFeedPremium() {
        return feedPremium;
    }

    public JsonArray getPollList() {
        return pollList;
    }

    public TVShow getShow() {
        return show;
    }

    public void setShow(TVShow show) {
        this.show = show;
    }
}
