/*
 * Builds the app's account and profile data once at startup from fixed values and serves it to the
 * rest of the program. onCreate calls onRefreshAccountInfo, which creates both beans, sets their
 * plain fields, and then parses three JSON array literals into them. After that, the two getters
 * return the same bean instances to every caller. The beans are only filled after super.onCreate
 * has returned, so any reader of the getters depends on onCreate having already run.
 */
package com.briribex.cloud;

import androidx.multidex.MultiDexApplication;

import com.briribex.cloud.model.AccountInfoBean;
import com.briribex.cloud.model.ProfileInfoBean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends MultiDexApplication so the app can load more than one dex file on older Android
 * versions. It also acts as the process-wide holder of the two beans, which components reach
 * through their Application instance.
 */
public class MyApplication extends MultiDexApplication {
    /**
     * Holds the logged-in account's details: avatar, name, email, storage figures, credits and
     * receipts. It is null until onRefreshAccountInfo runs.
     */
    private AccountInfoBean accountInfoBean;
    /**
     * Holds the profile view of the same user: avatar, display name and the list of default
     * avatars to choose from. It is null until onRefreshAccountInfo runs.
     */
    private ProfileInfoBean profileInfoBean;

    @Override
    public void onCreate() {
        // The framework requires super.onCreate to be called. Doing it first means the multidex
        // setup in the parent class is complete before the beans are built.
        super.onCreate();

        // The Android framework creates the Application before any activity, service or receiver,
        // so the beans are set before those components can call the getters.
        onRefreshAccountInfo();
    }

