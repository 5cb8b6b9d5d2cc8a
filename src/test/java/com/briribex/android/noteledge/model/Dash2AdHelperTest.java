/*
 * Checks when Dash2AdHelper.tryToShowInTargetScreen starts the full-screen promotion. The first
 * call and a second call on the same day return false; after the stored first-visit time is moved
 * back two days, a call returns true and starts Dash2FullScreenAdActivity with a url extra.
 */
package com.briribex.android.noteledge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.briribex.android.noteledge.screen.uncategorized.Dash2FullScreenAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen promotion with the app's Remote Config defaults. */
@RunWith(RobolectricTestRunner.class)
public class Dash2AdHelperTest {

    @Test
    public void showsThePromotionTwoDaysAfterTheFirstVisit() {
        // The editor asks for it as it closes.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse("the first visit only records its time", Dash2AdHelper.tryToShowInTargetScreen(context));
        assertFalse("not on the same day", Dash2AdHelper.tryToShowInTargetScreen(context));

        // The first-visit time is read from this preferences file under the firstEnterTarget key.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("baseDash2AdController", Context.MODE_PRIVATE);
        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, two days; subtracting it makes the first visit
        // look two days old, and commit writes at once so the next call reads the new value.
        sp.edit().putLong("firstEnterTarget", sp.getLong("firstEnterTarget", 0) - 2 * 24 * 60 * 60 * 1000L).commit();
        assertTrue(Dash2AdHelper.tryToShowInTargetScreen(context));

        // Takes the intent the helper started, which the application's shadow records.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Dash2FullScreenAdActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith("https://shop.example/relay?"));
    }
}
