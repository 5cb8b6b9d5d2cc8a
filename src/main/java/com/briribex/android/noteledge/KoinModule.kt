package com.briribex.android.noteledge

import com.briribex.android.noteledge.advertisement.AdManagerHolder
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.analytics.GATracker
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfManager
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfPreviewViewModel
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfProgressViewModel
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfViewModel
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.model.CloudNoteCenter
import com.briribex.android.noteledge.model.DataChecker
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
import com.briribex.android.noteledge.screen.kdancloud.presenter.EmailVerifyPresenter
import com.briribex.android.noteledge.screen.kdancloud.presenter.SetNickPresenter
import com.briribex.android.noteledge.screen.loading.LoadingViewModel
import com.briribex.android.noteledge.screen.loading.MigrateManager
import com.briribex.android.noteledge.screen.onboard.OnBoardViewModel
import com.briribex.android.noteledge.screen.rewardedad.RewardedAdViewModel
import com.briribex.android.noteledge.screen.stickerstore.presenter.StickerInfoPresenter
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

object KoinModule {
    /**
     * Koin builds this module once, when the object is first accessed. Declaration order below
     * doesn't set creation order, because each definition runs only when its type is first
     * resolved.
     */
    val m = module {
        // Other
        single<MyBillingRepository> { myBillingRepositoryDefinition() }
        // The explicit type argument is the lookup key. Callers must ask for exactly this type to
        // get this binding.
        single<SharePreferenceHandler> { sharePreferenceHandlerDefinition() }
        single<PlayStoreInfoSharePrefHandler> { playStoreInfoSharePrefHandlerDefinition() }
        single<KMNoteStore> { kMNoteStoreDefinition() }
        single<ExportPdfManager> { exportPdfManagerDefinition() }
        single<CloudNoteCenter> { cloudNoteCenterDefinition() }
        single<NoteCoverStore> { noteCoverStoreDefinition() }
        single<DataChecker> { dataCheckerDefinition() }
        single<ImportNLHelper> { importNLHelperDefinition() }
        single<ZendeskHelper> { zendeskHelperDefinition() }
        single<GATracker> { gATrackerDefinition() }
        single<MyAppModel> { myAppModelDefinition() }
        single<AdManagerHolder> { adManagerHolderDefinition() }

        // Each type is bound only once in this module. A second binding for the same type would
        // clash with or override this one, depending on the Koin settings.
        single<DataCenterV3Holder> { dataCenterV3HolderDefinition() }

        single<MemberCenterServiceV4> { memberCenterServiceV4Definition() }
        single<MemberCenterServiceOauth> { memberCenterServiceOauthDefinition() }

        single<FirebaseLogger> { firebaseLoggerDefinition() }

        // remote repository
        factory<RemoteRepository> {
            // Unlike the other entries, this definition is a stored function value. It is invoked
            // with the current Koin scope as its receiver.
            remoteRepositoryDefinition.invoke(this)
        }

        factory<MigrateManager> { migrateManagerDefinition() }

        // Presenters
        factory<EditorPresenter> { editorPresenterDefinition() }

        factory<ExportPdfProgressViewModel> { exportPdfProgressViewModelDefinition() }
        factory<ExportPdfViewModel> { exportPdfViewModelDefinition() }
        factory<ExportPdfPreviewViewModel> { exportPdfPreviewViewModelDefinition() }

        factory<MainPresenter> { mainPresenterDefinition() }
        factory<LoadingPresenter> { loadingPresenterDefinition() }
        factory<LocalProjectGalleryPresenter> { localProjectGalleryPresenterDefinition() }
        factory<SecondVerificationServicePresenter> { secondVerificationServicePresenterDefinition() }
        factory<EmailVerifyPresenter> { emailVerifyPresenterDefinition() }
        factory<SetNickPresenter> { setNickPresenterDefinition() }
        factory<CoverChangePresenter> { coverChangePresenterDefinition() }
        factory<LocalProjectGridPresenter> { localProjectGridPresenterDefinition() }
        factory<StickerInfoPresenter> { stickerInfoPresenterDefinition() }
        factory<SettingPresenter> { settingPresenterDefinition() }

        // Viewmodels
        factory<CloudIntroViewModel> { cloudIntroViewModelDefinition() }
        factory<RewardedAdViewModel> { rewardedAdViewModelDefinition() }
        factory<Home2ViewModel> { home2ViewModelDefinition() }
        factory<Creative365SubscribeViewModel> { creative365SubscribeViewModelDefinition() }

        factory<CloudIntroFragmentViewModel> { cloudIntroFragmentViewModelDefinition() }
        factory<CloudProjectFragmentViewModel> { cloudProjectFragmentViewModelDefinition() }

        factory<CloudProjectEditMenuViewModel> { cloudProjectEditMenuViewModelDefinition() }

        factory<OnBoardViewModel> { onBoardViewModelDefinition() }
        factory<AccountInfoViewModel> { accountInfoViewModelDefinition() }

        factory<LoadingViewModel> { loadingViewModelDefinition() }

        factory<BackToSchoolViewModel> { backToSchoolViewModelDefinition() }
    }
}