    // Fills the account and profile beans with fixed sample data.
    private void onRefreshAccountInfo() {
        // Each call builds new bean objects instead of updating the old ones. References that
        // callers took earlier keep pointing at the previous instances and never see the new
        // values.
        accountInfoBean = new AccountInfoBean();
        profileInfoBean = new ProfileInfoBean();
        // Both beans get the same avatar URL, which is also the 100-size entry of icon4 in the
        // default avatar list set below. Change all three together to keep the account, profile
        // and picker consistent.
        accountInfoBean.setAvatarUrl("https://static.example/user-icon/defaults/user_icon_4_100.png");
        profileInfoBean.setAvatarUrl("https://static.example/user-icon/defaults/user_icon_4_100.png");
        // The display name is duplicated across the two beans, just like the avatar. No code here
        // keeps the two in sync after they are set.
        accountInfoBean.setDisplayName("SampleUser");
        profileInfoBean.setDisplayName("SampleUser");
        accountInfoBean.setEmail("sample.user@mail.example");
        // Used storage is 77852876 against a full storage of 524288000, which is about 14.8
        // percent. The full value equals 500 × 1048576 and matches the full_storage option of the
        // free storage receipt further down.
        accountInfoBean.setUsedStorage(77852876);
        accountInfoBean.setFullStorage(524288000);
        // One try block covers all three parses. A JSONException in one of them skips the setters
        // after it, but everything set earlier stays in place. For example, a bad receipts literal
        // leaves the credits set, the receipts unset and the default avatars unset.
        try {
            // Parses a one-element credits array. In that element, available (-690) equals
            // purchased (100) minus expired (790) minus used (0) minus withhold (0).
            accountInfoBean.setCredits(new JSONArray("[{\"id\":9523,\"purchased\":100,\"expired\":790,\"used\":0,\"withhold\":0,\"available\":-690,\"updated_at\":\"2017-06-15T08:00:32.941Z\",\"kdan_product_id\":\"com.kdanmobile.credit\",\"kp_id\":116}]"));
            // Parses a ten-element receipts array. Every element carries receipt_id, date strings
            // with matching *_s second counts, source, product_id, kdan_product_id and an
            // arguments object with options. Null dates pair with a _s value of 0. Receipts 338
            // and 397 share the same product and resource values. One receipt also has a service
            // object, whose full_storage matches the full storage set above. Some product_id
            // values differ only by platform prefix while sharing one kdan_product_id.
            accountInfoBean.setReceipts(new JSONArray("[{\"receipt_id\":396,\"start_from_date\":null,\"end_of_date\":null,\"origin_end_of_date\":null,\"current_date\":\"2017-06-20T06:52:01.473Z\",\"start_from_date_s\":0,\"end_of_date_s\":0,\"origin_end_of_date_s\":0,\"current_date_s\":1497941521,\"source\":\"Google\",\"product_id\":\"stamps_piggy_and_bear\",\"kdan_product_id\":\"com.briribex.noteledge.stamp.Piggy_and_Bear.001\",\"arguments\":{\"resource_url\":\"efc4cfe9-2850-4101-b8d8-8a5a41aad753\",\"resource_type\":\"download_key\",\"options\":{\"payable\":\"true\",\"asset_url\":\"1e4da14a-b5bb-402e-870f-48225e30c665\",\"asset_type\":\"download_key\"}}},{\"receipt_id\":338,\"start_from_date\":null,\"end_of_date\":null,\"origin_end_of_date\":null,\"current_date\":\"2017-06-20T06:52:01.479Z\",\"start_from_date_s\":0,\"end_of_date_s\":0,\"origin_end_of_date_s\":0,\"current_date_s\":1497941521,\"source\":\"Google\",\"product_id\":\"stamps_robot\",\"kdan_product_id\":\"com.briribex.noteledge.stamp.robot.001\",\"arguments\":{\"resource_url\":\"ef935a6c-e745-4224-8b0e-f4dda7183005\",\"resource_type\":\"download_key\",\"options\":{\"payable\":\"true\",\"asset_url\":\"2abb9294-d739-49e5-8fae-22477ff29918\",\"asset_type\":\"download_key\"}}},{\"receipt_id\":397,\"start_from_date\":null,\"end_of_date\":null,\"origin_end_of_date\":null,\"current_date\":\"2017-06-20T06:52:01.484Z\",\"start_from_date_s\":0,\"end_of_date_s\":0,\"origin_end_of_date_s\":0,\"current_date_s\":1497941521,\"source\":\"Google\",\"product_id\":\"stamps_robot\",\"kdan_product_id\":\"com.briribex.noteledge.stamp.robot.001\",\"arguments\":{\"resource_url\":\"ef935a6c-e745-4224-8b0e-f4dda7183005\",\"resource_type\":\"download_key\",\"options\":{\"payable\":\"true\",\"asset_url\":\"2abb9294-d739-49e5-8fae-22477ff29918\",\"asset_type\":\"download_key\"}}},{\"receipt_id\":398,\"start_from_date\":null,\"end_of_date\":null,\"origin_end_of_date\":null,\"current_date\":\"2017-06-20T06:52:01.488Z\",\"start_from_date_s\":0,\"end_of_date_s\":0,\"origin_end_of_date_s\":0,\"current_date_s\":1497941521,\"source\":\"Google\",\"product_id\":\"stamps_tom_tom_and_friends\",\"kdan_product_id\":\"com.briribex.noteledge.stamp.Tom_Tom_and_Friends.001\",\"arguments\":{\"resource_url\":\"b2e324fe-4cb9-4d49-8355-81d21f9db5fa\",\"resource_type\":\"download_key\",\"options\":{\"payable\":\"true\",\"sales_type\":\"0\",\"asset_url\":\"b57839f7-2cb2-4cbc-ae9a-787e1fa3469f\",\"asset_type\":\"download_key\"}}},{\"receipt_id\":1044939,\"start_from_date\":\"2014-07-24T08:00:00.000Z\",\"end_of_date\":\"2080-01-01T00:00:00.000Z\",\"origin_end_of_date\":\"2080-01-01T00:00:00.000Z\",\"current_date\":\"2017-06-20T06:52:01.494Z\",\"start_from_date_s\":1406188800,\"end_of_date_s\":3471292800,\"origin_end_of_date_s\":3471292800,\"current_date_s\":1497941521,\"source\":\"Kdan\",\"product_id\":\"com.briribex.noteledge.stamp.DS00168_ST0002.001\",\"kdan_product_id\":\"com.briribex.noteledge.stamp.DS00168_ST0002.001\",\"arguments\":{\"resource_url\":\"b2f502d2-3332-4c3f-8f23-9a0686e365c2\",\"resource_type\":\"download_key\",\"options\":{\"payable\":\"false\",\"login_required\":\"true\",\"sales_type\":\"2\",\"product_title\":\"Best of the Best\",\"product_description\":\"The Best of the Best stamp collection is a sampler of winning entries from our Stamp Design Competition. We are making this set available as an exclusive offer to Kdan Creative Cloud members. Sign in and download this collection for free.\",\"asset_url\":\"bcfe5144-6dcc-4bf2-a0df-399fafa59b51\",\"asset_type\":\"download_key\"}}},{\"receipt_id\":1044940,\"start_from_date\":\"2014-07-24T08:00:00.000Z\",\"end_of_date\":\"2080-01-01T00:00:00.000Z\",\"origin_end_of_date\":\"2080-01-01T00:00:00.000Z\",\"current_date\":\"2017-06-20T06:52:01.500Z\",\"start_from_date_s\":1406188800,\"end_of_date_s\":3471292800,\"origin_end_of_date_s\":3471292800,\"current_date_s\":1497941521,\"source\":\"Kdan\",\"product_id\":\"com.briribex.noteledge_mac.stamp.DS00168_ST0002.001\",\"kdan_product_id\":\"com.briribex.noteledge.stamp.DS00168_ST0002.001\",\"arguments\":{\"resource_url\":\"a63a8a38-5b32-438c-8de3-86b48f7adcb0\",\"resource_type\":\"download_key\",\"options\":{\"payable\":\"false\",\"login_required\":\"true\",\"sales_type\":\"2\",\"product_title\":\"Best of the Best\",\"product_description\":\"The Best of the Best stamp collection is a sampler of winning entries from our Stamp Design Competition. We are making this set available as an exclusive offer to Kdan Creative Cloud members. Sign in and download this collection for free.\",\"asset_url\":\"22f67ee8-e159-47ea-8e4b-5e7322138024\",\"asset_type\":\"download_key\"}}},{\"receipt_id\":1044941,\"start_from_date\":\"2014-07-24T08:00:00.000Z\",\"end_of_date\":\"2080-01-01T00:00:00.000Z\",\"origin_end_of_date\":\"2080-01-01T00:00:00.000Z\",\"current_date\":\"2017-06-20T06:52:01.505Z\",\"start_from_date_s\":1406188800,\"end_of_date_s\":3471292800,\"origin_end_of_date_s\":3471292800,\"current_date_s\":1497941521,\"source\":\"Kdan\",\"product_id\":\"com.briribex.noteledgeiphone.stamp.DS00168_ST0002.001\",\"kdan_product_id\":\"com.briribex.noteledge.stamp.DS00168_ST0002.001\",\"arguments\":{\"resource_url\":\"969d51ba-a19b-4269-8645-b5539cba78cf\",\"resource_type\":\"download_key\",\"options\":{\"payable\":\"false\",\"login_required\":\"true\",\"sales_type\":\"2\",\"product_title\":\"Best of the Best\",\"product_description\":\"The Best of the Best stamp collection is a sampler of winning entries from our Stamp Design Competition. We are making this set available as an exclusive offer to Kdan Creative Cloud members. Sign in and download this collection for free.\",\"asset_url\":\"7bcf7742-2d9e-4c0e-a7ac-ed3302d21569\",\"asset_type\":\"download_key\"}}},{\"receipt_id\":1044942,\"start_from_date\":\"2014-07-24T08:00:00.000Z\",\"end_of_date\":\"2080-01-01T00:00:00.000Z\",\"origin_end_of_date\":\"2080-01-01T00:00:00.000Z\",\"current_date\":\"2017-06-20T06:52:01.510Z\",\"start_from_date_s\":1406188800,\"end_of_date_s\":3471292800,\"origin_end_of_date_s\":3471292800,\"current_date_s\":1497941521,\"source\":\"Kdan\",\"product_id\":\"com.briribex.noteledgelite.stamp.DS00168_ST0002.001\",\"kdan_product_id\":\"com.briribex.noteledge.stamp.DS00168_ST0002.001\",\"arguments\":{\"resource_url\":\"c15719c7-a9b2-4a07-840b-f0b145507599\",\"resource_type\":\"download_key\",\"options\":{\"payable\":\"false\",\"login_required\":\"true\",\"sales_type\":\"2\",\"designer_link\":\"http:\\/\\/www.vendor.example\\/en\\/noteledge\\/index.html\",\"product_title\":\"Best of the Best\",\"product_description\":\"The Best of the Best stamp collection is a sampler of winning entries from our Stamp Design Competition. We are making this set available as an exclusive offer to Kdan Creative Cloud members. Sign in and download this collection for free.\",\"asset_url\":\"04b78739-e065-4b34-9592-7c1aab0d501c\",\"asset_type\":\"download_key\"}}},{\"receipt_id\":1044938,\"start_from_date\":\"2016-02-01T09:06:17.756Z\",\"end_of_date\":\"2080-01-01T00:00:00.000Z\",\"origin_end_of_date\":\"2080-01-01T00:00:00.000Z\",\"current_date\":\"2017-06-20T06:52:01.516Z\",\"start_from_date_s\":1454317577,\"end_of_date_s\":3471292800,\"origin_end_of_date_s\":3471292800,\"current_date_s\":1497941521,\"source\":\"Kdan\",\"product_id\":\"com.briribex.cloud_storage.freepack.001\",\"kdan_product_id\":\"com.briribex.cloud_storage.freepack.001\",\"arguments\":{\"resource_url\":\"\",\"resource_type\":\"\",\"options\":{\"payable\":\"false\",\"type\":\"1\"}},\"service\":{\"id\":2,\"name\":\"Free Cloud Storage\",\"options\":{\"full_storage\":\"524288000\"}}},{\"receipt_id\":1429533,\"start_from_date\":\"2015-11-11T02:53:47.800Z\",\"end_of_date\":null,\"origin_end_of_date\":null,\"current_date\":\"2017-06-20T06:52:01.522Z\",\"start_from_date_s\":1447210427,\"end_of_date_s\":0,\"origin_end_of_date_s\":0,\"current_date_s\":1497941521,\"source\":\"Kdan\",\"product_id\":\"com.briribex.bonus.kdan_credit_pack.free_conn.10\",\"kdan_product_id\":\"com.briribex.bonus.kdan_credit_pack.10\",\"arguments\":{\"resource_url\":null,\"resource_type\":null,\"options\":{\"payable\":\"\",\"type\":\"1\"}}}]"));
            // Parses ten default avatar entries, icon1 to icon10. Each entry is a single-key
            // object whose url object maps the size keys "100" and "280" to image addresses, so a
            // reader must look up the icon key before it can reach the sizes.
            profileInfoBean.setDefaultAvatars(new JSONArray("[{\"icon1\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_1_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_1_280.png\"}}},{\"icon2\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_2_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_2_280.png\"}}},{\"icon3\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_3_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_3_280.png\"}}},{\"icon4\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_4_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_4_280.png\"}}},{\"icon5\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_5_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_5_280.png\"}}},{\"icon6\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_6_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_6_280.png\"}}},{\"icon7\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_7_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_7_280.png\"}}},{\"icon8\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_8_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_8_280.png\"}}},{\"icon9\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_9_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_9_280.png\"}}},{\"icon10\":{\"url\":{\"100\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_10_100.png\",\"280\":\"https:\\/\\/static.example\\/user-icon\\/defaults\\/user_icon_10_280.png\"}}}]"));
        } catch (JSONException e) {
            // The failure is only printed, not rethrown, so startup continues with partly filled
            // beans. Callers of the getters get no signal that a parse failed.
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself rather than a copy. A caller that changes the bean changes it for
     * every other caller, and any reference taken here becomes stale once onRefreshAccountInfo
     * replaces the field.
     */
    public AccountInfoBean getAccountInfoBean() {
        return accountInfoBean;
    }

    /**
     * Like getAccountInfoBean, this hands out the shared instance held in the field, so changes
     * made through it are visible app-wide until the field is replaced.
     */
    public ProfileInfoBean getProfileInfoBean() {
        return profileInfoBean;
    }
}
