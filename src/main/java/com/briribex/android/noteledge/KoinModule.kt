/*
 * Builds the app's Koin dependency graph as one module that maps each service, presenter and view
 * model type to a construction function. Nearly every binding hands the resolving Scope and the
 * call-site ParametersHolder straight to a matching Definition function, so how each object is
 * built and what it pulls in is decided there, not here. Types declared with single are built once
 * per Koin application on first request and then shared, while factory types are rebuilt on every
 * request. Nothing runs until the module is loaded into a started Koin application, and a get for
 * a type not declared here fails when it is resolved.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.advertisement.AdManagerHolder
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.analytics.FlurryLogger
import com.briribex.android.noteledge.analytics.GATracker
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfManager
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfPreviewViewModel
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfProgressViewModel
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfViewModel
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.model.CloudNoteCenter
import com.briribex.android.noteledge.model.DataChecker
import com.briribex.android.noteledge.model.IabUtils
import com.briribex.android.noteledge.model.ImportNLHelper
import com.briribex.android.noteledge.model.KMNoteStore
import com.briribex.android.noteledge.model.NoteCoverStore
import com.briribex.android.noteledge.model.RemoteRepository
import com.briribex.android.noteledge.model.ZendeskHelper
import com.briribex.android.noteledge.screen.cloud.cloudIntro.CloudIntroFragmentViewModel
import com.briribex.android.noteledge.screen.cloud.cloudproject.CloudProjectFragmentViewModel
import com.briribex.android.noteledge.screen.cloud.cloudproject.cloudprojecteditmenu.CloudProjectEditMenuViewModel
import com.briribex.android.noteledge.screen.editpanel.presenter.EditorPresenter
import com.briribex.android.noteledge.screen.filemanager.presenter.CoverChangePresenter
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGalleryPresenter
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGridPresenter
import com.briribex.android.noteledge.screen.home.Home2ViewModel
import com.briribex.android.noteledge.screen.home.backtoschool.BackToSchoolViewModel
import com.briribex.android.noteledge.screen.kdancloud.accountinfo.AccountInfoViewModel
import com.briribex.android.noteledge.screen.kdancloud.cloudInrto.CloudIntroViewModel
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeViewModel
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudIntroPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudProjectPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.EmailVerifyPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.SetNickPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.SpaceSubscribePresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignInPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignUpPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountBindPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountInfoPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.Creative365SubscribePresenter
import com.briribex.cloud.model.AccountInfoSharePreHandler
import com.briribex.cloud.model.NetworkRequestHelper
import com.briribex.android.noteledge.screen.loading.LoadingViewModel
import com.briribex.android.noteledge.screen.loading.MigrateManager
import com.briribex.android.noteledge.screen.onboard.OnBoardViewModel
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardFreeTrialPresenter
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardPresenter
import com.briribex.android.noteledge.screen.rewardedad.RewardedAdViewModel
import com.briribex.android.noteledge.screen.stickerstore.presenter.StickerInfoPresenter
import com.briribex.android.noteledge.screen.uncategorized.presenter.HomePresenter
import com.briribex.android.noteledge.screen.uncategorized.presenter.LoadingPresenter
import com.briribex.android.noteledge.screen.uncategorized.presenter.MainPresenter
import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter
import com.briribex.android.noteledge.screen.uncategorized.presenter.SettingPresenter
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder
import com.briribex.cloud.retrofit.member.oauth.MemberCenterServiceOauth
import com.briribex.cloud.retrofit.member.v4.MemberCenterServiceV4
import org.koin.dsl.module

/**
 * m is the only member, so whatever starts Koin must pass KoinModule.m to load this graph.
 */
