package org.vv.business;

import android.content.Context;
import android.media.AudioManager;

/**
 * Moves the music stream's volume one step at a time, showing the system volume panel.
 */
public class AudioUtils {
    private final AudioManager audioManager;

    public AudioUtils(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void lowerAudio() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public void raiseAudio() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }
}
