/*
 * Creates a SoundPool that can play up to 5 sounds at once, on every call, choosing the
 * construction path by the device's API level.
 */
package app.di2;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPoolModule {
    public SoundPool createSoundPool() {
        SoundPool soundPool;
        // From API 21 the Builder sets game-usage and sonification attributes; older devices lack
        // AudioAttributes and take the constructor path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(5)
                    .setAudioAttributes(audioAttributes)
                    .build();

        } else {
            // 5 streams on the music stream type; 0 is the sample-rate quality argument.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }
}
