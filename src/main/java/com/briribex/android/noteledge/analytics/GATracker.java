/*
 * Sends button-click and feature-use events to Google Analytics. Each hit is built from three
 * enums, and their constructor strings, not the constant names, become the category, action and
 * label. A GATracker keeps a Context and creates one Tracker from the R.xml.analytics
 * configuration the first time it is needed. Both sendEventToGA overloads end in the four-argument
 * form, which builds the hit and sends it through getTracker.
 */
package com.briribex.android.noteledge.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briribex.android.noteledge.R;

public class GATracker {

    private Context context;
    /**
     * Null until getTracker first runs; after that, this instance reuses it for every event.
     */
    private Tracker mTracker = null;

    public enum Category {
        KdanCloud("KdanCloud"),
        Home("Home"),
        OnBoarding("Onboarding"),
        AllNotes("AllNotes"),
        RateUs("RateUs")
        ;

        /**
         * This is the reported string, and its spelling can differ from the constant name:
         * OnBoarding sends "Onboarding".
         */
        private String category;

        Category(String category) {
            this.category = category;
        }
    }

    public enum Action {
        BtnClick("BtnClick"),
        FnUsing("FnUsing")
        ;

        private String action;

        Action(String action) {
            this.action = action;
        }
    }

    /**
     * Each constant maps to the string sent as the hit's label; for example, NoteUploadFinish
     * sends "Member_Upload". Changing a string changes what is reported for that constant.
     */
    public enum Label {
        DrawerKdanCloudClick("NonMember_SignUp"),
        DrawerUpgradeClick("Member_C365_Upgrade"),

        FacebookSignUpCompleted("NonMember_SignUp_Facebook"),
        FacebookSignInSuccess("Member_SignIn_Facebook"),

        KdanNewMemberSignUpCompleted("NonMember_SignUp_Email"),
        KdanMemberSignInSuccess("Member_SignIn_Email"),

        AccountInfoCloudSpaceClick("Member_Cloud_GetKdanCloud"),
        CloudSpaceMonthSubscribeClick("Member_Cloud_SubscribeMonth"),
        CloudSpaceYearSubscribeClick("Member_Cloud_SubscribeYear"),

        AccountInfoCreative365Click("Member_C365_GetC365"),
        Creative365MonthSubscribeClick("Member_C365_SubscribeMonth"),
        Creative365QuarterSubscribeClick("Member_C365_SubscribeQuarter"),
        Creative365YearSubscribeClick("Member_C365_SubscribeYear"),

        NoteUploadFinish("Member_Upload"),
        NoteDownloadFinish("Member_Download"),
        NoteGenerateShareLinkFinish("Member_ShareLink"),

        WelcomeCardWhatsNewClick("WelcomeCard"),
        CreativeStorePromptCardViewMoreClick("StoreCard"),
        PdfPromptCardTryNowClick("PDFCard"),
        AdPromptCardTryNowClick("ADCard"),
        AccountInfoCardViewDetailClick("MemberCenter"),

        OnBoardPage1JoinNowClick("JoinNow_P1"),
        OnBoardPage2GetStartClick("JoinNow_P2"),
        OnBoardPage3GetStartClick("JoinNow_P3"),
        OnBoardFreeTrailMonthClick("JoinNow_P4_FreeTrialMonth"),
        OnBoardFreeTrailQuarterClick("JoinNow_P4_FreeTrialQuarter"),
        OnBoardFreeTrailYearClick("JoinNow_P4_FreeTrialYear"),

        LocalProjectCreateNoteClick("AddNotes"),

        MoreNoteDialogConfirmClick("AddNotes_YesMore"),
        MoreNoteDialogCancelClick("AddNotes_NoThanks"),

        RateUsWriteReviewClick("WriteReview"),
        RateUSSubmitIssueClick("SubmitIssue"),
        RateUSCancelClick("Cancel")
        ;

        private String label;

        Label(String label) {
            this.label = label;
        }
    }

    /**
     * The context is only stored here and is used later when getTracker first creates the tracker.
     */
    public GATracker(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on this instance, so concurrent first calls see the null check one at a time
     * and create only one Tracker.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
        }
        return mTracker;
    }

    public void sendEventToGA(Category category, Action action, Label label) {
        // Passing null means the hit is sent without a value.
        sendEventToGA(category, action, label,null);
    }

    public void sendEventToGA(Category category, Action action, Label label, Long value) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category.category)
                .setAction(action.action)
                .setLabel(label.label);
        // A null value skips setValue, so the event has no numeric value; any non-null Long,
        // including 0, is sent.
        if (value != null ) builder.setValue(value);
        // Going through getTracker creates the tracker on the first event if it does not exist
        // yet.
        getTracker().send(builder.build());
    }
}
