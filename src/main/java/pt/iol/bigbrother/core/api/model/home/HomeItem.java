/*
 * Holds one entry of a home screen list: a required type string plus at most one payload, either a
 * raw JSON array, a contestant list or a Featured item, chosen by the constructor that is called.
 * The other payload fields stay null, and isFirst stays false unless the three-argument Featured
 * constructor sets it. Readers should branch on getItemType before picking a getter.
 */
package pt.iol.bigbrother.core.api.model.home;

import com.google.gson.JsonArray;

import java.util.List;

import pt.iol.bigbrother.core.api.model.contestant.Contestant;
import pt.iol.bigbrother.core.api.model.feed.Featured;

public class HomeItem {

    private JsonArray itemList;
    private List<Contestant> contestantList;
    private final String itemType;
    private Featured featured;
    private boolean isFirst;

    public List<Contestant> getContestantList() {
        return contestantList;
    }

    public Featured getFeatured() {
        return featured;
    }

    public JsonArray getItemList() {
        return itemList;
    }

    public String getItemType() {
        return itemType;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public HomeItem(String type) {
        itemType = type;
    }

    public HomeItem(List<Contestant> contestantList, String type) {
        this.contestantList = contestantList;
        itemType = type;
    }

    public HomeItem(JsonArray itemList, String type) {
        this.itemList = itemList;
        itemType = type;
    }

    public HomeItem(Featured featured, String type) {
        this.featured = featured;
        itemType = type;
    }

    public HomeItem(Featured featured, String type, boolean isFirst) {
        this.featured = featured;
        itemType = type;
        this.isFirst = isFirst;
    }
}
