package app.ui.controls;

import java.util.List;

/**
 * Utility methods for VisibilityObservers.
 */
public final class VisibilityUtils {
    /**
     * Iterates through a list of VisibilityObservers and sets each to the given visibility.
     *
     * @param allSources All the VisibilityObservers you wish to set the visibility of.
     * @param visible Whether you wish to set the views to visible or hide them.
     */
    public static void setAllVisible(List<VisibilityObserver> allSources, boolean visible) {
        // Applied in list order; an empty list does nothing, and a null element throws
        // NullPointerException.
        for (VisibilityObserver source : allSources) {
            source.setVisible(visible);
        }
    }
}
