package com.briribex.android.noteledge.analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.briribex.android.noteledge.MyApplication;
import com.briribex.android.noteledge.R;

import java.util.Map;

public class FlurryLogger {

    /**
     * The tag is the application class name, not this class, so these log lines appear under the
     * application's tag.
     */
    private final static String TAG = MyApplication.class.getName();
    private Context context;

    // Logs when a Flurry session starts
    private FlurryAgentListener flurryAgentListener = () -> {
        Log.d(TAG, "Flurry Session Started");
    };

    /**
     * Each new instance runs the Flurry builder again with this context, which is also what reads
     * the API key.
     */
    public FlurryLogger(Context context) {
        this.context = context;
        initFlurrySdk();
    }

    private void initFlurrySdk() {
        // SDK logging is switched on here, and the session listener is attached before build() so
        // the session-start log line can fire. The API key comes from the flurry_api_key string
        // resource.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withListener(flurryAgentListener)
                .build(context, context.getString(R.string.flurry_api_key));
    }

    /**
     * Flurry receives the event's string value, not the enum constant's name.
     */
    public void logEvent(Event eventEnum) {
        FlurryAgent.logEvent(eventEnum.event);
    }

    public void logEventWithParam(Event eventEnum, Map<String, String> params) {
        FlurryAgent.logEvent(eventEnum.event, params);
    }

    /**
     * Passing true starts a timed event. Flurry keeps it open until endLogEventDuration is called
     * with the same Event, because the timer is matched by the event string.
     */
    public void startLogEventDuration(Event eventEnum) {
        FlurryAgent.logEvent(eventEnum.event, true);
    }

    /**
     * The params are attached when the timed event starts. Ending it takes no params.
     */
    public void startLogEventDuration(Event eventEnum, Map<String, String> params) {
        FlurryAgent.logEvent(eventEnum.event, params, true);
    }

    /**
     * This closes the timed event whose name equals this event's string. Calling it for an event
     * that was never started as timed has nothing to close.
     */
    public void endLogEventDuration(Event eventEnum) {
        FlurryAgent.endTimedEvent(eventEnum.event);
    }

    /**
     * Maps each tracked UI action to the name it is reported under in Flurry. Reports group by
     * that string, so editing a string starts a separate series. DrawerSignInClickEvent and
     * CloudIntroSignInClickEvent share "BtnClick_Account_SignIn_FRv01", so Flurry counts them as
     * one event. The *PageDisplayEvent entries are described as measuring display time, which the
     * timed start/end pair records.
     */
    public enum Event {
        /**
         * event: click on "what's new"
         */
        WelcomeCardWhatsNewClickEvent("BtnClick_ExploreWelcome_What'sNew_FRv01"),
        /**
         * event: click on "Join Now" button in on boarding page
         */
        OnBoardJoinNowClickEvent("BtnClick_OnBoarding_FRv01"),
        /**
         * event: click on Creative 365 month in OnBoard view
         */
        OnBoardCreative365MonthFreeTrailClickEvent("BtnClick_AAP02_Month_FRv01"),
        /**
         * event: click on Creative 365 quarter in OnBoard view
         */
        OnBoardCreative365QuarterFreeTrailClickEvent("BtnClick_AAP02_Quarter_FRv01"),
        /**
         * event: click on Creative 365 year in OnBoard view
         */
        OnBoardCreative365YearFreeTrialClickEvent("BtnClick_AAP02_Year_FRv01"),
        /**
         * event: click on "SIGN IN" in Account Info Page
         */
        AccountInfoCardSignInClickEvent("BtnClick_Card_SignIn_FRv01"),
        /**
         * event: click on "REGISTER" in Account Info Page
         */
        AccountInfoCardRegisterClickEvent("BtnClick_Card_Register_FRv01"),
        /**
         * event: click on "UPGRADE" in Account Info Page
         */
        AccountInfoCardUpgradeClickEvent("BtnClick_ExploreKdanID_Upgrade_FRv01"),
        /**
         * event: click on "TRY NOW" in entrance of Pdf Prompt card
         */
        PdfPromptCardTryNowClickEvent("BtnClick_ExplorePDF_TryNow_FRv01"),
        /**
         * event: click on "TRY NOW" in entrance of Ad Prompt card
         */
        AdPromptCardTryNowClickEvent("BtnClick_ExploreAD_TryNow_FRv01"),
        /**
         * event: click on "SIGN IN" in entrance of Info Drawer
         */
        DrawerSignInClickEvent("BtnClick_Account_SignIn_FRv01"),
        /**
         * event: click on account info card in Drawer
         */
        DrawerAccountInfoClickEvent("BtnClick_AccountID_FRv01"),
        /**
         * event: click on cloud in Drawer
         */
        DrawerKdanCloudClickEvent("BtnClick_List_KdanCloud_FRv01"),
        /**
         * event: click on sign in button in cloud Intro view
         */
        CloudIntroSignInClickEvent("BtnClick_Account_SignIn_FRv01"),
        /**
         * event: the page display time and view time when user view the page where introduce the cloud
         */
        CloudIntroFreeTrialPageDisplayEvent("Page_NonLogIn_FreeTrial_FRv01"),
        /**
         * event: click on free trial button of the cloud
         */
        CloudIntroFreeTrialClickEvent("BtnClick_NonLogIn_FreeTrial_FRv01"),
        /**
         * event: click on free trial button of cloud note
         */
        CloudNoteFreeTrialClickEvent("BtnClick_LogIn_FreeTrial_FRv01"),
        /**
         * event: the page display time and view time when user view the page where introduce cloud note
         */
        CloudNoteFreeTrialPageDisplayEvent("Page_LogIn_FreeTrial_FRv01"),
        /**
         * event: click on unlock more brush lib
         */
        BrushUnlockClickEvent("BtnClick_BrushUnlock_FRv01"),
        /**
         * event: click insert more sticker
         */
        StickerInsertClickEvent("BtnClick_Stickers_FRv01"),
        /**
         * event: click on get sticker btn
         */
        StickerGetClickEvent("BtnClick_GetStickers_Yes_FRv01"),
        /**
         * event: When buy(get) sticker package, click install btn to download and install(get) this sticker automatically
         */
        StickerInstallClickEvent("BtnClick_StickersInstall_FRv01"),
        /**
         * event: When user click question mark of sticker view, this action will let guest user go to login page, and
         * login user go to creative center, with a specific page to get sticker
         */
        StickerStoreClickEvent("BtnClick_CreativeStore_Download_FRv01"),
        /**
         * event: When user click "+" in GridNotebook page to create more note a pop up dialog will show
         * to inform user whether to join an account or not.
         */
        MoreNoteDialogDisplayEvent("BtnClick_AddThreeNotes_FRv01"),
        /**
         * event: click on the ok btn of the pop up dialog
         */
        MoreNoteDialogConfirmClickEvent("BtnClick_MoreNotes_Yes_FRv01"),
        /**
         * event: click on the cancel btn of the pop up dialog
         */
        MoreNoteDialogCancelClickEvent("BtnClick_MoreNotes_No_FRv01"),
        /**
         * event: When user create or duplicate a new note, but find it uses up the storage limit, a dialog will display to
         * inform user to upgrade or cancel
         */
        NotEnoughSpaceDialogDisplayEvent("PageViews_MoreStorage_FRv01"),
        /**
         * event: click on the ok btn of upgrade pop up dialog
         */
        NotEnoughSpaceDialogUpgradeClickEvent("BtnClick_MoreStorage_Subscribe_FRv01"),
        /**
         * event: click on the cancel btn of upgrade pop up dialog
         */
        NotEnoughSpaceDialogCancelClickEvent("BtnClick_MoreStorage_Later_FRv01"),