object KoinModule {
    /**
     * The module block only records definitions; no lambda below runs until a get or inject asks
     * for its type. Declaration order does not decide build order, because a definition that needs
     * another type resolves it at that moment through the Scope it is given.
     */
    val m = module {
        // Other
        single<MyBillingRepository> { MyBillingRepositoryDefinition(this, it) }
        // A single is built by the first get, and every later get returns that same object.
        // Parameters passed with a later request are not used; for example, two calls to
        // get<SharePreferenceHandler>() yield one instance.
        single<SharePreferenceHandler> { SharePreferenceHandlerDefinition(this, it) }
        single<PlayStoreInfoSharePrefHandler> { PlayStoreInfoSharePrefHandlerDefinition(this, it) }
        // The stores and cloud helpers are singles, so any in-memory state they keep is shared by
        // every presenter and view model below that resolves them.
        single<KMNoteStore> { KMNoteStoreDefinition(this, it) }
        single<ExportPdfManager> { ExportPdfManagerDefinition(this, it) }
        single<CloudNoteCenter> { CloudNoteCenterDefinition(this, it) }
        single<NoteCoverStore> { NoteCoverStoreDefinition(this, it) }
        single<DataChecker> { DataCheckerDefinition(this, it) }
        single<ImportNLHelper> { ImportNLHelperDefinition(this, it) }
        single<ZendeskHelper> { ZendeskHelperDefinition(this, it) }
        single<GATracker> { GATrackerDefinition(this, it) }
        // MyAppModel is also a single, so every consumer sees the one instance built on its first
        // request.
        single<MyAppModel> { MyAppModelDefinition(this, it) }
        single<AdManagerHolder> { AdManagerHolderDefinition(this, it) }

        // The network service holders are singles as well, so the app reaches each remote service
        // through one object for the life of the Koin application.
        single<DataCenterV3Holder> { DataCenterV3HolderDefinition(this, it) }

        single<MemberCenterServiceV4> { MemberCenterServiceV4Definition(this, it) }
        single<MemberCenterServiceOauth> { MemberCenterServiceOauthDefinition(this, it) }

        // The loggers are singles, so each logging backend is set up at most once per Koin
        // application, on its first request.
        single<FirebaseLogger> { FirebaseLoggerDefinition(this, it) }
        // The other version's account and subscription screens: in-app billing and Flurry events
        single<IabUtils> { IabUtilsDefinition(this, it) }
        single<FlurryLogger> { FlurryLoggerDefinition(this, it) }
        // and their old request engine and account store (also the old home's account updates)
        single<NetworkRequestHelper> { NetworkRequestHelperDefinition(this, it) }
        // These two singles are resolved only when some definition or screen asks for them.
        // Keeping them declared costs nothing until then.
        single<AccountInfoSharePreHandler> { AccountInfoSharePreHandlerDefinition(this, it) }

        // remote repository
        factory<RemoteRepository> {
            // Unlike the other bindings, this one calls a function value with only the Scope, so
            // any parametersOf given to get<RemoteRepository>() is dropped. Because it is a
            // factory, each request still produces a new repository.
            remoteRepositoryDefinition.invoke(this)
        }

        // Each request builds a fresh MigrateManager, so two resolutions give two separate
        // objects.
        factory<MigrateManager> { MigrateManagerDefinition(this, it) }

        // Presenters
        factory<EditorPresenter> { EditorPresenterDefinition(this, it) }

        // Each export-PDF view model is a factory, so the progress, settings and preview screens
        // never receive the same instance through Koin. Export state they share would have to live
        // in a dependency such as the ExportPdfManager single.
        factory<ExportPdfProgressViewModel> { ExportPdfProgressViewModelDefinition(this, it) }
        factory<ExportPdfViewModel> { ExportPdfViewModelDefinition(this, it) }
        factory<ExportPdfPreviewViewModel> { ExportPdfPreviewViewModelDefinition(this, it) }

        // Presenters are factories, so every get<MainPresenter>(parametersOf(...)) runs its
        // definition again with the new parameters. This lets different arguments be supplied for
        // each screen instance.
        factory<MainPresenter> { MainPresenterDefinition(this, it) }
        factory<LoadingPresenter> { LoadingPresenterDefinition(this, it) }
        // the other version's home and onboarding (HomeFragment, OnBoardActivity)
        factory<HomePresenter> { HomePresenterDefinition(this, it) }
        // The onboarding presenters follow the same rule: a new object is built with the
        // parameters of each request.
        factory<OnBoardPresenter> { OnBoardPresenterDefinition(this, it) }
        factory<OnBoardFreeTrialPresenter> { OnBoardFreeTrialPresenterDefinition(this, it) }
        factory<LocalProjectGalleryPresenter> { LocalProjectGalleryPresenterDefinition(this, it) }
        factory<SecondVerificationServicePresenter> { SecondVerificationServicePresenterDefinition(this, it) }
        factory<EmailVerifyPresenter> { EmailVerifyPresenterDefinition(this, it) }
        factory<SetNickPresenter> { SetNickPresenterDefinition(this, it) }
        factory<CoverChangePresenter> { CoverChangePresenterDefinition(this, it) }
        factory<LocalProjectGridPresenter> { LocalProjectGridPresenterDefinition(this, it) }
        factory<StickerInfoPresenter> { StickerInfoPresenterDefinition(this, it) }
        factory<SettingPresenter> { SettingPresenterDefinition(this, it) }
        // The cloud account presenters are factories too. Whatever state they share has to come
        // through singles they resolve, such as the member-center services.
        factory<SpaceSubscribePresenter> { SpaceSubscribePresenterDefinition(this, it) }
        factory<CloudIntroPresenter> { CloudIntroPresenterDefinition(this, it) }
        factory<CloudProjectPresenter> { CloudProjectPresenterDefinition(this, it) }
        factory<SignInPresenter> { SignInPresenterDefinition(this, it) }
        factory<SignUpPresenter> { SignUpPresenterDefinition(this, it) }
        factory<AccountBindPresenter> { AccountBindPresenterDefinition(this, it) }
        factory<Creative365SubscribePresenter> { Creative365SubscribePresenterDefinition(this, it) }
        factory<AccountInfoPresenter> { AccountInfoPresenterDefinition(this, it) }

        // Viewmodels
        factory<CloudIntroViewModel> { CloudIntroViewModelDefinition(this, it) }
        // View models are declared as plain factories, not Koin viewModel definitions. Koin
        // therefore returns a new object on every resolution, and keeping one for a screen's
        // lifetime is left to the caller.
        factory<RewardedAdViewModel> { RewardedAdViewModelDefinition(this, it) }
        factory<Home2ViewModel> { Home2ViewModelDefinition(this, it) }
        factory<Creative365SubscribeViewModel> { Creative365SubscribeViewModelDefinition(this, it) }

        // The cloud fragment view models get a new instance per resolution, so two fragments
        // resolving the same type do not share it.
        factory<CloudIntroFragmentViewModel> { CloudIntroFragmentViewModelDefinition(this, it) }
        factory<CloudProjectFragmentViewModel> { CloudProjectFragmentViewModelDefinition(this, it) }

        // The edit-menu view model is likewise built anew for each request.
        factory<CloudProjectEditMenuViewModel> { CloudProjectEditMenuViewModelDefinition(this, it) }

        factory<OnBoardViewModel> { OnBoardViewModelDefinition(this, it) }
        factory<AccountInfoViewModel> { AccountInfoViewModelDefinition(this, it) }

        // LoadingViewModel is a factory, so each request builds a new instance. It is separate
        // from the MigrateManager factory, which is also rebuilt per request.
        factory<LoadingViewModel> { LoadingViewModelDefinition(this, it) }

        // This is the last binding. A new type must be declared somewhere in this block before any
        // get for it can succeed, whichever section it is placed in.
        factory<BackToSchoolViewModel> { BackToSchoolViewModelDefinition(this, it) }
    }
}
