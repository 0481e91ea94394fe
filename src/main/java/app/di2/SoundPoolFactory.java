/*
 * Provider of SoundPool over a SoundPoolModule; get() and the static provideSoundPool both call
 * createSoundPool and throw NullPointerException if it returns null.
 */
package app.di2;

import static dagger.internal.Preconditions.checkNotNullFromProvides;

import android.media.SoundPool;

import javax.inject.Provider;

public final class SoundPoolFactory implements Provider<SoundPool> {
  public final SoundPoolModule module;

  public SoundPoolFactory(SoundPoolModule module) {
    this.module = module;
  }

  @Override
  public SoundPool get() {
    // Each call creates a new pool, and its caller owns releasing it.
    return provideSoundPool(module);
  }

  public static SoundPoolFactory create(SoundPoolModule module) {
    return new SoundPoolFactory(module);
  }

  public static SoundPool provideSoundPool(SoundPoolModule instance) {
    return checkNotNullFromProvides(instance.createSoundPool());
  }
}
