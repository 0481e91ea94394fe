/*
 * One answer option of a poll, holding its id, its text, an optional contestant reference and a
 * share of votes read from the percentagem key.
 */
package pt.iol.bigbrother.core.api.model.task;

import com.google.gson.annotations.SerializedName;

public class PollResult {

    @SerializedName("contestant")
    private String contestant;

    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    @SerializedName("percentagem")
    private double percentagem;

    public String getContestant() {
        return contestant;
    }

    public String getId() {
        return id;
    }

    public double getPercentagem() {
        return percentagem;
    }

    public String getText() {
        return text;
    }

    /**
     * Leaves percentagem at 0.0 and contestant null, since contestant is only filled from JSON.
     */
    public PollResult(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public PollResult(String id, String text, double percentagem) {
        this.id = id;
        this.text = text;
        this.percentagem = percentagem;
    }
}
