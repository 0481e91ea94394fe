/*
 * Declares a single-method contract for showing an image, given as URL, path or name, in an
 * ImageView.
 */
package app.player.util;

import android.widget.ImageView;

public interface ImageLoader {
  void load2(ImageView imageView, String urlOrPathOrName);
}
