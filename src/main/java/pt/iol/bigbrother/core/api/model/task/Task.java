/*
 * Represents a poll or vote task parsed from JSON. It holds the question text and media, the
 * answer options as PollResult items, a value per response key, and counters for paid and free
 * votes already cast against their limits. The taskType field carries no SerializedName, so it is
 * matched by its own field name and otherwise keeps whatever value the code sets. One constructor
 * builds a marker that only has a type, the other a fully described task without any vote
 * counters.
 */
package pt.iol.bigbrother.core.api.model.task;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class Task {

    @SerializedName("answers")
    private List<PollResult> answers;
    @SerializedName("free_vote")
    private boolean freeVote;
    @SerializedName("free_vote_limit")
    private int freeVoteLimit;
    @SerializedName("free_voted_count")
    private int freeVotedCount;
    /**
     * Read from the free_poll key, which is separate from freeVote above (read from free_vote);
     * each flag has its own getter.
     */
    @SerializedName("free_poll")
    private boolean freeVotes;
    @SerializedName("icon")
    private String icon;
    @SerializedName("id")
    private String id;
    @SerializedName("media")
    private JsonElement media;
    @SerializedName("multiple")
    private boolean multiple;
    /**
     * The JSON object is parsed into this HashMap, with string keys and Double values.
     */
    @SerializedName("responses")
    private HashMap<String, Double> responses;
    @SerializedName("special")
    private boolean special;
    @SerializedName("status")
    private String status;
    @SerializedName("text")
    private String text;
    @SerializedName("vote_limit")
    private int voteLimit;
    @SerializedName("voted")
    private String voted;
    @SerializedName("voted_count")
    private int votedCount;
    /**
     * Kept as a long read from voted_time; nothing in this class fixes its unit.
     */
    @SerializedName("voted_time")
    private long lastVotedDate;

    /**
     * The empty-string default applies when an instance is built through a constructor; the
     * type-only constructor and setTaskType replace it.
     */
    private String taskType = "";

    public List<PollResult> getAnswers() {
        return answers;
    }

    public int getFreeVoteLimit() {
        return freeVoteLimit;
    }

    public int getFreeVotedCount() {
        return freeVotedCount;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public long getLastVotedDate() {
        return lastVotedDate;
    }

    public JsonElement getMedia() {
        return media;
    }

    public HashMap<String, Double> getResponses() {
        return responses;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getText() {
        return text;
    }

    public int getVoteLimit() {
        return voteLimit;
    }

    public String getVoted() {
        return voted;
    }

    public int getVotedCount() {
        return votedCount;
    }

    public boolean isFreeVote() {
        return freeVote;
    }

    public boolean isFreeVotes() {
        return freeVotes;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public Task(String taskType) {
        this.taskType = taskType;
    }

    /**
     * Vote limits, vote counts, both free-vote flags and lastVotedDate are not parameters here, so
     * they remain 0 or false.
     */
    public Task(String id, String text, String icon, JsonElement media, String status, String voted, boolean multiple, boolean special,
                List<PollResult> answers, HashMap<String, Double> responses) {

        this.id = id;
        this.text = text;
        this.media = media;
        this.icon = icon;
        this.status = status;
        this.voted = voted;
        this.multiple = multiple;
        this.special = special;
        this.answers = answers;
        this.responses = responses;
    }
}