        //subscription related
        /**
         * event: click on Creative 365  in account info view
         */
        AccountInfoCreative365ClickEvent("BtnClick_GetAllAccess_FRv01"),
        /**
         * event: click on cloud in account info view
         */
        AccountInfoCloudSpaceClickEvent("BtnClick_GetKdanCloud_FRv01"),
        /**
         * event: click on Creative 365 monthly in subscription view
         */
        Creative365MonthSubscribeClickEvent("BtnClick_AAP01_Month_FRv01"),
        /**
         * event: click on Creative 365 quarterly in subscription view
         */
        Creative365QuarterSubscribeClickEvent("BtnClick_AAP01_Quarter_FRv01"),
        /**
         * event: click on Creative 365 annually in subscription view
         */
        Creative365YearSubscribeClickEvent("BtnClick_AAP01_Year_FRv01"),
        /**
         * event: click on cloud monthly in subscription view
         */
        CloudSpaceMonthSubscribeClickEvent("BtnClick_Cloud_Month_FRv01"),
        /**
         * event: click on cloud yearly in subscription view
         */
        CloudSpaceYearSubscribeClickEvent("BtnClick_Cloud_Year_FRv01"),
        /**
         * event: click on Creative 365 monthly in subscription view after free trial
         */
        FreeTrialCreative365MonthSubscribeClickEvent("BtnClick_AAP03_Month_FRv01"),
        /**
         * event: click on Creative 365 quarterly in subscription view after free trial
         */
        FreeTrialCreative365QuarterSubscribeClickEvent("BtnClick_AAP03_Quarter_FRv01"),
        /**
         * event: click on Creative 365 annually in subscription view after free trial
         */
        FreeTrialCreative365YearSubscribeClickEvent("BtnClick_AAP03_Year_FRv01"),

        // SUBSCRIPTION SUCCESS EVENTS
        /**
         * event: subscribe Creative 365 monthly successfully
         */
        Creative365MonthSubscribeSuccessEvent("Success_AAP_Month_FRv01"),
        /**
         * event: subscribe Creative 365 quarterly successfully
         */
        Creative365QuarterSubscribeSuccessEvent("Success_AAP_Quarter_FRv01"),
        /**
         * event: subscribe Creative 365 annually successfully
         */
        Creative365YearSubscribeSuccessEvent("Success_AAP_Year_FRv01"),
        /**
         * event: subscribe cloud monthly successfully
         */
        CloudSpaceMonthSubscribeSuccessEvent("Success_Cloud_Month_FRv01"),
        /**
         * event: subscribe cloud annually successfully
         */
        CloudSpaceYearSubscribeSuccessEvent("Success_Cloud_Year_FRv01");

        /**
         * This is only assigned in the constructor. The outer class reads it directly, which Java
         * allows for a nested type.
         */
        private String event;

        Event(String event) {
            this.event = event;
        }
    }

}
