package app.player.event;

/**
 * Declaration order fixes ordinal() and compareTo results, so reordering changes both.
 */
public enum LoadState {

    LOADING,
    COMPLETE,
    STALLED,
    ERROR
}
