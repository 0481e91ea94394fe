package app.cue.source;

import androidx.lifecycle.LiveData;

import app.cue.model.Cue;

import java.util.List;

/**
 * The purpose of a CueSource is to act as the source for cues
 */
public interface CueSource {
    LiveData<Boolean> isEnabled();
    LiveData<String> getTitle();
    void reset();
    /**
     * Exposed as LiveData so observers receive each new list of cues.
     */
    LiveData<List<Cue>> getCues();
}
