/*
 * Drives the full-screen ad controller through simulated days by shifting its stored visit times
 * back, and counts how often it runs the launch callback.
 */
package com.briribex.kdan_others_library_for_android.dash2fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Dash2FullScreenAdControllerTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger launches = new AtomicInteger();

    /** Moves the stored visit times back, as if the user came back that much later. */
    private void passTime(long ms) {
        // The file and key names must match what the controller stores; a missing key reads as 0.
        android.content.SharedPreferences sp = context.getSharedPreferences("baseDash2AdController", Context.MODE_PRIVATE);
        // Both times move back by the same amount, so the gap between them is kept.
        sp.edit().putLong("firstEnterTarget", sp.getLong("firstEnterTarget", 0) - ms)
                .putLong("lastEnterTarget", sp.getLong("lastEnterTarget", 0) - ms).commit();
    }

    @Test
    public void showsTwoDaysAfterTheFirstVisitThenEveryTwoDaysUntilLeftThreeTimes() {
        Dash2FullScreenAdController controller = new Dash2FullScreenAdController(context);
        Runnable launch = launches::incrementAndGet;

        assertFalse("first visit only records its time", controller.tryToShowInTargetScreen(launch));
        passTime(DAY);
        assertFalse("one day later", controller.tryToShowInTargetScreen(launch));
        passTime(DAY);
        assertTrue("two days later", controller.tryToShowInTargetScreen(launch));
        assertFalse("not again the same day", controller.tryToShowInTargetScreen(launch));

        // After leaving 1 and 2 times, a show is still allowed two days later; at 3 it stops, so
        // launches total 1 + 2 = 3.
        for (int left = 1; left <= 3; left++) {
            controller.increaseLeaveDirectlyCount();
            passTime(2 * DAY);
            assertEquals("after leaving " + left + " time(s)", left < 3, controller.tryToShowInTargetScreen(launch));
        }
        assertEquals(3, launches.get());

        // The upgrade path still shows once after the target screen has stopped showing.
        assertTrue("the upgrade path shows once", controller.tryToShowInUpgrade(launch));
        assertFalse(controller.tryToShowInUpgrade(launch));
    }
}
