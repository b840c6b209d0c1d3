/*
 * Opens the letter screen through the main screen's button and checks three things. The grid binds
 * 26 items in three evenly spaced columns. A tap plays the letter's sound and opens its card full
 * screen. The print icon draws a tracing sheet to a file and opens PrintActivity on it.
 */
package org.vv.baby.cognize.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CharacterActivityTest extends AppTest {
    private CharacterActivity activity;

    /**
     * Builds CharacterActivity from the intent the main screen really sends, so its extras match
     * what the app passes.
     */
    @Before
    public void startFromMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_character).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(CharacterActivity.class, intent).setup().get();
    }

    private static Bitmap bitmapOf(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    @Test
    public void gridBindsTheLettersInThreeEvenlySpacedColumns() {
        RecyclerView rv = activity.recyclerView;
        assertEquals(26, rv.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertNotNull(bitmapOf(rv.getChildAt(0).findViewById(R.id.iv_logo)));
        // Left and right offsets per column for spacing 48. Each column gets 48+16 = 32+32 = 16+48
        // = 64, so every cell loses the same width. Neighbouring gaps add to 16+32 = 32+16 = 48,
        // equal to the outer edges.
        int[][] expected = {{48, 16}, {32, 32}, {16, 48}};
        for (int i = 0; i < 3; i++) {
            Rect out = new Rect();
            new GridSpacingItemDecoration(48).getItemOffsets(out, rv.getChildAt(i), rv, new RecyclerView.State());
            assertEquals(expected[i][0], out.left);
            assertEquals(expected[i][1], out.right);
            assertEquals(48, out.top);
        }
    }

    @Test
    public void tapOnALetterOpensItsCardFullScreen() {
        // Child 5 is the sixth letter, f, so its sound, card name p5 and title f are expected.
        activity.recyclerView.getChildAt(5).findViewById(R.id.iv_mask).performClick();
        assertEquals(asset("c_f.ogg"), played(activity.mediaPlayer));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p5", intent.getStringExtra("cardName"));
        assertEquals("f", intent.getStringExtra("title"));
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        // A known pixel colour shows the card image was actually decoded, not just that a drawable
        // is set.
        assertEquals(0xFFCDE645, bitmapOf(show.findViewById(R.id.iv)).getPixel(10, 10));
        show.findViewById(R.id.iv).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void printDrawsTheTracingSheetAndOpensThePrintPage() {
        activity.findViewById(R.id.iv_print).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), intent.getComponent().getClassName());
        Uri uri = intent.getParcelableExtra("imageUri");
        Bitmap sheet = BitmapFactory.decodeFile(uri.getPath());
        // The sheet is 1140 by 1800. At (570,120), the horizontal middle near the top, it expects
        // black text.
        assertEquals(1140, sheet.getWidth());
        assertEquals(1800, sheet.getHeight());
        assertEquals(Color.WHITE, sheet.getPixel(10, 10));
        assertEquals(Color.BLACK, sheet.getPixel(570, 120));
        int gridLine = sheet.getPixel(570, 209);
        assertNotEquals(Color.WHITE, gridLine);
        // A grid line that is not white, with equal red and blue channels.
        assertEquals(Color.red(gridLine), Color.blue(gridLine));
        assertNotEquals(Color.WHITE, sheet.getPixel(180, 240));

        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
        // Idles so the image from the Uri is set before the view's bitmap is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = bitmapOf(print.findViewById(R.id.iv));
        assertEquals(1140, shown.getWidth());
        assertEquals(Color.BLACK, shown.getPixel(570, 120));
    }
}
