/*
 * Feeds fresh rate-us dialogs to one helper and counts tries until one is shown. It then taps that
 * dialog's rate button and checks that later tries stay hidden.
 */
package com.briribex.kdan_others_library_for_android.dialog.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogHelperTest {

    /** The rate-us prompt: shown on every sixth try until the user taps "rate", then never again. */
    @Test
    public void showsEverySixthTryUntilTheRateButtonIsTapped() {
        // A fully set-up AppCompat activity gives the dialogs a window to show in.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RateUsDialogHelper helper = new RateUsDialogHelper(activity);
        AtomicInteger rated = new AtomicInteger();

        for (int i = 1; i <= 5; i++) {
            assertFalse("try " + i, helper.tryToShow(new RateUsDialog(activity).setOnPositive(rated::incrementAndGet)));
        }
        assertTrue(helper.tryToShow(new RateUsDialog(activity).setOnPositive(rated::incrementAndGet)));

        // The dialog shown is a MaterialDialog, so its positive button can be reached and clicked.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling runs anything the click posted before the counters are read.
        ShadowLooper.idleMainLooper();

        assertEquals(1, rated.get());
        assertTrue(helper.hasClickedRateBtn());
        // Six more tries, a whole cycle, all stay hidden after the rate tap.
        for (int i = 1; i <= 6; i++) {
            assertFalse(helper.tryToShow(new RateUsDialog(activity)));
        }
    }
}
