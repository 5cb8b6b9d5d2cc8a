/*
 * Checks the user object's subscription flags against receipts held by the StubServer's IAP side.
 * One test adds a receipt on the server and fetches it. The other feeds purchases through a
 * BillingRepository subclass whose store query returns a list the test fills, and the repository
 * posts them to the server before the flags change. Kotlin suspend functions are called from Java
 * through runBlocking, with the continuation passed by hand.
 */
package com.briribex.cloud;

import static com.briribex.cloud.CloudServerRule.await;
import static com.briribex.cloud.CloudServerRule.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briribex.cloud.billing.BillingRepository;
import com.briribex.cloud.billing.GooglePlayPurchase;
import com.briribex.cloud.iaputil.Purchase;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.signup.SignUpViewModel;
import com.briribex.util.event.EventManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

/**
 * What the member has paid for comes from the IAP centre: nothing at first; a receipt the test adds
 * there, or a store purchase the billing repository sends there, counts after a fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";

    /**
     * Registers a fresh account and returns its logged-in user.
     */
    private KdanCloudUser signedUp() throws InterruptedException {
        KdanCloudUser user = cloud.newUser();
        SignUpViewModel signUp = new SignUpViewModel(cloud.context, user, new EventManager<>());
        List<SignUpViewModel.RegisterResponse> events = record(signUp.getEventLiveData());
        signUp.onClickSubmitBtn("Ann", EMAIL, "secret123");
        await(events, e -> e instanceof SignUpViewModel.RegisterResponse.OnRegisterSuc);
        return user;
    }

    @Test
    public void receiptInTheIapCentre_subscribesAfterAFetch() throws Exception {
        KdanCloudUser user = signedUp();
        assertFalse(user.getHasSubscribedC365());
        assertFalse(user.getHasSubscribedC365OrD365());
        // This flag is a flow, read here as its current value.
        assertFalse(user.getHasPurchasedNoteLedgeProWithoutCloudStorageFlow().getValue());

        cloud.server.addReceipt(EMAIL, "creative365_yearly");
        // blockingAwait waits for the fetch to end; until then the flags stay false even though
        // the receipt is on the server.
        user.fetchReceiptsFromServer().blockingAwait();

        assertTrue(user.getHasSubscribedC365());
        // A new user on the same context also sees the subscription, so the fetched receipts were
        // stored.
        assertTrue(cloud.newUser().getHasSubscribedC365());
        user.logoutRx().blockingAwait();
        // Logout drops the subscription again.
        assertFalse(user.getHasSubscribedC365());
    }

    /** The app's side of billing as the test's store: it holds what the test's own call bought. */
    static class TestStoreBillingRepository extends BillingRepository {
        /**
         * The purchases the store query answers with; tests add to this list between fetches.
         */
        final List<GooglePlayPurchase> bought = new ArrayList<>();

        TestStoreBillingRepository(KdanCloudUser user) {
            super(user);
        }

        @Override
        public List<String> provideCloudStorageItemSkuList() {
            return List.of("kdan_cloud_storage_yearly");
        }

        @Override
        protected List<GooglePlayPurchase> queryGooglePlayPurchases(String itemType) {
            List<GooglePlayPurchase> purchases = new ArrayList<>();
            for (GooglePlayPurchase purchase : bought) if (purchase.getItemType().equals(itemType)) purchases.add(purchase);
            return purchases;
        }
    }

    @Test
    public void storeSubscription_goesToTheIapCentreAndCounts() throws Exception {
        KdanCloudUser user = signedUp();
        TestStoreBillingRepository billing = new TestStoreBillingRepository(user);
        // The first fetch runs with an empty list, so nothing is posted and no flag turns on.
        BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> billing.fetchSubscriptionPurchaseFromGooglePlay(continuation));
        assertFalse(user.getHasSubscribedC365OrD365());
        assertEquals(0, cloud.server.postedReceipts.size());

        // Each Purchase is built from a type string, the order JSON and a signature.
        billing.bought.add(new GooglePlayPurchase(BillingRepository.ITEM_TYPE_SUBS, new Purchase("subs",
                "{\"orderId\":\"GPA.2\",\"productId\":\"kdan_cloud_storage_yearly\",\"purchaseToken\":\"token-2\"}", "sig")));
        billing.bought.add(new GooglePlayPurchase(BillingRepository.ITEM_TYPE_SUBS, new Purchase("subs",
                "{\"orderId\":\"GPA.3\",\"productId\":\"creative365_quarterly\",\"purchaseToken\":\"token-3\"}", "sig")));
        BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> billing.fetchSubscriptionPurchaseFromGooglePlay(continuation));

        // Each purchase was posted once, and with one of each product both flags turn on.
        assertEquals(2, cloud.server.postedReceipts.size());
        assertTrue(user.getHasSubscribedC365OrD365());
        assertTrue(user.getHasSubscribedCloudStorage());
        // FlowKt.first suspends for the flow's first value, and runBlocking returns it as an
        // Object, hence the cast.
        Boolean cloudStorage = (Boolean) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(billing.getHasSubscribedCloudStorageFlow(), continuation));
        assertTrue(cloudStorage);
    }
}
