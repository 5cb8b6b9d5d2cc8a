/*
 * Splits the home screen between a view that builds cards, opens pages and shows account state,
 * and a presenter that receives the user's choices: onboarding, sign-in, registration, the
 * creative store and account pages, upgrading and the two try-now promotions.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.kdan_others_library_for_android.card.AccountInfoCard;
import com.briribex.kdan_others_library_for_android.model.CreativeStoreRemoteData;

import java.util.List;

/**
 * The other version's home screen of cards. Each setup method builds one card and returns its key
 * (the card's simple class name) for the list that setupRecyclerView shows.
 */
public interface HomeContract {
    interface HomeView extends BaseView<Presenter> {
        void setupToolbar();

        String setupWelcomeCard();

        String setupAccountInfoCard();

        /**
         * Unlike the other card setups, this one needs the remote data its card displays.
         */
        String setupCreativeStoreRemoteCard(CreativeStoreRemoteData remoteData);

        String setupCreateStorePromoteCard();

        String setupPdfReaderPromoteCard();

        String setupAdPromoteCard();

        void setupRecyclerView(List<String> cards);

        void updateAccountInfoCard(AccountInfoCard.Data data);

        void showOnBoardPage();

        void openSignInPage();

        void openRegisterPage();

        void openC365SubscribePage();

        void openPlayStorePdfPage();

        void openPlayStoreAdPage();

        void openBrowserPdfPage();

        void openBrowserAdPage();

        void showCreativeStorePage();

        void showAccountInfoPage();
    }

    interface Presenter extends BasePresenter {
        void openOnBoardPage();

        void openSignInPage();

        void openRegisterPage();

        void openCreativeStorePage();

        void openAccountInfoPage();

        void upgradeAccount();

        void tryNowPdf();

        void tryNowAd();
    }
}
