/*
 * Builds SettingActivity fresh for each test and clicks its rows. Started intents are read from
 * the activity's shadow, and dialogs through ShadowDialog's latest dialog. click() idles the main
 * looper after each click, so posted handlers have run and dialogs are showing before the test
 * checks them. Rate us leads to a dialog whose positive button opens the store page. Its negative
 * button opens a second dialog, which leads either to the support activity or to LoginActivity2.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The settings screen: version, subscriptions, sharing, rating and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted work, such as showing a dialog or starting an
        // activity, happen before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails with this message, rather than a later NullPointerException, when nothing was
        // started.
        assertNotNull("an activity was started", intent);
        return intent;
    }

    private MaterialDialog latestDialog() {
        // Throws ClassCastException if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheVersionAndOpensSubscriptionsAndSharing() throws Exception {
        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // The version label shows the versionCode as plain text, so the int is compared as a
        // string.
        assertEquals("" + versionCode, ((TextView) activity.findViewById(R.id.setting_version_code)).getText().toString());

        click(R.id.setting_manage_subscription);
        assertEquals("https://play.google.com/store/account/subscriptions", nextStarted().getDataString());

        click(R.id.setting_share_people);
        // Sharing starts a chooser rather than the share intent itself. The share intent sits in
        // the chooser's EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.app_share), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsOpensTheStorePage() {
        click(R.id.setting_rate_us);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button of the rate dialog opens the store page for this app's package.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void helpAsksAGuestToSignInOrGoesToSupport() {
        click(R.id.setting_rate_us);
        // The negative button of the rate dialog opens a second dialog. It also sends a tracked
        // event, which the next line checks in the log.
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        // The tracked click's GA hit reaches the tracker, which logs it.
        assertTrue(ShadowLog.getLogsForTag("GATracker").stream().anyMatch(log -> log.msg.contains("&el=SubmitIssue")));
        // The second dialog's negative button goes straight to the support activity.
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(ContactZendeskActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The path runs again from the settings row, this time taking the second dialog's positive
        // button, which leads to sign-in.
        click(R.id.setting_rate_us);
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
    }
}
