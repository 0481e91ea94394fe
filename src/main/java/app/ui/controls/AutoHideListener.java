package app.ui.controls;

/**
 * In AutoHideController, show reschedules the hide and hide cancels it; neither changes views.
 */
public interface AutoHideListener {

    /**
     * Restarts the auto-hide timer.
     */
    void show();

    /**
     * Cancels the pending auto-hide.
     */
    void hide();
}
