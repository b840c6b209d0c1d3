/*
 * Starts MainActivity and waits for its worker threads to load the 26 cards. It then checks
 * several behaviours. Cards decode through the cipher, and the application's sound pool holds 55
 * clips. A touch on the letter bar selects and redraws a letter. Buttons and card taps play that
 * letter's sounds. The music switch and the lifecycle control the looping music. Volume keys step
 * the volume, and back pressed twice leaves.
 */
package org.vv.baby.cognize.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startAndLoad() throws Exception {
        // The controller is kept so tests can drive pause and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Card loading runs on worker threads, so the looper is idled until the adapter has 26
        // pages and page 0's fragment exists.
        idleUntil(() -> activity.mAdapter.getCount() == 26 && activity.mPageReferenceMap.get(0) != null);
    }

    private Bitmap card(int position) {
        // Page fragments are found through the activity's position map, which only holds pages
        // already created.
        ImageView iv = activity.mPageReferenceMap.get(position).requireView().findViewById(R.id.iv_card);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    @Test
    public void cardsLoadDecodedThroughTheCipher() {
        assertEquals(26, activity.mViewPager.getAdapter().getCount());
        // A known pixel colour on card 0 is only seen if the encrypted asset was decoded
        // correctly.
        assertEquals(0xFFE64545, card(0).getPixel(10, 10));
    }

    @Test
    public void applicationLoadsEveryClipIntoItsSoundPool() {
        MyApplication application = (MyApplication) activity.getApplication();
        assertNotNull(application.getSoundPool());
        SparseIntArray sounds = application.getSoundMap();
        // 55 clips are loaded. Keys 51 and 80 are present but 52 is not, so the keys are not
        // contiguous.
        assertEquals(55, sounds.size());
        assertTrue(sounds.indexOfKey(51) >= 0 && sounds.indexOfKey(52) < 0 && sounds.indexOfKey(80) >= 0);
    }

    @Test
    public void touchOnTheBarSelectsThatLetterAndDrawsItRed() throws Exception {
        // The bar is split into 26 equal cells.
        int width = activity.ivNavBar.getWidth();
        float cell = width / 26f;
        // x = 5.5 cells is the middle of the sixth cell, index 5. For example, a 260-pixel bar has
        // 10-pixel cells and x = 55.
        activity.ivNavBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell * 5.5f, 2, 0));
        assertEquals(5, activity.mViewPager.getCurrentItem());
        int red = ContextCompat.getColor(activity, R.color.red);
        // The bar is redrawn off the main thread, so the test waits until cell 5's pixel turns
        // red.
        idleUntil(() -> activity.ivNavBar.getDrawable() != null
                && ((BitmapDrawable) activity.ivNavBar.getDrawable()).getBitmap().getPixel((int) (cell * 5) + 2, 2) == red);
        Bitmap bar = ((BitmapDrawable) activity.ivNavBar.getDrawable()).getBitmap();
        // Reads 2 pixels into each cell to stay clear of its border: cell 5 is red, cell 4 keeps
        // light orange.
        assertEquals(red, bar.getPixel((int) (cell * 5) + 2, 2));
        assertEquals(ContextCompat.getColor(activity, R.color.light_orange), bar.getPixel((int) (cell * 4) + 2, 2));
    }

    @Test
    public void buttonsAndCardTapPlayTheCurrentLettersSounds() throws Exception {
        // Item 3 is the letter d, so the d sounds and card colour are expected.
        activity.mViewPager.setCurrentItem(3);
        idleUntil(() -> activity.mPageReferenceMap.get(3) != null);
        assertEquals(0xFFE6B445, card(3).getPixel(10, 10));
        activity.btnChar.performClick();
        assertEquals(asset("c_d.ogg"), played(activity.soundPlayer));
        // Playback starts after the player prepares, so the looper is idled before checking
        // STARTED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.soundPlayer).getState());
        activity.btnWord.performClick();
        assertEquals(asset("w_d.ogg"), played(activity.soundPlayer));
        activity.mPageReferenceMap.get(3).requireView().findViewById(R.id.iv_card).performClick();
        assertEquals(asset("i_d.ogg"), played(activity.soundPlayer));
    }

    @Test
    public void musicSwitchStartsAndPausesTheLoopingMusic() {
        // music0.mp3 is loaded at start but not yet playing.
        assertEquals(asset("music0.mp3"), played(activity.mediaPlayer));
        // Clicks alternate start and pause. The switch is on again before pause(). pause() then
        // pauses the music and resume() restarts it. The two final clicks turn it off and on,
        // leaving it STARTED.
        activity.switchMusic.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertTrue(activity.mediaPlayer.isLooping());
        activity.switchMusic.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.mediaPlayer).getState());
        activity.switchMusic.performClick();
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.mediaPlayer).getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        activity.switchMusic.performClick();
        activity.switchMusic.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void volumeKeysMoveTheMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // From volume 5, one up step gives 6 and two down steps give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // onKeyDown returns true, so the volume key is consumed by the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backTwiceWithinASecondLeaves() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Waits over a second so the first press cannot count as the second of a pair.
        Thread.sleep(1100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press only shows a toast and keeps the activity open.
        assertEquals("连续按两次返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press within the second finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
