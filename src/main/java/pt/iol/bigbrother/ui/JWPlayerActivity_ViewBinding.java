/*
 * Binds the jwplayer view from the inflated layout into JWPlayerActivity.playerView when
 * constructed, and fails if that view is missing or of another type. unbind clears the field once
 * and throws if called again.
 */
package pt.iol.bigbrother.ui;

import android.view.View;

import butterknife.Unbinder;

import com.jwplayer.pub.view.JWPlayerView;

import butterknife.internal.Utils;

import pt.iol.bigbrother.R;

public class JWPlayerActivity_ViewBinding implements Unbinder {
  public JWPlayerActivity target;

  public JWPlayerActivity_ViewBinding(JWPlayerActivity target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.jwplayer, "field 'playerView'", JWPlayerView.class);
  }

  @Override
  public void unbind() {
    JWPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
  }
}
