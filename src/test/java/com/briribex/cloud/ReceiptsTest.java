package com.briribex.cloud;

import static com.briribex.cloud.CloudServerRule.await;
import static com.briribex.cloud.CloudServerRule.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briribex.cloud.iaputil.Purchase;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.signup.SignUpViewModel;
import com.briribex.util.event.EventManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * What the member has paid for comes from the IAP centre: nothing at first; a receipt the test adds
 * there, or a store purchase sent there, counts after a fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";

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
        assertFalse(user.getHasPurchasedNoteLedgeProWithoutCloudStorageFlow().getValue());

        cloud.server.addReceipt(EMAIL, "creative365_yearly");
        user.fetchReceiptsFromServer().blockingAwait();

        assertTrue(user.getHasSubscribedC365());
        assertTrue(cloud.newUser().getHasSubscribedC365());
        user.logoutRx().blockingAwait();
        assertFalse(user.getHasSubscribedC365());
    }

    @Test
    public void storePurchase_isSentToTheIapCentre() throws Exception {
        KdanCloudUser user = signedUp();
        Purchase purchase = new Purchase("subs",
                "{\"orderId\":\"GPA.1\",\"packageName\":\"com.briribex.android.noteledge\","
                        + "\"productId\":\"document365_quarterly\",\"purchaseToken\":\"token-1\"}", "signature-1");

        assertTrue(user.postReceiptToServer(purchase));
        user.fetchReceiptsFromServer().blockingAwait();

        assertEquals(1, cloud.server.postedReceipts.size());
        assertEquals("token-1", cloud.server.postedReceipts.get(0).get("purchase_token"));
        assertEquals(EMAIL, cloud.server.postedReceipts.get(0).get("email"));
        assertTrue(user.getHasSubscribedC365OrD365());
        assertFalse(user.getHasSubscribedC365());
    }
}
