/*
 * Drives children mode through the real screens under Robolectric. It flips the switch on
 * InfoMenuActivity and answers the dialogs it shows. On MainActivity, the virtual clock is
 * advanced until the timeout dialog appears. Each test sets the mode first, because the
 * ChildrenModeUtils singleton and its stored preferences are shared by the screens and the tests.
 */
package com.mirevik.protocal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.vv.baby.cognize.character.AppTest;
import org.vv.baby.cognize.character.InfoMenuActivity;
import org.vv.baby.cognize.character.MainActivity;
import org.vv.baby.cognize.character.R;

import java.time.Duration;

public class ChildrenModeTest extends AppTest {
    /**
     * The same singleton the activities and dialogs use, so setChildrenMode here changes what they
     * read.
     */
    private final ChildrenModeUtils mode = ChildrenModeUtils.getInstance();

    /**
     * Idles the main looper so fragment transactions started by show() commit before lookup.
     * Returns null when no fragment has the tag.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Idles again after the click so work the listener posts to the main looper has run before the
     * asserts.
     */
    private static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.requireDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchOpensChildrenModeThroughTheDialog() {
        // Sets the starting state explicitly, so the switch begins unchecked and a click asks to
        // open the mode.
        mode.setChildrenMode(context, false);
        InfoMenuActivity info = Robolectric.buildActivity(InfoMenuActivity.class).setup().get();
        Switch sw = info.findViewById(R.id.switch_child_mode);
        sw.performClick();
        press(dialog(info, "childrenModeDialog"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(sw.isChecked());
        // init reloads the mode from SharedPreferences, so this checks what was stored, not just
        // the in-memory field.
        mode.init(context, 40L);
        assertTrue(mode.isChildrenMode());
    }

    @Test
    public void switchClosesChildrenModeAndIgnoreKeepsIt() {
        mode.setChildrenMode(context, true);
        InfoMenuActivity info = Robolectric.buildActivity(InfoMenuActivity.class).setup().get();
        Switch sw = info.findViewById(R.id.switch_child_mode);
        assertTrue(sw.isChecked());
        sw.performClick();
        // The negative button (ignore) must leave both the switch and the mode on.
        press(dialog(info, "childrenModeCloseDialog"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sw.isChecked());
        assertTrue(mode.isChildrenMode());
        sw.performClick();
        press(dialog(info, "childrenModeCloseDialog"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(sw.isChecked());
        mode.init(context, 40L);
        assertFalse(mode.isChildrenMode());
    }

    @Test
    public void mainScreenStopsOnceTodaysUseReachesTheLimit() {
        mode.setChildrenMode(context, true);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(dialog(first.get(), "childModeTimeOut"));
        // With the mode on, 40 minutes of virtual time spent on the first screen, recorded when it
        // is destroyed, is enough to reach the limit.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(40));
        first.pause().stop().destroy();

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment timeout = dialog(second, "childModeTimeOut");
        // Not cancelable, so back or a tap outside cannot dismiss the dialog and skip the choice.
        assertFalse(timeout.isCancelable());
        // The neutral button clears today's use. The screen stays open, and a fresh main screen
        // shows no dialog.
        press(timeout, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(second.isFinishing());
        assertNull(dialog(Robolectric.buildActivity(MainActivity.class).setup().get(), "childModeTimeOut"));

        // Uses up another 40 minutes from zero, so the limit is reached again.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(40));
        again.pause().stop().destroy();
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The positive button (quit) finishes the activity.
        press(dialog(third, "childModeTimeOut"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(third.isFinishing());

        // With the mode off, no dialog appears even though today's recorded use is over the limit.
        mode.setChildrenMode(context, false);
        assertNull(dialog(Robolectric.buildActivity(MainActivity.class).setup().get(), "childModeTimeOut"));
    }
}
