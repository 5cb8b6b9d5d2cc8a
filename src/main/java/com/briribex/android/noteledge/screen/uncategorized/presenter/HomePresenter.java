/*
 * Drives the home screen's card list and its button actions. attach stores the view, builds the
 * cards and subscribes to account and Google inventory updates through the app model. dispatch
 * drops the view and card list and removes those subscriptions. Account updates rebuild the whole
 * card list, while inventory updates only remove the creative store promotion once a subscription
 * is seen. Click handlers log analytics events through the app model and then ask the view to open
 * a page.
 */
package com.briribex.android.noteledge.screen.uncategorized.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.HomeContract;
import com.briribex.android.noteledge.model.RemoteRepository;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;
import com.briribex.cloud.model.AccountInfoSharePreHandler;
import com.briribex.kdan_others_library_for_android.card.AccountInfoCard;
import com.briribex.kdan_others_library_for_android.card.ValvirioCreativeStorePromoteCard;
import com.briribex.kdan_others_library_for_android.model.CreativeStoreRemoteData;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends ViewModel implements HomeContract.Presenter,
        AccountInfoSharePreHandler.AccountInfoUpdateListener, PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener{

    private HomeContract.HomeView homeView;
    private MyAppModel appModel;
    private RemoteRepository remoteRepository;
    /**
     * Holds the card names that the view's setup methods return, in display order; setupCards
     * fills it and onGoogleInventoryUpdate may shrink it.
     */
    private List<String> cards = new ArrayList<>();


    public HomePresenter(MyAppModel appModel, RemoteRepository remoteRepository) {
        this.appModel = appModel;
        this.remoteRepository = remoteRepository;
    }

    @Override
    public void attach(BaseComponent view) {
        // Only a HomeContract.HomeView is stored, so any other view type leaves homeView null, and
        // later account updates then skip all view work.
        if (view instanceof HomeContract.HomeView) {
            homeView = (HomeContract.HomeView) view;
            homeView.setupToolbar();
            // Called here directly so the card list is built at once rather than waiting for the
            // first account change.
            onAccountInfoUpdate();
        }

        // Registration happens whatever the view type; dispatch performs the matching
        // unregistration.
        appModel.registerAccountInfoUpdateObserve(this);
        appModel.registerGoogleInventoryUpdateObserve(this);
        // The first callback does nothing; the second hands the fetched inventory to the app
        // model, which is what can later reach onGoogleInventoryUpdate through the observer
        // registered above.
        appModel.getIabUtils().queryUpdateInventory((result, inv) -> {
        }, info -> appModel.setGoogleInventory(info));
    }

    @Override
    public void dispatch() {
        homeView = null;
        cards.clear();
        // The list is nulled after clearing, so this presenter is not meant to build or edit cards
        // again after dispatch.
        cards = null;
        appModel.unregisterAccountInfoUpdateObserve(this);
        appModel.unregisterGoogleInventoryUpdateObserve(this);
    }

    @Override
    public void openOnBoardPage() {
        appModel.logEvent(FlurryLogger.Event.WelcomeCardWhatsNewClickEvent);
        appModel.sendEventToGA(GATracker.Category.Home,
                GATracker.Action.BtnClick,
                GATracker.Label.WelcomeCardWhatsNewClick);
        homeView.showOnBoardPage();
    }

    @Override
    public void openSignInPage() {
        appModel.logEvent(FlurryLogger.Event.AccountInfoCardSignInClickEvent);
        homeView.openSignInPage();
    }

    @Override
    public void openRegisterPage() {
        appModel.logEvent(FlurryLogger.Event.AccountInfoCardRegisterClickEvent);
        homeView.openRegisterPage();
    }

    @Override
    public void openCreativeStorePage() {
        appModel.sendEventToGA(GATracker.Category.Home,
                GATracker.Action.BtnClick,
                GATracker.Label.CreativeStorePromptCardViewMoreClick);
        homeView.showCreativeStorePage();
    }

    @Override
    public void openAccountInfoPage() {
        appModel.sendEventToGA(GATracker.Category.Home,
                GATracker.Action.BtnClick,
                GATracker.Label.AccountInfoCardViewDetailClick);
        homeView.showAccountInfoPage();
    }

    @Override
    public void upgradeAccount() {
        appModel.logEvent(FlurryLogger.Event.AccountInfoCardUpgradeClickEvent);
        homeView.openC365SubscribePage();
    }

    @Override
    public void tryNowPdf() {
        // Analytics are logged only on the Play Store path; when the Google API is unavailable the
        // browser page opens with no event sent.
        if (isGoogleApiAvailable()) {
            appModel.sendEventToGA(GATracker.Category.Home,
                    GATracker.Action.BtnClick,
                    GATracker.Label.PdfPromptCardTryNowClick);
            appModel.logEvent(FlurryLogger.Event.PdfPromptCardTryNowClickEvent);
            homeView.openPlayStorePdfPage();
        } else {
            homeView.openBrowserPdfPage();
        }
    }

    @Override
    public void tryNowAd() {
        if (isGoogleApiAvailable()) {
            appModel.sendEventToGA(GATracker.Category.Home,
                    GATracker.Action.BtnClick,
                    GATracker.Label.AdPromptCardTryNowClick);
            appModel.logEvent(FlurryLogger.Event.AdPromptCardTryNowClickEvent);
            homeView.openPlayStoreAdPage();
        } else {
            homeView.openBrowserAdPage();
        }
    }

    @Override
    public void onAccountInfoUpdate() {
        AccountInfoCard.Data accountInfoCardCache = new AccountInfoCard.Data();
        // The user counts as logged in whenever the stored access token is anything other than an
        // empty string.
        accountInfoCardCache.isLoggedIn = !appModel.getAccessToken().equals("");
        accountInfoCardCache.email = appModel.getEmail();
        accountInfoCardCache.usedStorage = appModel.getUsedStorage();
        accountInfoCardCache.fullStorage = appModel.getFullStorage();
        accountInfoCardCache.isSubscribedCreative365 = isCreative365Subscribe();

        // The card data is always built, but the card list is rebuilt and the view updated only
        // while a view is attached.
        if (homeView != null) {
            setupCards();
            homeView.updateAccountInfoCard(accountInfoCardCache);
        }
    }

    @Override
    public void onGoogleInventoryUpdate() {
        // The entry is removed only when it matches the simple class name of
        // ValvirioCreativeStorePromoteCard, so a remote store card added by setupCards stays in
        // the list.
        if (isCreative365Subscribe() &&
                cards.contains(ValvirioCreativeStorePromoteCard.class.getSimpleName())) {
            cards.remove(ValvirioCreativeStorePromoteCard.class.getSimpleName());
            homeView.setupRecyclerView(cards);
        }
    }

    private boolean isGoogleApiAvailable() {
        // Passes null as the argument to the availability check.
        return appModel.getIabUtils().isGoogleApiAvailable(null);
    }

    private boolean isCreative365Subscribe() {
        // A subscription from either source counts, so either flag alone is enough to hide the
        // store promotion.
        return appModel.getPlayCreative365Subscribe() ||
                appModel.getKdanServerCreative365Subscribe();
    }

    /**
     * Rebuilds the list from scratch in a fixed order: welcome, account info, an optional store
     * card, PDF reader, ad. A subscriber therefore gets 4 entries and a non-subscriber 5.
     */
    private void setupCards() {
        CreativeStoreRemoteData remoteData = remoteRepository.fetchCreativeStoreRemoteData();

        cards.clear();
        cards.add(homeView.setupWelcomeCard());
        cards.add(homeView.setupAccountInfoCard());

        if (!isCreative365Subscribe()) {
            // The remote store card is used only when the fetched data exists, lies in its
            // activity period and is valid; in every other case the built-in promotion card is
            // added.
            if (remoteData != null && remoteData.isActivityPeriod() && remoteData.isDataValid()) {
                cards.add(homeView.setupCreativeStoreRemoteCard(remoteData));
            } else {
                cards.add(homeView.setupCreateStorePromoteCard());
            }
        }
        cards.add(homeView.setupPdfReaderPromoteCard());
        cards.add(homeView.setupAdPromoteCard());

        homeView.setupRecyclerView(cards);
    }
}
