package com.briribex.android.noteledge.screen.kdancloud;

import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.kdancloud.activity.EmailVerifyActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.MsgActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.SpaceSubscribeActivity;
import com.briribex.android.noteledge.screen.kdancloud.dialog.ResetPwdDialog;
import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudInrtoFragment;
import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudProjectFragment;
import com.briribex.cloud.CloudServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import playstandin.GooglePlayStore;

/**
 * The other version's account and subscription screens (old MVP), each started directly and its
 * main action driven once.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAccountScreensTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spaceSubscribe_withNoPurchase_isUnpaidAndLocked() {
        GooglePlayStore.clearPurchases();
        SpaceSubscribeActivity screen = Robolectric.buildActivity(SpaceSubscribeActivity.class).setup().get();
        idle();
        Button month = screen.findViewById(R.id.space_sub_month_btn);
        assertEquals(screen.getString(R.string.iab_btn_subscribe), month.getText().toString());
        assertEquals("unknown / month", ((TextView) screen.findViewById(R.id.space_sub_month_price)).getText().toString());
        // No Google Play services on this host: the page stays locked, nothing can be bought.
        assertFalse(month.isEnabled());
        assertFalse(screen.findViewById(R.id.space_sub_year_btn).isEnabled());
        assertTrue(GooglePlayStore.queryPurchases(GooglePlayStore.TYPE_SUBS).isEmpty());
    }

    @Test
    public void spaceSubscribe_withTheMembersStorageReceipt_showsSubscribed() {
        SignInTest.user().registerAndFetchData("Ann", "ann@mail.example", "Secret123", "en").blockingGet();
        cloud.server.addReceipt("ann@mail.example", "kdan_cloud_storage_yearly");
        SignInTest.user().fetchReceiptsFromServer().blockingAwait();

        SpaceSubscribeActivity screen = Robolectric.buildActivity(SpaceSubscribeActivity.class).setup().get();
        idle();
        assertEquals(screen.getString(R.string.iab_btn_subscribed),
                ((Button) screen.findViewById(R.id.space_sub_year_btn)).getText().toString());
        SignInTest.user().logoutRx().blockingAwait();
    }

    @Test
    public void msg_showsTheMessageAndOkReturnsOk() {
        Intent intent = new Intent(cloud.context, MsgActivity.class).putExtra("msg", "Saved to the cloud");
        MsgActivity screen = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        assertEquals("Saved to the cloud", ((TextView) screen.findViewById(R.id.tv_msg_conent)).getText().toString());

        screen.findViewById(R.id.bt_msg_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void resetPasswordDialog_mailsTheResetLink() throws Exception {
        SignInTest.user().registerAndFetchData("Ann", "ann@mail.example", "Secret123", "en").blockingGet();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ResetPwdDialog dialog = ResetPwdDialog.newInstance();
        dialog.show(host.getFragmentManager(), "reset_password_dialog");
        host.getFragmentManager().executePendingTransactions();
        idle();

        ((EditText) dialog.getView().findViewById(R.id.resetPwdEmail)).setText("ann@mail.example");
        dialog.getView().findViewById(R.id.resetPwdSend).performClick();
        waitUntil(() -> cloud.server.resetMails.contains("ann@mail.example"));
        waitUntil(() -> !dialog.isAdded());
    }

    /** A host of the old cloud intro, as the old main screen was. */
    public static class IntroHost extends AppCompatActivity implements CloudInrtoFragment.OnFragmentInteractionListener {
        boolean signInAsked;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(new android.widget.FrameLayout(this) {{ setId(R.id.main_content); }});
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, CloudInrtoFragment.newInstance()).commitNow();
        }

        @Override public void bindToolbar(Toolbar toolbar) { setSupportActionBar(toolbar); }
        @Override public void switchCloudProject() { }
        @Override public void intentToSignInPage() { signInAsked = true; }
        @Override public void register() { }
        @Override public void upgrade() { }
    }

    @Test
    public void cloudIntro_showsThePagesAndSignInOpensTheSignInPage() {
        IntroHost host = Robolectric.buildActivity(IntroHost.class).setup().get();
        idle();
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) host.findViewById(R.id.intro_view_pager)).getAdapter().getCount());

        host.findViewById(R.id.intro_sign_in).performClick();
        idle();
        assertTrue(host.signInAsked);
    }
    /** A host of the old cloud note list, as the old main screen was. */
    public static class CloudNotesHost extends AppCompatActivity implements CloudProjectFragment.OnFragmentInteractionListener {
        boolean syncAsked;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(new android.widget.FrameLayout(this) {{ setId(R.id.main_content); }});
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new CloudProjectFragment()).commitNow();
        }

        @Override public void bindToolbar(Toolbar toolbar) { setSupportActionBar(toolbar); }
        @Override public void openSortMenu(android.view.View v) { }
        @Override public void switchLocalProject() { }
        @Override public void syncCloud() { syncAsked = true; }
        @Override public void download(KMNote note) { }
        @Override public void download(ArrayList<KMNote> notes) { }
        @Override public void shareLink(KMNote note) { }
        @Override public void upgrade() { }
        @Override public void cancelDownload(KMNote note) { }
        @Override public void deleteCloud(ArrayList<KMNote> notes) { }
        @Override public void deleteCloud(KMNote note) { }
        @Override public void setDrawerLockMode(int lockMode) { }
    }

    @Test
    public void cloudNotes_syncsAndTheUnverifiedEmailTipOpensVerification() {
        CloudNotesHost host = Robolectric.buildActivity(CloudNotesHost.class).setup().get();
        idle();
        assertTrue(host.syncAsked);
        android.view.View tip = host.findViewById(R.id.cloud_email_verify);
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());

        tip.performClick();
        idle(); // ButterKnife's click debouncer turns clicks on again from the main looper
        assertEquals(EmailVerifyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
