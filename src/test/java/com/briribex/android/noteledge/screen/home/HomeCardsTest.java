/*
 * Checks the home cards on the main screen, with a cloud server rule behind the account calls.
 * startMain builds the activity with its sync service bound and Picasso's provider set up, then
 * drops the intents started during setup. card() polls the adapter's current list until a card id
 * appears, then lays the list out tall enough that the card has a view holder. Each test taps a
 * card button and checks the activity it starts. Remote config defaults are reset after each test
 * because the remote card test sets them.
 */
package com.briribex.android.noteledge.screen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.home.card.data.CardData;
import com.briribex.android.noteledge.screen.kdancloud.accountinfo.AccountInfoActivity2;
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2;
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2;
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterActivity;
import com.briribex.android.noteledge.screen.onboard.OnBoardActivity2;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.utils.utilities.DataSyncService;
import com.briribex.cloud.CloudServerRule;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.model.KdanCloudUserStorageInfoManager;
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home cards in the main screen, tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private MainActivity activity;

    /**
     * Runs only tasks already due on the main looper; the card list's diff runs elsewhere, hence
     * the polling in card().
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main screen, with its data-sync service bound (Robolectric binds a service only to the
     * binder it is given) and Picasso's manifest provider installed.
     */
    private void startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The authority is the app's package followed by Picasso's provider suffix.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.briribex.android.noteledge.com.squareup.picasso");
        // The service is created here and its binder registered, so the main screen's bindService
        // connects to this instance.
        DataSyncService service = Robolectric.buildService(DataSyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DataSyncService.class), service.onBind(new Intent(app, DataSyncService.class)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drops what setup started, so nextStarted sees only what the test's taps cause.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * The card with this id, laid out in a list tall enough for all cards. The list is diffed off
     * the main thread, so this waits a little for it.
     */
    private View card(int cardId) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_home_container);
        List<?> cards = null;
        // Up to 100 rounds of 20 ms, about two seconds, for the diffed list to include the card.
        for (int tries = 0; tries < 100; tries++) {
            idle();
            cards = ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList();
            for (int i = 0; i < cards.size(); i++) {
                // The list holds the common package's CardData; the home package's CardData only
                // supplies the id constants.
                if (((com.briribex.common.card.CardData) cards.get(i)).getCardId() == cardId) {
                    // A 20000 px tall list lays out every card, so the holder at i exists. It is
                    // laid out again on each call, after any list change.
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1080, 20000);
                    return list.findViewHolderForAdapterPosition(i).itemView;
                }
            }
            Thread.sleep(20);
        }
        // The message lists the cards seen last, to show what arrived instead.
        throw new AssertionError("no card " + cardId + " in " + cards);
    }

    private void tap(int cardId, int buttonId) throws InterruptedException {
        card(cardId).findViewById(buttonId).performClick();
        idle();
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    /**
     * Sets both remote card keys back to empty so a card added by one test does not reach the
     * next. The async task is not awaited.
     */
    @After
    public void clearRemoteCards() {
        Map<String, Object> values = new HashMap<>();
        values.put("remote_card_list", "");
        values.put("remote_card_order_list", "");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    @Test
    public void tutorialCardOpensOnboarding() throws Exception {
        startMain();
        tap(CardData.TUTORIAL_CARD_ID, R.id.btn_simpleCard_action1);
        assertEquals(OnBoardActivity2.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedOutAccountCardOpensSignInAndRegister() throws Exception {
        startMain();
        tap(CardData.ACCOUNT_INFO_CARD_ID, R.id.btn_simpleCard_action1);
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
        tap(CardData.ACCOUNT_INFO_CARD_ID, R.id.btn_simpleCard_action2);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedInAccountCardShowsTheMemberAndOpensTheDetails() throws Exception {
        KdanCloudUser user = KoinJavaComponent.get(KdanCloudUser.class);
        // blockingGet waits for the registration, so the user is signed in before the main screen
        // starts.
        user.registerAndFetchData("Ann", "ann@mail.example", "Secret123", "en").blockingGet();
        startMain();

        String shown = null;
        // The description is filled later, so it is read up to 100 times, 20 ms apart.
        for (int tries = 0; tries < 100 && !"ann@mail.example".equals(shown); tries++) {
            shown = String.valueOf(((TextView) card(CardData.ACCOUNT_INFO_CARD_ID).findViewById(R.id.tv_simpleCard_description1)).getText());
            Thread.sleep(20);
        }
        assertEquals("ann@mail.example", shown);
        tap(CardData.ACCOUNT_INFO_CARD_ID, R.id.btn_simpleCard_action1);
        Intent intent = nextStarted();
        assertEquals(AccountInfoActivity2.class.getName(), intent.getComponent().getClassName());
        // The card opens the account details on the tab named by the "Tab" extra.
        assertEquals("AccountInfoView", intent.getStringExtra("Tab"));
    }

    /** Whether a thread waits for the storage figures' lock (the data centre's request). */
    private static boolean storageRequestWaits() {
        // A thread BLOCKED with a frame in that class is waiting to enter a synchronized section
        // of it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (thread.getState() == Thread.State.BLOCKED
                        && frame.getClassName().equals(KdanCloudUserStorageInfoManager.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void accountCardShowsTheStorageRightAfterSignIn() throws Exception {
        KdanCloudUser user = KoinJavaComponent.get(KdanCloudUser.class);
        user.registerAndFetchData("Ann", "ann@mail.example", "Secret123", "en").blockingGet();
        // Signed out again, so that sign-in happens through the login screen below.
        user.logoutRx().blockingAwait();
        startMain();

        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ann@mail.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Secret123");
        // The data centre answers late: the main screen runs while the sign-in waits for it.
        synchronized (KdanCloudUserStorageInfoManager.getInstance()) {
            // Holding the storage manager's monitor here keeps the storage request blocked. The
            // loop runs the main screen until that request is seen waiting: up to 1000 rounds of
            // 10 ms.
            login.findViewById(R.id.btn_login_signin).performClick();
            for (int tries = 0; tries < 1000 && !storageRequestWaits(); tries++) {
                idle();
                Thread.sleep(10);
            }
            assertTrue(storageRequestWaits());
            // The main screen catches up while the request is still blocked; leaving the block
            // lets the request finish.
            idle();
        }
        String shown = null;
        // Up to 200 rounds here, as sign-in and the late storage answer both have to land.
        for (int tries = 0; tries < 200 && !"ann@mail.example".equals(shown); tries++) {
            shown = String.valueOf(((TextView) card(CardData.ACCOUNT_INFO_CARD_ID).findViewById(R.id.tv_simpleCard_description1)).getText());
            Thread.sleep(20);
        }
        assertEquals("ann@mail.example", shown);
        String storage = String.valueOf(((TextView) card(CardData.ACCOUNT_INFO_CARD_ID).findViewById(R.id.tv_simpleCard_description2)).getText());
        // Passing the text as the message shows what was there on failure; the storage figure is
        // expected in GB.
        assertTrue(storage, storage.contains("GB"));
    }

    @Test
    public void promoCardOpensTheStorePage() throws Exception {
        startMain();
        // The promo button opens the store listing with ACTION_VIEW on a market URI.
        tap(CardData.PDFREADER_PROMOTE_CARD_ID, R.id.btn_simpleCard_action1);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("market://details?id=com.briribex.android.pdfreader"));
    }

    @Test
    public void remoteCardFromRemoteConfigOpensTheInAppWebView() throws Exception {
        Map<String, Object> values = new HashMap<>();
        // Card 100 runs from time 0 to far in the future, so it is active now. The order list puts
        // it before card 10.
        values.put("remote_card_list", "[{\"cardId\":100,\"isSmallCard\":false,\"startTime\":0,"
                + "\"endTime\":9999999999999,\"title\":{\"en\":\"Spring sale\"},"
                + "\"content\":{\"en\":\"Half price\"},\"imgUrl\":{\"en\":\"file:///none/sale.png\"},"
                + "\"imgClickUrl\":{\"en\":\"https://store.example/sale\"},\"cardType\":-1}]");
        values.put("remote_card_order_list", "[100, 10]");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        startMain();

        tap(100, R.id.btn_simpleCard_action1);
        Intent intent = nextStarted();
        assertEquals(SimpleWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The card's click URL reaches the in-app web view as its URL extra.
        assertEquals("https://store.example/sale", intent.getStringExtra(SimpleWebViewActivity.INTENT_EXTRA_URL));
    }

    @Test
    public void createNoteButtonOpensTheEditorOnANewNote() {
        startMain();
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        // Compared with the count at start, as this class does not clear existing notes.
        int notes = appModel.getNoteAmount();

        activity.findViewById(R.id.home_fab).performClick();
        idle();
        assertEquals(notes + 1, appModel.getNoteAmount());
        assertEquals(EditorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void createNoteButtonOffersTheSubscriptionAfterThreeNotes() throws Exception {
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        // Adds notes only up to 3; if more already exist, none are added.
        while (appModel.getNoteAmount() < 3) {
            appModel.createNoteWithTemplate();
        }
        startMain();
        int notes = appModel.getNoteAmount();

        activity.findViewById(R.id.home_fab).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming the limit dialog starts the subscription screen and creates no note.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("no note is created", notes, appModel.getNoteAmount());
        assertEquals(Creative365SubscribeActivity2.class.getName(), nextStarted().getComponent().getClassName());
    }
}
