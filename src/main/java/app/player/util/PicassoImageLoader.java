/*
 * Shows an image in an ImageView with Picasso, picking the source form from the string. load2
 * posts the work to the view, and loadImage maps null or empty input to a bundled drawable. A
 * string containing "//" or starting with "/" goes to Picasso unchanged, and anything else is
 * rewritten to an asset URL.
 */
package app.player.util;

import android.view.View;
import android.widget.ImageView;

import com.longtailvideo.jwplayer.R;
import com.squareup.picasso.Picasso;

/**
 * Loading image(s)
 */
public final class PicassoImageLoader implements ImageLoader {
  /**
   * Load image in the image view. The given path can be:
   * - A web url
   * - An absolute file path
   * - An asset name
   */
  @Override public void load2(ImageView imageView, String pathOrAssetOrUrl) {
    // Posting defers loading until the view's UI thread runs the task.
    imageView.post(new Runnable() {
      @Override public void run() {
        loadImage(pathOrAssetOrUrl, imageView);
      }
    });
  }

  public static void loadImage(String urlOrPathOrName, ImageView target) {
    String path = urlOrPathOrName == null ? "" : urlOrPathOrName;
    if (path.isEmpty()) {
      Picasso.get().load(R.drawable.bg_jw_no_image).into(target);
    } else {
      boolean isRemote = path.contains("//");
      boolean isAbsoluteFilePath = path.startsWith("/");
      // e.g. thumbnail.jpg
      boolean isAssetName = !isAbsoluteFilePath && !isRemote;

      String urlFilePathAssetName = path;
      if (isAssetName) {
        urlFilePathAssetName = "file:///android_asset/" + urlOrPathOrName;
      }

      // The view is made visible only on this non-empty path; the empty path leaves visibility
      // unchanged.
      target.setVisibility(View.VISIBLE);
      Picasso
          .get()
          .load(urlFilePathAssetName)
          .error(R.drawable.bg_jw_no_image)
          .noPlaceholder()
          .into(target);
    }
  }
}
