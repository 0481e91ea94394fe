package pt.iol.bigbrother.ui;

import android.view.View;

import butterknife.Unbinder;

import com.jwplayer.pub.view.JWPlayerView;

import e.b.a;

import pt.iol.bigbrother.R;

public class JWPlayerActivity_ViewBinding implements Unbinder {
  public JWPlayerActivity target;

  public JWPlayerActivity_ViewBinding(JWPlayerActivity target, View source) {
    this.target = target;

    // Sets playerView from the jwplayer view; onCreate reads it right after ButterKnife.bind.
    target.playerView = a.d(source, R.id.jwplayer, "field 'playerView'", JWPlayerView.class);
  }
}
