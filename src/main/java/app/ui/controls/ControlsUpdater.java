/*
 * Shows or hides one menu's view to match the registry's visible set, skipping menus listed in
 * ChapterList.chapters.
 */
package app.ui.controls;

import app.player.MenuType;

import app.player.util.ChapterList;

/**
 * Updates the visibility of the visible ControlPlugins
 */
public final class ControlsUpdater {
    public static void applyVisibility(ControlsRegistry controlsPolicy, MenuType menu) {
        if (ChapterList.chapters.contains(menu)) {
            return;
        }

        boolean shouldShow = controlsPolicy.visibleControls.contains(menu);
        ViewVisibility display = controlsPolicy.viewMap.get(menu);
        // show is called only when the view is not already shown, whereas hide is called on every
        // pass in which the menu is not visible.
        if (shouldShow && !display.isShown()) {
            display.show(controlsPolicy);
        } else if (!shouldShow) {
            display.hide();
        }
    }
}
