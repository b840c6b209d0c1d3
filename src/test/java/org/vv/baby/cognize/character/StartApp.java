package org.vv.baby.cognize.character;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the Android host here: the launcher activity through the
 * manifest's MyApplication, then writes the first screen to target/main-screen.png. Run with
 * `mvn test -Dtest=StartApp`; its name keeps it out of the default test run.
 */
@Config(qualifiers = "xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> activity.mPageReferenceMap.get(0) != null && activity.ivNavBar.getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to target/main-screen.png");
    }
}
