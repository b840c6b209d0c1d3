package org.vv.baby.cognize.character;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up: MediaPlayer accepts every asset, and a player's data source reads as the asset's
 * name, found by its offset in the linked package.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUpMedia() throws Exception {
        Map<Long, String> names = new HashMap<>();
        for (String name : context.getAssets().list("")) {
            if (name.endsWith(".ogg") || name.endsWith(".mp3")) {
                try (AssetFileDescriptor afd = context.getAssets().openFd(name)) {
                    names.put(afd.getStartOffset(), name);
                }
            }
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> names.get(offset));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** The asset that the player was handed last. */
    protected static DataSource asset(String name) {
        return DataSource.toDataSource(name);
    }

    protected static DataSource played(MediaPlayer player) {
        return shadowOf(player).getDataSource();
    }

    /** Runs the main looper until the app's worker threads have delivered what is awaited. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
