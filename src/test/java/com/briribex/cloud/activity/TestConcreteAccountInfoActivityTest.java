/*
 * Checks the account page offline: it cuts the network, starts the activity through its whole
 * lifecycle, reads the header fields, taps feedback for the offline toast, then selects the second
 * tab and reads the profile page.
 */
package com.briribex.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briribex.cloud.MyApplication;
import com.briribex.cloud.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud library's sample account page, started under the library's sample application as the
 * library's own sample app runs it (offline, so no avatar is fetched).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TestConcreteAccountInfoActivityTest {

    @Test
    public void showsTheSampleAccountAndProfile_feedbackOfflineSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline; it is set before the activity is
        // built, so its start-up already sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // setup() runs create, start, resume and visible, so the views are filled before the
        // lookups below.
        TestConcreteAccountInfoActivity activity = Robolectric.buildActivity(TestConcreteAccountInfoActivity.class).setup().get();

        assertEquals("SampleUser", ((TextView) activity.findViewById(R.id.account_info_display_name)).getText().toString());
        assertEquals("sample.user@mail.example", ((TextView) activity.findViewById(R.id.account_info_email)).getText().toString());
        assertEquals("Credits: -690", ((TextView) activity.findViewById(R.id.account_info_credit_balance)).getText().toString());
        assertEquals("Free Cloud Storage", ((TextView) activity.findViewById(R.id.account_info_subscribe_product)).getText().toString());

        activity.findViewById(R.id.account_info_problem_feedback).performClick();
        // ShadowToast keeps the text of the last toast shown, so no window is needed to read it.
        assertEquals(activity.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());

        ((TabLayout) activity.findViewById(R.id.account_info_tab_layout)).getTabAt(1).select();
        // Idling the main looper runs whatever the tab selection posted, so the pager has moved
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.account_info_viewpager)).getCurrentItem());
        // Index 1 is the profile settings page; its name field starts out holding the account's
        // display name.
        assertEquals("SampleUser", ((EditText) activity.findViewById(R.id.profile_setting_display_name)).getText().toString());
        assertEquals(10, ((LinearLayout) activity.findViewById(R.id.profile_setting_default_avatars)).getChildCount());
    }
}
