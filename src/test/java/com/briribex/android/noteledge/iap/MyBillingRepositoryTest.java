/*
 * Checks how MyBillingRepository turns purchases held by GooglePlayStore into subscription flags
 * and into receipts posted to the server of CloudServerRule. A test seeds purchases with
 * addPurchase, runs the two suspend fetches through fetchFromGooglePlay, then reads the
 * repository's flags and cloud.server.postedReceipts; signedUp registers a user first so receipts
 * have an account to go to. Purchases live in static state on GooglePlayStore, so clearStore
 * empties them after every test. The last test builds MyApplication by hand and waits for the same
 * path to run at start.
 */
package com.briribex.android.noteledge.iap;

import static com.briribex.cloud.CloudServerRule.await;
import static com.briribex.cloud.CloudServerRule.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.MyApplication;
import com.briribex.cloud.CloudServerRule;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.signup.SignUpViewModel;
import com.briribex.util.event.EventManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import playstandin.GooglePlayStore;

/**
 * The app's billing: unpaid unless the store or the IAP centre says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBillingRepositoryTest {
    /**
     * Gives each test the context, new users and the server whose posted receipts are asserted.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "bea@mail.example";

    /** Reads the store's purchases as the app does (receipts go to the IAP centre when signed in). */
    private static void fetchFromGooglePlay(MyBillingRepository billing) throws InterruptedException {
        // runBlocking lets Java call each suspend function by handing it the continuation and
        // waits until it returns; subscriptions are fetched first, then managed products.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> billing.fetchSubscriptionPurchaseFromGooglePlay(continuation));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> billing.fetchManagedProductsReceiptFromGooglePlay(continuation));
    }

    @After
    public void clearStore() {
        // Purchases are static, so without this one test's purchases would still be there in the
        // next.
        GooglePlayStore.clearPurchases();
    }

    private KdanCloudUser signedUp() throws InterruptedException {
        KdanCloudUser user = cloud.newUser();
        SignUpViewModel signUp = new SignUpViewModel(cloud.context, user, new EventManager<>());
        // Recording starts before the submit click so the success event can't be missed.
        List<SignUpViewModel.RegisterResponse> events = record(signUp.getEventLiveData());
        signUp.onClickSubmitBtn("Bea", EMAIL, "secret123");
        // Blocks until the OnRegisterSuc event arrives, so the user is registered before any
        // purchase is fetched.
        await(events, e -> e instanceof SignUpViewModel.RegisterResponse.OnRegisterSuc);
        return user;
    }

    @Test
    public void atStartNothingIsPaid_andThePurchaseFlowTakesNoPayment() throws Exception {
        MyBillingRepository billing = new MyBillingRepository(cloud.context, cloud.newUser());
        // blockingGet waits for the connection result; true means the repository connected.
        assertTrue(billing.startConnection().blockingGet());
        billing.fetchProductDetail().blockingGet();
        fetchFromGooglePlay(billing);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No purchase was seeded, so starting both purchase flows and fetching again must leave
        // both flags false.
        billing.subscribeC365Yearly(activity);
        billing.purchaseNoteLedgePro(activity);
        fetchFromGooglePlay(billing);

        assertFalse(billing.getHasSubscribedC365OrD365());
        assertFalse(billing.getHasPurchaseNoteLedgeProWithoutCloudFlow().getValue());
    }

    @Test
    public void storePurchase_subscribesAndIsSentToTheIapCentre() throws Exception {
        KdanCloudUser user = signedUp();
        MyBillingRepository billing = new MyBillingRepository(cloud.context, user);
        // One subscription and one in-app product are seeded, so two receipts are expected, with
        // the subscription first.
        GooglePlayStore.addPurchase(cloud.context, GooglePlayStore.TYPE_SUBS, MyBillingRepository.SKU_C365_QUARTERLY);
        GooglePlayStore.addPurchase(cloud.context, GooglePlayStore.TYPE_INAPP, MyBillingRepository.SKU_NOTELEDGE_PRO);

        fetchFromGooglePlay(billing);

        assertTrue(billing.getHasSubscribedC365OrD365());
        assertTrue(billing.getHasPurchaseNoteLedgeProWithoutCloudFlow().getValue());
        assertEquals(2, cloud.server.postedReceipts.size());
        assertEquals(MyBillingRepository.SKU_C365_QUARTERLY, cloud.server.postedReceipts.get(0).get("product_id"));
        // The user object itself is marked as subscribed once the receipt has gone to the server.
        assertTrue(user.getHasSubscribedC365());
    }

    @Test
    public void storePurchase_isReadAndSentToTheIapCentreAtTheProgramStart() throws Exception {
        signedUp();
        GooglePlayStore.addPurchase(cloud.context, GooglePlayStore.TYPE_SUBS, MyBillingRepository.SKU_C365_YEARLY);

        // A new process: a new application object starts, the member kept in its preferences.
        MyApplication restarted = new MyApplication();
        // attachBaseContext is protected, so reflection calls it with the rule's base context
        // before onCreate, in the order the system uses.
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
                ClassParameter.from(Context.class, ((Application) cloud.context).getBaseContext()));
        restarted.onCreate();
        // MyAppModel is taken from Koin only after onCreate has run.
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        // The start-up fetch finishes on its own time: the loop idles the main looper and sleeps
        // 10 ms up to 1000 times, about ten seconds at most, and the asserts below fail if the
        // server flag never turned true.
        for (int i = 0; i < 1000 && !appModel.getKdanServerCreative365Subscribe(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(MyBillingRepository.SKU_C365_YEARLY, cloud.server.postedReceipts.get(0).get("product_id"));
        assertTrue(appModel.getPlayCreative365Subscribe());
        assertTrue(appModel.getKdanServerCreative365Subscribe());
    }
}
