/*
 * Holds one shared, mutable, initially empty list of MenuType values.
 */
package app.player.util;

import app.core.media.MenuType;

import java.util.ArrayList;
import java.util.List;

public final class ChapterList {
  public static final List<MenuType> chapters = new ArrayList<MenuType>() {
  };
}
