/*
 * Application-wide setup: starts the GDT ad manager and preloads short sounds into a SoundPool
 * limited to one stream, which other code reaches through the two getters. soundMap maps an index
 * to the pool's sound ID: 0–25 for char<i>.mp3, 26–51 for w<i>.ogg and 78–80 for e<i>.ogg, with
 * 52–77 left unused.
 */
package org.vv.baby.cognize.character;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.qq.e.comm.managers.GDTADManager;

import java.io.IOException;

public class MyApplication extends Application {

    private SoundPool soundPool;
    private SparseIntArray soundMap = new SparseIntArray();

    public SoundPool getSoundPool() {
        return soundPool;
    }

    public SparseIntArray getSoundMap() {
        return soundMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        initSoundPool();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initSoundPool() {
        // Above API 21 the pool is built with AudioAttributes on the system stream. On 21 and
        // below the older constructor gets the same single stream and stream type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }
        for (int i = 0; i < 26; i++) {
            String character = "char" + i + ".mp3";
            AssetFileDescriptor afd = null;
            try {
                // A missing asset only prints its trace and leaves that key out of soundMap, whose
                // get then returns its default of 0. load returns the ID at once while decoding
                // goes on in the background.
                afd = getAssets().openFd(character);
                soundMap.put(i, soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1));
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String word = "w" + i + ".ogg";
            try {
                afd = getAssets().openFd(word);
                soundMap.put(i + 26, soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1));
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < 3; i++) {
            try {
                AssetFileDescriptor afd = getAssets().openFd("e" + i + ".ogg");
                soundMap.put(i + 78, soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1));
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
