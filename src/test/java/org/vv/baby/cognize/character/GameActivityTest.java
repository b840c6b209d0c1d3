/*
 * Plays the letter game round by round. Each round shows four distinct cards and speaks one
 * letter's q_ sound. Cards stay disabled while a sound plays. A wrong tap plays that card's sound
 * and keeps the round. A right tap plays its sound, then one of the e0 to e6 praise sounds, then
 * starts a new round. The completion listener is invoked by hand to end each sound.
 */
package org.vv.baby.cognize.character;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.vv.business.MathUtils;

import java.util.Arrays;
import java.util.stream.IntStream;

public class GameActivityTest extends AppTest {
    private GameActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Reads which letter each card shows from the index on its ClickAdapter listener.
     */
    private int[] shownCards() {
        int[] cards = new int[4];
        for (int i = 0; i < 4; i++) {
            cards[i] = ((GameActivity.ClickAdapter) shadowOf(activity.ivs[i]).getOnClickListener()).index;
        }
        return cards;
    }

    /**
     * Finds the asked letter by matching the player's last data source against all 26 q_ sounds,
     * and throws if none matches.
     */
    private int answer() {
        for (int i = 0; i < 26; i++) {
            if (asset("q_" + (char) ('a' + i) + ".ogg").equals(played(activity.mediaPlayer))) {
                return i;
            }
        }
        throw new AssertionError("no q_ sound");
    }

    private void assertEnabled(boolean enabled) {
        for (ImageView iv : activity.ivs) {
            assertEquals(enabled, iv.isEnabled());
        }
    }

    /**
     * Fires the player's completion listener, standing in for the sound finishing.
     */
    private void soundEnds() {
        shadowOf(activity.mediaPlayer).invokeCompletionListener();
    }

    @Test
    public void roundShowsFourDifferentCardsAndSpeaksOneOfThem() {
        int[] cards = shownCards();
        assertEquals(4, Arrays.stream(cards).distinct().count());
        assertTrue(Arrays.stream(cards).anyMatch(c -> c == answer()));
        for (ImageView iv : activity.ivs) {
            assertNotNull(((BitmapDrawable) iv.getDrawable()).getBitmap());
        }
        assertEnabled(false);
        soundEnds();
        assertEnabled(true);
    }

    @Test
    public void wrongTapDisablesCardsUntilItsSoundEnds() {
        int[] cards = shownCards();
        int answer = answer();
        // Picks card 0 unless it is the answer, else card 1. The four cards are distinct, so card
        // 1 is then wrong.
        int wrong = cards[0] == answer ? 1 : 0;
        soundEnds();
        activity.ivs[wrong].performClick();
        assertEquals(asset("w_" + (char) ('a' + cards[wrong]) + ".ogg"), played(activity.mediaPlayer));
        assertEnabled(false);
        soundEnds();
        assertEnabled(true);
        // A wrong tap keeps the same four cards.
        assertArrayEquals(cards, shownCards());
    }

    @Test
    public void rightTapIsPraisedThenANewRoundStarts() {
        int[] cards = shownCards();
        View.OnClickListener firstRound = shadowOf(activity.ivs[0]).getOnClickListener();
        int answer = answer();
        // Position of the asked letter among the shown cards.
        int right = Arrays.stream(cards).boxed().toList().indexOf(answer);
        soundEnds();
        activity.ivs[right].performClick();
        assertEquals(asset("w_" + (char) ('a' + answer) + ".ogg"), played(activity.mediaPlayer));
        assertEnabled(false);
        soundEnds();
        // After the right card's sound ends, one of the seven praise clips e0 to e6 plays.
        assertTrue(IntStream.range(0, 7).anyMatch(i -> asset("e" + i + ".ogg").equals(played(activity.mediaPlayer))));
        soundEnds();
        // Throws unless a new q_ question sound has been played.
        answer();
        assertEnabled(false);
        // A new listener object on card 0 shows the cards were rebound for a new round.
        assertNotSame(firstRound, shadowOf(activity.ivs[0]).getOnClickListener());
    }

    @Test
    public void randomNumberGivesDifferentNumbersWithinTheRange() {
        for (int round = 0; round < 20; round++) {
            // The range 3 to 7 holds exactly five numbers, so asking for 5 must return all of them
            // in some order.
            int[] all = MathUtils.randomNumber(3, 7, 5);
            Arrays.sort(all);
            assertArrayEquals(new int[]{3, 4, 5, 6, 7}, all);
            int[] some = MathUtils.randomNumber(0, 25, 4);
            // Four numbers, all distinct and all within 0 to 25.
            assertEquals(4, Arrays.stream(some).distinct().filter(n -> n >= 0 && n <= 25).count());
        }
    }
}
