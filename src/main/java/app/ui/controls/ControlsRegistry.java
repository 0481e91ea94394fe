/*
 * Pairs each MenuType with the view that displays it, built from the container at construction,
 * and keeps the menu view models, image loader, lifecycle holder and the set of visible menus that
 * ControlsUpdater reads.
 */
package app.ui.controls;

import com.jwplayer.ui.views.ControlsContainerView;

import app.player.MenuType;

import app.player.util.ImageLoader;
import app.state.LifecycleHolder;
import player.viewmodel.ControlsVisibilityMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps each menu to its view and view model.
 */
public final class ControlsRegistry {
    /**
     * Read by ControlsUpdater to choose show or hide; the constructor does not assign it, so it
     * must be set before applyVisibility runs, which calls contains on it.
     */
    public Set<MenuType> visibleControls;
    public final ImageLoader policy;
    public final LifecycleHolder lifecycle;

    /**
     * The map passed to the constructor is stored as is, not copied, so later changes to it are
     * seen here.
     */
    public final Map<MenuType, ControlsVisibilityMenu> modelMap;
    public final Map<MenuType, ViewVisibility> viewMap;

    public ControlsRegistry(ControlsContainerView playerControlsContainer, Map<MenuType, ControlsVisibilityMenu> model, ImageLoader policy, LifecycleHolder lifecycle) {
        this.viewMap = createViewMap(playerControlsContainer);
        this.modelMap = model;
        this.policy = policy;
        this.lifecycle = lifecycle;
    }

    /**
     * Walks every MenuType and stores the matching view from the container. The four settings
     * submenus come from the settings menu view, and PLAYER_CONTROLS_CONTAINER maps to the
     * container itself. Any MenuType without a case here falls to default and gets no entry, so
     * viewMap.get returns null for it.
     */
    public static Map<MenuType, ViewVisibility> createViewMap(ControlsContainerView playerControlsContainer) {
        Map<MenuType, ViewVisibility> map = new HashMap<>();
        for (MenuType menu:MenuType.values()) {
            switch(menu) {
                case OVERLAY:
                    map.put(menu, playerControlsContainer.getOverlayView());
                    break;
                case CONTROLBAR:
                    map.put(menu, playerControlsContainer.getControlbarView());
                    break;
                case CENTER_CONTROLS:
                    map.put(menu, playerControlsContainer.getCenterControlsView());
                    break;
                case NEXT_UP:
                    map.put(menu, playerControlsContainer.getNextUpView());
                    break;
                case SIDE_SEEK:
                    map.put(menu, playerControlsContainer.getSideSeekView());
                    break;
                case ERROR:
                    map.put(menu, playerControlsContainer.getErrorView());
                    break;
                case PLAYLIST:
                    map.put(menu, playerControlsContainer.getPlaylistView());
                    break;
                case SETTINGS_MENU:
                    map.put(menu, playerControlsContainer.getMenuView());
                    break;
                case SETTINGS_QUALITY_SUBMENU:
                    map.put(menu, playerControlsContainer.getMenuView().getQualitySubmenuView());
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    map.put(menu, playerControlsContainer.getMenuView().getCaptionsSubmenuView());
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    map.put(menu, playerControlsContainer.getMenuView().getPlaybackRatesSubmenuView());
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    map.put(menu, playerControlsContainer.getMenuView().getAudiotracksSubmenuView());
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    // The container can go into this map only because it is itself a
                    // ViewVisibility.
                    map.put(menu, playerControlsContainer);
                    break;
                case CASTING_MENU:
                    map.put(menu, playerControlsContainer.getCastingMenuView());
                    break;
                case CHAPTERS:
                    map.put(menu, playerControlsContainer.getChaptersView());
                    break;
                case ADS_CONTROL:
                    map.put(menu, playerControlsContainer.getVastView());
                    break;
                default:
                    break;
            }
        }
        return map;
    }
}
