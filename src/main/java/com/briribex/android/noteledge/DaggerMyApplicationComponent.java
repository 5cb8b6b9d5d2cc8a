/*
 * Builds and holds the application's object graph with Dagger. A Builder takes the one
 * MyApplicationModule, and the constructor then wires sixteen application-wide providers, each
 * wrapped so that its value is made at most once per component. Fifteen of those providers feed
 * the provider of MyAppModel, and that is the only root provider the rest of this class reads.
 * Each screen or service asks the root for its own inner component by passing a screen module.
 * That inner component combines the module with the shared MyAppModel provider to make a presenter
 * provider, then injects the presenter into the activity, fragment or service. A root component
 * must exist before any inner one, because every inner class is non-static and reads the root's
 * fields.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.model.CloudNoteCenter;
import com.briribex.android.noteledge.model.DataChecker;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.android.noteledge.model.ImportNLHelper;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.MozbiiManager;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.model.ZendeskHelper;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity_MembersInjector;
import com.briribex.android.noteledge.screen.editpanel.component.EditorActivityComponent;
import com.briribex.android.noteledge.screen.editpanel.module.EditorActivityModule;
import com.briribex.android.noteledge.screen.editpanel.module.EditorActivityModule_ProvideEditorPresenterFactory;
import com.briribex.android.noteledge.screen.editpanel.presenter.EditorPresenter;
import com.briribex.android.noteledge.screen.filemanager.component.CoverChangeFragmentComponent;
import com.briribex.android.noteledge.screen.filemanager.component.LocalProjectGalleryFragmentComponent;
import com.briribex.android.noteledge.screen.filemanager.component.LocalProjectGridFragmentComponent;
import com.briribex.android.noteledge.screen.filemanager.fragment.CoverChangeFragment;
import com.briribex.android.noteledge.screen.filemanager.fragment.CoverChangeFragment_MembersInjector;
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGalleryFragment;
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGalleryFragment_MembersInjector;
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGridFragment;
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGridFragment_MembersInjector;
import com.briribex.android.noteledge.screen.filemanager.module.CoverChangeFragmentModule;
import com.briribex.android.noteledge.screen.filemanager.module.CoverChangeFragmentModule_ProvideCoverChangePresenterFactory;
import com.briribex.android.noteledge.screen.filemanager.module.LocalProjectGalleryFragmentModule;
import com.briribex.android.noteledge.screen.filemanager.module.LocalProjectGalleryFragmentModule_ProvideLocalProjectGalleryPresenterFactory;
import com.briribex.android.noteledge.screen.filemanager.module.LocalProjectGridFragmentModule;
import com.briribex.android.noteledge.screen.filemanager.module.LocalProjectGridFragmentModule_ProvideLocalLocalProjectGridPresenterFactory;
import com.briribex.android.noteledge.screen.filemanager.presenter.CoverChangePresenter;
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGalleryPresenter;
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGridPresenter;
import com.briribex.android.noteledge.screen.home.HomeFragment;
import com.briribex.android.noteledge.screen.home.HomeFragment_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.AccountBindActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.AccountBindActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.AccountInfoActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.AccountInfoActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.C365FreeTrialActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.C365FreeTrialActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.C365SubscribeActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.C365SubscribeActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.Creative365SubscribeActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.Creative365SubscribeActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.EmailVerifyActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.EmailVerifyActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.SetNickActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.SetNickActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.SignInActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.SignInActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.SignUpActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.SignUpActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.activity.SpaceSubscribeActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.SpaceSubscribeActivity_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.component.AccountBindActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.AccountInfoActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.C365FreeTrialActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.C365SubscribeActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.CloudIntroFragmentComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.CloudProjectFragmentComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.Creative365SubscribeActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.EmailVerifyActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.SetNickActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.SignInActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.SignUpActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.component.SpaceSubscribeActivityComponent;
import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudInrtoFragment;
import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudInrtoFragment_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudProjectFragment;
import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudProjectFragment_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.module.AccountBindActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.AccountBindActivityModule_ProvideAccountBindPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.AccountInfoActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.AccountInfoActivityModule_ProvideAccountInfoPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.C365FreeTrialActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.C365FreeTrialActivityModule_ProvideC365FreeTrailPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.C365SubscribeActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.C365SubscribeActivityModule_ProvideC365SubscribePresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.CloudIntroFragmentModule;
import com.briribex.android.noteledge.screen.kdancloud.module.CloudIntroFragmentModule_ProvideCloudIntroPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.CloudProjectFragmentModule;
import com.briribex.android.noteledge.screen.kdancloud.module.CloudProjectFragmentModule_ProvideCloudProjectPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.Creative365SubscribeActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.Creative365SubscribeActivityModule_ProvideCreative365SubscribePresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.EmailVerifyActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.EmailVerifyActivityModule_ProvideSignInPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.SetNickActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.SetNickActivityModule_ProvideSignInPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.SignInActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.SignInActivityModule_ProvideSignInPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.SignUpActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.SignUpActivityModule_ProvideSignUpPresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.module.SpaceSubscribeActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.SpaceSubscribeActivityModule_ProvideC365SubscribePresenterFactory;
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountBindPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountInfoPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.C365FreeTrailPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.C365SubscribePresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudIntroPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudProjectPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.Creative365SubscribePresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.EmailVerifyPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SetNickPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignInPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignUpPresenter;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SpaceSubscribePresenter;
import com.briribex.android.noteledge.screen.kdancloud.service.C365FreeTrialSecVerService;
import com.briribex.android.noteledge.screen.kdancloud.service.C365FreeTrialSecVerService_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.service.C365SubscribeSecVerService;
import com.briribex.android.noteledge.screen.kdancloud.service.C365SubscribeSecVerService_MembersInjector;
import com.briribex.android.noteledge.screen.kdancloud.service.SpaceSubscribeSecVerService;
import com.briribex.android.noteledge.screen.kdancloud.service.SpaceSubscribeSecVerService_MembersInjector;
import com.briribex.android.noteledge.screen.onboard.OnBoardActivity;
import com.briribex.android.noteledge.screen.onboard.OnBoardActivity_MembersInjector;
import com.briribex.android.noteledge.screen.onboard.component.OnBoardActivityComponent;
import com.briribex.android.noteledge.screen.onboard.component.OnBoardFreeTrailFragmentComponent;
import com.briribex.android.noteledge.screen.onboard.fragment.OnBoardFreeTrialFragment;
import com.briribex.android.noteledge.screen.onboard.fragment.OnBoardFreeTrialFragment_MembersInjector;
import com.briribex.android.noteledge.screen.onboard.module.OnBoardActivityModule;
import com.briribex.android.noteledge.screen.onboard.module.OnBoardActivityModule_ProvideOnBoardPresenterFactory;
import com.briribex.android.noteledge.screen.onboard.module.OnBoardFreeTrialFragmentModule;
import com.briribex.android.noteledge.screen.onboard.module.OnBoardFreeTrialFragmentModule_ProvideOnBoardFreeTrialPresenterFactory;
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardFreeTrialPresenter;
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardPresenter;
import com.briribex.android.noteledge.screen.stickerstore.activity.StickerInfoActivity;
import com.briribex.android.noteledge.screen.stickerstore.activity.StickerInfoActivity_MembersInjector;
import com.briribex.android.noteledge.screen.stickerstore.component.StickerInfoActivityComponent;
import com.briribex.android.noteledge.screen.stickerstore.module.StickerInfoActivityModule;
import com.briribex.android.noteledge.screen.stickerstore.module.StickerInfoActivityModule_ProvideStickerInfoPresenterFactory;
import com.briribex.android.noteledge.screen.stickerstore.presenter.StickerInfoPresenter;
import com.briribex.android.noteledge.screen.uncategorized.LoadingActivity;
import com.briribex.android.noteledge.screen.uncategorized.LoadingActivity_MembersInjector;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity_MembersInjector;
import com.briribex.android.noteledge.screen.uncategorized.SettingActivity;
import com.briribex.android.noteledge.screen.uncategorized.SettingActivity_MembersInjector;
import com.briribex.android.noteledge.screen.uncategorized.component.HomeFragmentComponent;
import com.briribex.android.noteledge.screen.uncategorized.component.LoadingActivityComponent;
import com.briribex.android.noteledge.screen.uncategorized.component.MainActivityComponent;
import com.briribex.android.noteledge.screen.uncategorized.component.SecondVerificationServiceComponent;
import com.briribex.android.noteledge.screen.uncategorized.component.SettingActivityComponent;
import com.briribex.android.noteledge.screen.uncategorized.module.HomeFragmentModule;
import com.briribex.android.noteledge.screen.uncategorized.module.HomeFragmentModule_ProvideHomePresenterFactory;
import com.briribex.android.noteledge.screen.uncategorized.module.LoadingActivityModule;
import com.briribex.android.noteledge.screen.uncategorized.module.LoadingActivityModule_ProvideLoadingPresenterFactory;
import com.briribex.android.noteledge.screen.uncategorized.module.MainActivityModule;
import com.briribex.android.noteledge.screen.uncategorized.module.MainActivityModule_ProvideMainPresenterFactory;
import com.briribex.android.noteledge.screen.uncategorized.module.SecondVerificationServiceModule;
import com.briribex.android.noteledge.screen.uncategorized.module.SecondVerificationServiceModule_ProvideSecondVerificationServicePresenterFactory;
import com.briribex.android.noteledge.screen.uncategorized.module.SettingActivityModule;
import com.briribex.android.noteledge.screen.uncategorized.module.SettingActivityModule_ProvideSettingPresenterFactory;
import com.briribex.android.noteledge.screen.uncategorized.presenter.HomePresenter;
import com.briribex.android.noteledge.screen.uncategorized.presenter.LoadingPresenter;
import com.briribex.android.noteledge.screen.uncategorized.presenter.MainPresenter;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SettingPresenter;
import com.briribex.android.noteledge.screen.uncategorized.service.SecondVerificationService;
import com.briribex.android.noteledge.screen.uncategorized.service.SecondVerificationService_MembersInjector;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;
import com.briribex.cloud.model.AccountInfoSharePreHandler;
import com.briribex.cloud.model.NetworkRequestHelper;
import com.briribex.kdan_others_library_for_android.model.CardOrderSharePreHandler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements MyApplicationComponent by keeping one DoubleCheck-wrapped provider per
 * application-wide binding and lending the MyAppModel provider to the inner component classes
 * below. Every field is assigned in initialize, which runs once from the constructor, and none is
 * reassigned afterwards.
 */
public final class DaggerMyApplicationComponent implements MyApplicationComponent {
  /**
   * The fifteen providers from here through mozbiiManagerProvider each wrap one
   * MyApplicationModule factory. Inside this class they are read only as arguments to the
   * MyAppModel factory, so no inner component receives them directly.
   */
  private Provider<SharePreferenceHandler> sharePreferenceHandlerProvider;

  private Provider<PlayStoreInfoSharePrefHandler>
      playStoreInfoSharePrefHandlerProvider;

  private Provider<AccountInfoSharePreHandler>
      accountInfoSharePreHandlerProvider;

  private Provider<CardOrderSharePreHandler> cardOrderSharePreHandlerProvider;

  /**
   * Each of these fields is a per-component singleton holder, not a value. The object inside is
   * made by the module only when get is first called on the wrapper.
   */
  private Provider<KMNoteStore> kMNoteStoreProvider;

  private Provider<CloudNoteCenter> cloudNoteCenterProvider;

  private Provider<NoteCoverStore> noteCoverStoreProvider;

  private Provider<DataChecker> dataCheckerProvider;

  private Provider<NetworkRequestHelper> networkRequestHelperProvider;

  private Provider<ImportNLHelper> importNLHelperProvider;

  private Provider<ZendeskHelper> zendeskHelperProvider;

  private Provider<IabUtils> iabUtilsProvider;

  private Provider<GATracker> gATrackerProvider;

  private Provider<FlurryLogger> flurryLoggerProvider;

  private Provider<MozbiiManager> mozbiiManagerProvider;

  /**
   * Shared by every inner component of this root. Each one passes this same provider to its
   * presenter factory, so any presenter that takes MyAppModel from it receives the one instance
   * held by this component.
   */
  private Provider<MyAppModel> provideAppModelProvider;

  /**
   * Fills MyApplication's injected members from provideAppModelProvider. It is built once in
   * initialize and reused by every call to inject(MyApplication).
   */
  private MembersInjector<MyApplication> myApplicationMembersInjector;

  /**
   * Private, so the only way to get an instance is Builder.build, which has already checked that
   * the module was set.
   */
  private DaggerMyApplicationComponent(Builder builder) {
    // This check runs only when the JVM has assertions enabled. On a normal run, a null builder
    // would instead fail with a NullPointerException in initialize at the first read of
    // builder.myApplicationModule.
    assert builder != null;
    // Everything is wired before the constructor returns, so an inner component created from this
    // instance always sees a non-null provideAppModelProvider.
    initialize(builder);
  }

  /**
   * Entry point for creating the component: call myApplicationModule on the returned Builder, then
   * build. Each Builder starts with no module set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the root fields in dependency order: the fifteen leaf providers first, then the
   * MyAppModel provider that takes them, then the MyApplication injector that takes that. The
   * factories receive the provider objects themselves rather than their values. If a leaf
   * assignment were moved below the MyAppModel step, that factory would be handed null for it.
   * DoubleCheck defers creation until get is first called, so building the component does not
   * build the objects.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck.provider memoizes. The first get runs the wrapped factory and stores the result,
    // and later calls return that same object. Its double-checked locking means two threads
    // calling get at once still end up with one instance.
    this.sharePreferenceHandlerProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideSharePrefHandlerFactory.create(builder.myApplicationModule));

    // Reads builder.myApplicationModule, which build has already checked is non-null. The root
    // component does not store the module itself, only the factories created from it.
    this.playStoreInfoSharePrefHandlerProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideServiceInfoSharePrefHandlerFactory.create(
                builder.myApplicationModule));

    // Same wrapping as above, so the account-info preference handler is created once per root
    // component however often it is requested.
    this.accountInfoSharePreHandlerProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideAccountInfoSharedPreHandlerFactory.create(
                builder.myApplicationModule));

    this.cardOrderSharePreHandlerProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideCardOrderSharePreHandlerFactory.create(
                builder.myApplicationModule));

    // Each root component gets its own wrapper. If two Builders each call build, for example in a
    // test, the two components hold two separate KMNoteStore instances even when both were given
    // the same module object.
    this.kMNoteStoreProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideKMNoteStoreFactory.create(builder.myApplicationModule));

    this.cloudNoteCenterProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideCloudNoteCenterFactory.create(builder.myApplicationModule));

    // As with the other leaf providers, nothing from NoteCoverStore is created until the
    // MyAppModel factory or another consumer calls get on this wrapper.
    this.noteCoverStoreProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideNoteCoverStoreFactory.create(builder.myApplicationModule));

    this.dataCheckerProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideDataCheckerFactory.create(builder.myApplicationModule));

    // Wrapped once like the rest. Because the wrapper caches its first result, a
    // NetworkRequestHelper built from the module's state at that moment is kept for the
    // component's lifetime.
    this.networkRequestHelperProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideNetworkRequestHelperCloudFactory.create(
                builder.myApplicationModule));

    this.importNLHelperProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProviderImportNLHelperFactory.create(builder.myApplicationModule));

    this.zendeskHelperProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideZendeskHelperFactory.create(builder.myApplicationModule));

    // The remaining leaf providers up to mozbiiManagerProvider follow the same pattern, with one
    // module factory each, and must all be assigned before the MyAppModel step below.
    this.iabUtilsProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProviderIabUtilsFactory.create(builder.myApplicationModule));

    this.gATrackerProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProviderGATrackerFactory.create(builder.myApplicationModule));

    this.flurryLoggerProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProviderFlurryLoggerFactory.create(builder.myApplicationModule));

    this.mozbiiManagerProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProviderMozbiiManagerFactory.create(builder.myApplicationModule));

    // The MyAppModel factory takes the module and then the fifteen leaf providers in the order its
    // create method declares. Each argument has a distinct generic Provider type, so passing them
    // in the wrong order would not compile. The outer DoubleCheck means MyAppModel is built at
    // most once per root component, however many screens ask for it.
    this.provideAppModelProvider =
        DoubleCheck.provider(
            MyApplicationModule_ProvideAppModelFactory.create(
                builder.myApplicationModule,
                sharePreferenceHandlerProvider,
                playStoreInfoSharePrefHandlerProvider,
                accountInfoSharePreHandlerProvider,
                cardOrderSharePreHandlerProvider,
                kMNoteStoreProvider,
                cloudNoteCenterProvider,
                noteCoverStoreProvider,
                dataCheckerProvider,
                networkRequestHelperProvider,
                importNLHelperProvider,
                zendeskHelperProvider,
                iabUtilsProvider,
                gATrackerProvider,
                flurryLoggerProvider,
                mozbiiManagerProvider));

    // Receives the provider rather than a built MyAppModel. Creating the injector here does not by
    // itself force the app model into existence.
    this.myApplicationMembersInjector =
        MyApplication_MembersInjector.create(provideAppModelProvider);
  }

  @Override
  public void inject(MyApplication myApplication) {
    myApplicationMembersInjector.injectMembers(myApplication);
  }

  /**
   * Each call makes a new LoadingActivityComponentImpl with its own presenter provider, and
   * nothing is cached here. Two calls therefore give two independent inner components that still
   * share this root's MyAppModel provider. A null module throws NullPointerException in the inner
   * constructor.
   */
  @Override
  public LoadingActivityComponent loadingActivityComponent(
      LoadingActivityModule loadingActivityModule) {
    return new LoadingActivityComponentImpl(loadingActivityModule);
  }

  /**
   * Returns one inner component that serves four service classes: SecondVerificationService and
   * the C365 free trial, C365 subscribe and space subscribe verification services.
   */
  @Override
  public SecondVerificationServiceComponent secondVerificationServiceComponent(
      SecondVerificationServiceModule secondVerificationServiceModule) {
    return new SecondVerificationServiceComponentImpl(secondVerificationServiceModule);
  }

  /**
   * Like the other factory methods here, it is non-caching. Each onboarding screen that calls it
   * gets a fresh inner component bound to the module it passes in.
   */
  @Override
  public OnBoardActivityComponent onBoardActivityComponent(
      OnBoardActivityModule onBoardActivityModule) {
    return new OnBoardActivityComponentImpl(onBoardActivityModule);
  }

  @Override
  public OnBoardFreeTrailFragmentComponent onBoardFreeTrailFragmentComponent(
      OnBoardFreeTrialFragmentModule onBoardFreeTrialFragmentModule) {
    return new OnBoardFreeTrailFragmentComponentImpl(onBoardFreeTrialFragmentModule);
  }

  /**
   * The module passed in is kept by the new inner component and handed to the MainPresenter
   * factory. Different modules can yield differently configured presenters over the same shared
   * MyAppModel.
   */
  @Override
  public MainActivityComponent mainActivityComponent(MainActivityModule mainActivityModule) {
    return new MainActivityComponentImpl(mainActivityModule);
  }

  /**
   * Gallery and grid views of local projects each have their own factory method and inner
   * component, so each gets its own presenter provider.
   */
  @Override
  public LocalProjectGalleryFragmentComponent localProjectGalleryFragmentComponent(
      LocalProjectGalleryFragmentModule localProjectGalleryFragmentModule) {
    return new LocalProjectGalleryFragmentComponentImpl(localProjectGalleryFragmentModule);
  }

  @Override
  public LocalProjectGridFragmentComponent localProjectGridFragmentComponent(
      LocalProjectGridFragmentModule localProjectGridFragmentModule) {
    return new LocalProjectGridFragmentComponentImpl(localProjectGridFragmentModule);
  }

  @Override
  public CoverChangeFragmentComponent coverChangeFragmentComponent(
      CoverChangeFragmentModule coverChangeFragmentModule) {
    return new CoverChangeFragmentComponentImpl(coverChangeFragmentModule);
  }

  /**
   * CloudProjectFragment's component is created per call. The cloud objects it reaches through
   * MyAppModel are still the root's single instances.
   */
  @Override
  public CloudProjectFragmentComponent cloudProjectFragmentComponent(
      CloudProjectFragmentModule cloudProjectFragmentModule) {
    return new CloudProjectFragmentComponentImpl(cloudProjectFragmentModule);
  }

  @Override
  public CloudIntroFragmentComponent cloudIntroFragmentComponent(
      CloudIntroFragmentModule cloudIntroFragmentModule) {
    return new CloudIntroFragmentComponentImpl(cloudIntroFragmentModule);
  }

  @Override
  public SettingActivityComponent settingActivityComponent(
      SettingActivityModule settingActivityModule) {
    return new SettingActivityComponentImpl(settingActivityModule);
  }

  /**
   * The editor screen follows the same pattern: module in, new inner component out, with only the
   * MyAppModel provider shared with other screens.
   */
  @Override
  public EditorActivityComponent editorActivityComponent(EditorActivityModule editorActivityModule) {
    return new EditorActivityComponentImpl(editorActivityModule);
  }

  @Override
  public StickerInfoActivityComponent stickerInfoActivityComponent(
      StickerInfoActivityModule stickerInfoActivityModule) {
    return new StickerInfoActivityComponentImpl(stickerInfoActivityModule);
  }

  @Override
  public HomeFragmentComponent homeFragmentComponent(HomeFragmentModule homeFragmentModule) {
    return new HomeFragmentComponentImpl(homeFragmentModule);
  }

  /**
   * Sign-in, sign-up, account binding, account info, nickname and email verification each have a
   * separate factory method below, and each returns its own inner component type.
   */
  @Override
  public SignInActivityComponent signInActivityComponent(SignInActivityModule signInActivityModule) {
    return new SignInActivityComponentImpl(signInActivityModule);
  }

  @Override
  public SignUpActivityComponent signUpActivityComponent(SignUpActivityModule signUpActivityModule) {
    return new SignUpActivityComponentImpl(signUpActivityModule);
  }

  @Override
  public AccountBindActivityComponent accountBindActivityComponent(
      AccountBindActivityModule accountBindActivityModule) {
    return new AccountBindActivityComponentImpl(accountBindActivityModule);
  }

  @Override
  public AccountInfoActivityComponent accountInfoActivityComponent(
      AccountInfoActivityModule accountInfoActivityModule) {
    return new AccountInfoActivityComponentImpl(accountInfoActivityModule);
  }

  /**
   * The subscription and free-trial screens below are likewise separate. Each inner component
   * builds its presenter from its own module plus the shared MyAppModel provider.
   */
  @Override
  public C365SubscribeActivityComponent c365SubscribeActivityComponent(
      C365SubscribeActivityModule c365SubscribeActivityModule) {
    return new C365SubscribeActivityComponentImpl(c365SubscribeActivityModule);
  }

  @Override
  public Creative365SubscribeActivityComponent creative365SubscribeActivityComponent(
      Creative365SubscribeActivityModule creative365SubscribeActivityModule) {
    return new Creative365SubscribeActivityComponentImpl(creative365SubscribeActivityModule);
  }

  @Override
  public C365FreeTrialActivityComponent c365FreeTrialActivityComponent(
      C365FreeTrialActivityModule c365FreeTrialActivityModule) {
    return new C365FreeTrialActivityComponentImpl(c365FreeTrialActivityModule);
  }

  @Override
  public SpaceSubscribeActivityComponent spaceSubscribeActivityComponent(
      SpaceSubscribeActivityModule spaceSubscribeActivityModule) {
    return new SpaceSubscribeActivityComponentImpl(spaceSubscribeActivityModule);
  }

  @Override
  public SetNickActivityComponent setNickActivityComponent(
      SetNickActivityModule setNickActivityModule) {
    return new SetNickActivityComponentImpl(setNickActivityModule);
  }

  @Override
  public EmailVerifyActivityComponent emailVerifyActivityComponent(
      EmailVerifyActivityModule emailVerifyActivityModule) {
    // The last factory method of the interface. Like every other one, it throws
    // NullPointerException from the inner constructor when given a null module.
    return new EmailVerifyActivityComponentImpl(emailVerifyActivityModule);
  }

  /**
   * Collects the single module the root needs. Its constructor is private, so instances come only
   * from builder().
   */
  public static final class Builder {
    private MyApplicationModule myApplicationModule;

    private Builder() {}

    /**
     * Validates before constructing, so the component constructor can assume a module is present.
     * build may be called more than once, and each call yields a separate component with its own
     * singletons built from the same module object.
     */
    public MyApplicationComponent build() {
      // A missing module is reported as an IllegalStateException whose message starts with the
      // module class's canonical name. This happens before any provider is created.
      if (myApplicationModule == null) {
        throw new IllegalStateException(
            MyApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyApplicationComponent(this);
    }

    /**
     * Returns this for chaining. Calling it again replaces the module set earlier.
     */
    public Builder myApplicationModule(MyApplicationModule myApplicationModule) {
      // A null argument throws NullPointerException right here. build's own null check therefore
      // only catches a Builder on which this setter was never called.
      this.myApplicationModule = Preconditions.checkNotNull(myApplicationModule);
      return this;
    }
  }

  /**
   * A non-static inner class, so it can read the root's provideAppModelProvider. It joins that
   * provider with its own LoadingActivityModule to make the presenter injected into
   * LoadingActivity.
   */
  private final class LoadingActivityComponentImpl implements LoadingActivityComponent {
    /**
     * Read only by the factory call in initialize.
     */
    private final LoadingActivityModule loadingActivityModule;

    /**
     * Not wrapped in DoubleCheck, so this component adds no caching of its own. Whether each get
     * yields a fresh LoadingPresenter depends on the module's provide method.
     */
    private Provider<LoadingPresenter> provideLoadingPresenterProvider;

    private MembersInjector<LoadingActivity> loadingActivityMembersInjector;

    /**
     * checkNotNull runs before initialize, so the presenter factory never receives a null module.
     */
    private LoadingActivityComponentImpl(LoadingActivityModule loadingActivityModule) {
      this.loadingActivityModule = Preconditions.checkNotNull(loadingActivityModule);
      initialize();
    }

    private void initialize() {

      // Passes the root's MyAppModel provider rather than a value, so the loading screen's
      // presenter shares the app model with every other screen of the same root component.
      this.provideLoadingPresenterProvider =
          LoadingActivityModule_ProvideLoadingPresenterFactory.create(
              loadingActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // The injector is built from the presenter provider assigned just above. Swapping these two
      // statements would give it null.
      this.loadingActivityMembersInjector =
          LoadingActivity_MembersInjector.create(provideLoadingPresenterProvider);
    }

    @Override
    public void inject(LoadingActivity loadingActivity) {
      // Injection writes only to the instance passed in, so every new LoadingActivity object needs
      // its own call.
      loadingActivityMembersInjector.injectMembers(loadingActivity);
    }
  }

  /**
   * One presenter provider feeds four injectors. Every service class injected through this
   * component draws a SecondVerificationServicePresenter from the same provider, built on the same
   * module.
   */
  private final class SecondVerificationServiceComponentImpl
      implements SecondVerificationServiceComponent {
    /**
     * Read only while initialize wires the presenter factory.
     */
    private final SecondVerificationServiceModule secondVerificationServiceModule;

    /**
     * Typed for SecondVerificationServicePresenter. All four services below are filled from it, so
     * that presenter type must suit each of them.
     */
    private Provider<SecondVerificationServicePresenter>
        provideSecondVerificationServicePresenterProvider;

    private MembersInjector<SecondVerificationService> secondVerificationServiceMembersInjector;

    /**
     * The three subtype injectors are each built from
     * provideSecondVerificationServicePresenterProvider, the same provider as the base service.
     */
    private MembersInjector<C365FreeTrialSecVerService> c365FreeTrialSecVerServiceMembersInjector;

    private MembersInjector<C365SubscribeSecVerService> c365SubscribeSecVerServiceMembersInjector;

    private MembersInjector<SpaceSubscribeSecVerService>
        spaceSubscribeSecVerServiceMembersInjector;

    /**
     * Rejects a null module before any of the four injectors is built.
     */
    private SecondVerificationServiceComponentImpl(
        SecondVerificationServiceModule secondVerificationServiceModule) {
      this.secondVerificationServiceModule =
          Preconditions.checkNotNull(secondVerificationServiceModule);
      initialize();
    }

    private void initialize() {

      // Assigned before the four injectors because each of them receives this provider. Moving it
      // below them would hand them null.
      this.provideSecondVerificationServicePresenterProvider =
          SecondVerificationServiceModule_ProvideSecondVerificationServicePresenterFactory.create(
              secondVerificationServiceModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Prepares the base service's injector. The three assignments that follow repeat this step
      // for the C365 free trial, C365 subscribe and space subscribe services.
      this.secondVerificationServiceMembersInjector =
          SecondVerificationService_MembersInjector.create(
              provideSecondVerificationServicePresenterProvider);

      this.c365FreeTrialSecVerServiceMembersInjector =
          C365FreeTrialSecVerService_MembersInjector.create(
              provideSecondVerificationServicePresenterProvider);

      this.c365SubscribeSecVerServiceMembersInjector =
          C365SubscribeSecVerService_MembersInjector.create(
              provideSecondVerificationServicePresenterProvider);

      this.spaceSubscribeSecVerServiceMembersInjector =
          SpaceSubscribeSecVerService_MembersInjector.create(
              provideSecondVerificationServicePresenterProvider);
    }

    /**
     * This interface uses one differently named inject method per service class instead of an
     * overloaded inject. A caller must pick the method that matches the service's class.
     */
    @Override
    public void injectSecondVerificationService(
        SecondVerificationService secondVerificationService) {
      secondVerificationServiceMembersInjector.injectMembers(secondVerificationService);
    }

    @Override
    public void injectC365FreeTrialSecVerService(
        C365FreeTrialSecVerService c365FreeTrialSecVerService) {
      // Fills a C365FreeTrialSecVerService from the shared presenter provider.
      c365FreeTrialSecVerServiceMembersInjector.injectMembers(c365FreeTrialSecVerService);
    }

    @Override
    public void injectC365SubscribeSecVerService(
        C365SubscribeSecVerService c365SubscribeSecVerService) {
      // Same step for C365SubscribeSecVerService.
      c365SubscribeSecVerServiceMembersInjector.injectMembers(c365SubscribeSecVerService);
    }

    @Override
    public void injectSpaceSubscribeSecVerService(
        SpaceSubscribeSecVerService spaceSubscribeSecVerService) {
      // Same step for SpaceSubscribeSecVerService, the last of the four.
      spaceSubscribeSecVerServiceMembersInjector.injectMembers(spaceSubscribeSecVerService);
    }
  }

  /**
   * Builds the onboarding activity's presenter from OnBoardActivityModule and the root's shared
   * MyAppModel provider.
   */
  private final class OnBoardActivityComponentImpl implements OnBoardActivityComponent {
    private final OnBoardActivityModule onBoardActivityModule;

    /**
     * This provider has no caching of its own, unlike the root providers.
     */
    private Provider<OnBoardPresenter> provideOnBoardPresenterProvider;

    private MembersInjector<OnBoardActivity> onBoardActivityMembersInjector;

    /**
     * The module must be non-null before initialize reads it.
     */
    private OnBoardActivityComponentImpl(OnBoardActivityModule onBoardActivityModule) {
      this.onBoardActivityModule = Preconditions.checkNotNull(onBoardActivityModule);
      initialize();
    }

    private void initialize() {

      // The root's provider is reached through DaggerMyApplicationComponent.this, which is the
      // root instance whose onBoardActivityComponent call created this object.
      this.provideOnBoardPresenterProvider =
          OnBoardActivityModule_ProvideOnBoardPresenterFactory.create(
              onBoardActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Must follow the presenter provider assignment, because it captures that field's current
      // value.
      this.onBoardActivityMembersInjector =
          OnBoardActivity_MembersInjector.create(provideOnBoardPresenterProvider);
    }

    @Override
    public void inject(OnBoardActivity onBoardActivity) {
      // Fills only the OnBoardActivity instance passed in.
      onBoardActivityMembersInjector.injectMembers(onBoardActivity);
    }
  }

  /**
   * Serves OnBoardFreeTrialFragment. The component type is named with FreeTrail, while its module
   * and presenter types use FreeTrial.
   */
  private final class OnBoardFreeTrailFragmentComponentImpl
      implements OnBoardFreeTrailFragmentComponent {
    private final OnBoardFreeTrialFragmentModule onBoardFreeTrialFragmentModule;

    /**
     * Holds an OnBoardFreeTrialPresenter provider built from the module plus the shared MyAppModel
     * provider.
     */
    private Provider<OnBoardFreeTrialPresenter> provideOnBoardFreeTrialPresenterProvider;

    private MembersInjector<OnBoardFreeTrialFragment> onBoardFreeTrialFragmentMembersInjector;

    /**
     * A null module throws NullPointerException here, before initialize.
     */
    private OnBoardFreeTrailFragmentComponentImpl(
        OnBoardFreeTrialFragmentModule onBoardFreeTrialFragmentModule) {
      this.onBoardFreeTrialFragmentModule =
          Preconditions.checkNotNull(onBoardFreeTrialFragmentModule);
      initialize();
    }

    private void initialize() {

      // The module and the root's MyAppModel provider are the only inputs to the onboarding
      // free-trial presenter.
      this.provideOnBoardFreeTrialPresenterProvider =
          OnBoardFreeTrialFragmentModule_ProvideOnBoardFreeTrialPresenterFactory.create(
              onBoardFreeTrialFragmentModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Built after the provider it wraps, as in every inner component here.
      this.onBoardFreeTrialFragmentMembersInjector =
          OnBoardFreeTrialFragment_MembersInjector.create(provideOnBoardFreeTrialPresenterProvider);
    }

    @Override
    public void inject(OnBoardFreeTrialFragment onBoardFreeTrialFragment) {
      // Each new fragment instance needs its own call.
      onBoardFreeTrialFragmentMembersInjector.injectMembers(onBoardFreeTrialFragment);
    }
  }

  /**
   * Wires MainActivity's presenter from MainActivityModule and the shared app model provider.
   */
  private final class MainActivityComponentImpl implements MainActivityComponent {
    private final MainActivityModule mainActivityModule;

    private Provider<MainPresenter> provideMainPresenterProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    /**
     * Stores the non-null module, then wires the presenter provider and injector.
     */
    private MainActivityComponentImpl(MainActivityModule mainActivityModule) {
      this.mainActivityModule = Preconditions.checkNotNull(mainActivityModule);
      initialize();
    }

    private void initialize() {

      // A separate factory per inner component means MainActivity's presenter provider is not
      // shared with any other screen. Only MyAppModel is shared.
      this.provideMainPresenterProvider =
          MainActivityModule_ProvideMainPresenterFactory.create(
              mainActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // The injector captures provideMainPresenterProvider, so that field must already be set.
      this.mainActivityMembersInjector =
          MainActivity_MembersInjector.create(provideMainPresenterProvider);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      // Injects the given MainActivity. Recreating the activity means calling this again on the
      // new instance.
      mainActivityMembersInjector.injectMembers(mainActivity);
    }
  }

  /**
   * Provides LocalProjectGalleryPresenter to the gallery fragment of local projects.
   */
  private final class LocalProjectGalleryFragmentComponentImpl
      implements LocalProjectGalleryFragmentComponent {
    private final LocalProjectGalleryFragmentModule localProjectGalleryFragmentModule;

    /**
     * Independent of the grid fragment's provider below, even though both views list local
     * projects.
     */
    private Provider<LocalProjectGalleryPresenter> provideLocalProjectGalleryPresenterProvider;

    private MembersInjector<LocalProjectGalleryFragment>
        localProjectGalleryFragmentMembersInjector;

    /**
     * Rejects a null module first.
     */
    private LocalProjectGalleryFragmentComponentImpl(
        LocalProjectGalleryFragmentModule localProjectGalleryFragmentModule) {
      this.localProjectGalleryFragmentModule =
          Preconditions.checkNotNull(localProjectGalleryFragmentModule);
      initialize();
    }

    private void initialize() {

      // Passes the gallery module and the root's MyAppModel provider, so the gallery presenter
      // reads from the same app model as the grid presenter.
      this.provideLocalProjectGalleryPresenterProvider =
          LocalProjectGalleryFragmentModule_ProvideLocalProjectGalleryPresenterFactory.create(
              localProjectGalleryFragmentModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Built from the presenter provider assigned just before.
      this.localProjectGalleryFragmentMembersInjector =
          LocalProjectGalleryFragment_MembersInjector.create(
              provideLocalProjectGalleryPresenterProvider);
    }

    @Override
    public void inject(LocalProjectGalleryFragment localProjectGalleryFragment) {
      // Fills one LocalProjectGalleryFragment instance.
      localProjectGalleryFragmentMembersInjector.injectMembers(localProjectGalleryFragment);
    }
  }

  /**
   * Provides LocalProjectGridPresenter to the grid fragment of local projects.
   */
  private final class LocalProjectGridFragmentComponentImpl
      implements LocalProjectGridFragmentComponent {
    private final LocalProjectGridFragmentModule localProjectGridFragmentModule;

    /**
     * The doubled word in provideLocalLocalProjectGridPresenterProvider matches the factory class
     * used in initialize. The field holds a LocalProjectGridPresenter provider.
     */
    private Provider<LocalProjectGridPresenter> provideLocalLocalProjectGridPresenterProvider;

    private MembersInjector<LocalProjectGridFragment> localProjectGridFragmentMembersInjector;

    /**
     * Null module check before wiring.
     */
    private LocalProjectGridFragmentComponentImpl(
        LocalProjectGridFragmentModule localProjectGridFragmentModule) {
      this.localProjectGridFragmentModule =
          Preconditions.checkNotNull(localProjectGridFragmentModule);
      initialize();
    }

    private void initialize() {

      // Same two inputs as every other presenter factory in this class: the screen module and the
      // shared MyAppModel provider.
      this.provideLocalLocalProjectGridPresenterProvider =
          LocalProjectGridFragmentModule_ProvideLocalLocalProjectGridPresenterFactory.create(
              localProjectGridFragmentModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Must follow the provider assignment above.
      this.localProjectGridFragmentMembersInjector =
          LocalProjectGridFragment_MembersInjector.create(
              provideLocalLocalProjectGridPresenterProvider);
    }

    @Override
    public void inject(LocalProjectGridFragment localProjectGridFragment) {
      // Fills one LocalProjectGridFragment instance.
      localProjectGridFragmentMembersInjector.injectMembers(localProjectGridFragment);
    }
  }

  /**
   * Supplies CoverChangePresenter to the fragment that changes a project's cover.
   */
  private final class CoverChangeFragmentComponentImpl implements CoverChangeFragmentComponent {
    private final CoverChangeFragmentModule coverChangeFragmentModule;

    /**
     * Not memoized here, so any reuse of a presenter is up to the module's provide method.
     */
    private Provider<CoverChangePresenter> provideCoverChangePresenterProvider;

    private MembersInjector<CoverChangeFragment> coverChangeFragmentMembersInjector;

    /**
     * Non-null module stored, then wired.
     */
    private CoverChangeFragmentComponentImpl(CoverChangeFragmentModule coverChangeFragmentModule) {
      this.coverChangeFragmentModule = Preconditions.checkNotNull(coverChangeFragmentModule);
      initialize();
    }

    private void initialize() {

      // The cover presenter gets MyAppModel from the root's provider.
      this.provideCoverChangePresenterProvider =
          CoverChangeFragmentModule_ProvideCoverChangePresenterFactory.create(
              coverChangeFragmentModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Injector built from the provider above.
      this.coverChangeFragmentMembersInjector =
          CoverChangeFragment_MembersInjector.create(provideCoverChangePresenterProvider);
    }

    @Override
    public void inject(CoverChangeFragment coverChangeFragment) {
      // Fills one CoverChangeFragment instance.
      coverChangeFragmentMembersInjector.injectMembers(coverChangeFragment);
    }
  }

  /**
   * Supplies CloudProjectPresenter to the fragment listing cloud projects.
   */
  private final class CloudProjectFragmentComponentImpl implements CloudProjectFragmentComponent {
    private final CloudProjectFragmentModule cloudProjectFragmentModule;

    /**
     * Holds the cloud project presenter's provider, built in initialize.
     */
    private Provider<CloudProjectPresenter> provideCloudProjectPresenterProvider;

    private MembersInjector<CloudProjectFragment> cloudProjectFragmentMembersInjector;

    /**
     * A null module fails here with NullPointerException.
     */
    private CloudProjectFragmentComponentImpl(
        CloudProjectFragmentModule cloudProjectFragmentModule) {
      this.cloudProjectFragmentModule = Preconditions.checkNotNull(cloudProjectFragmentModule);
      initialize();
    }

    private void initialize() {

      // Presenter factory fed by this module and the shared MyAppModel provider.
      this.provideCloudProjectPresenterProvider =
          CloudProjectFragmentModule_ProvideCloudProjectPresenterFactory.create(
              cloudProjectFragmentModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Injector built after the provider it captures.
      this.cloudProjectFragmentMembersInjector =
          CloudProjectFragment_MembersInjector.create(provideCloudProjectPresenterProvider);
    }

    @Override
    public void inject(CloudProjectFragment cloudProjectFragment) {
      // Fills one CloudProjectFragment instance.
      cloudProjectFragmentMembersInjector.injectMembers(cloudProjectFragment);
    }
  }

  /**
   * Inner component named CloudIntro whose injector targets the class CloudInrtoFragment. Callers
   * must pass a CloudInrtoFragment to inject.
   */
  private final class CloudIntroFragmentComponentImpl implements CloudIntroFragmentComponent {
    private final CloudIntroFragmentModule cloudIntroFragmentModule;

    /**
     * Provides CloudIntroPresenter, built from CloudIntroFragmentModule and the shared MyAppModel
     * provider.
     */
    private Provider<CloudIntroPresenter> provideCloudIntroPresenterProvider;

    /**
     * Typed for CloudInrtoFragment, the same class the inject method below accepts.
     */
    private MembersInjector<CloudInrtoFragment> cloudIntroFragmentMembersInjector;

    /**
     * Stores the non-null module.
     */
    private CloudIntroFragmentComponentImpl(CloudIntroFragmentModule cloudIntroFragmentModule) {
      this.cloudIntroFragmentModule = Preconditions.checkNotNull(cloudIntroFragmentModule);
      initialize();
    }

    private void initialize() {

      // Root MyAppModel provider shared with the other inner components.
      this.provideCloudIntroPresenterProvider =
          CloudIntroFragmentModule_ProvideCloudIntroPresenterFactory.create(
              cloudIntroFragmentModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // CloudInrtoFragment_MembersInjector is created from the intro presenter provider assigned
      // above.
      this.cloudIntroFragmentMembersInjector =
          CloudInrtoFragment_MembersInjector.create(provideCloudIntroPresenterProvider);
    }

    @Override
    public void inject(CloudInrtoFragment cloudInrtoFragment) {
      // Fills one CloudInrtoFragment instance.
      cloudIntroFragmentMembersInjector.injectMembers(cloudInrtoFragment);
    }
  }

  /**
   * Provides SettingPresenter to SettingActivity.
   */
  private final class SettingActivityComponentImpl implements SettingActivityComponent {
    private final SettingActivityModule settingActivityModule;

    /**
     * No caching at this level.
     */
    private Provider<SettingPresenter> provideSettingPresenterProvider;

    private MembersInjector<SettingActivity> settingActivityMembersInjector;

    /**
     * Null module check, then wiring.
     */
    private SettingActivityComponentImpl(SettingActivityModule settingActivityModule) {
      this.settingActivityModule = Preconditions.checkNotNull(settingActivityModule);
      initialize();
    }

    private void initialize() {

      // Settings presenter built from its module and the root's app model provider.
      this.provideSettingPresenterProvider =
          SettingActivityModule_ProvideSettingPresenterFactory.create(
              settingActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Captures the settings presenter provider assigned above.
      this.settingActivityMembersInjector =
          SettingActivity_MembersInjector.create(provideSettingPresenterProvider);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
      // Fills one SettingActivity instance.
      settingActivityMembersInjector.injectMembers(settingActivity);
    }
  }

  /**
   * Provides EditorPresenter to EditorActivity.
   */
  private final class EditorActivityComponentImpl implements EditorActivityComponent {
    private final EditorActivityModule editorActivityModule;

    /**
     * The editor's presenter provider, set once in initialize.
     */
    private Provider<EditorPresenter> provideEditorPresenterProvider;

    private MembersInjector<EditorActivity> editorActivityMembersInjector;

    /**
     * Rejects a null editor module before wiring.
     */
    private EditorActivityComponentImpl(EditorActivityModule editorActivityModule) {
      this.editorActivityModule = Preconditions.checkNotNull(editorActivityModule);
      initialize();
    }

    private void initialize() {

      // The editor presenter reaches shared application state only through the MyAppModel provider
      // passed here.
      this.provideEditorPresenterProvider =
          EditorActivityModule_ProvideEditorPresenterFactory.create(
              editorActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Built after the provider it wraps.
      this.editorActivityMembersInjector =
          EditorActivity_MembersInjector.create(provideEditorPresenterProvider);
    }

    @Override
    public void inject(EditorActivity editorActivity) {
      // Fills one EditorActivity instance.
      editorActivityMembersInjector.injectMembers(editorActivity);
    }
  }

  /**
   * Provides StickerInfoPresenter to StickerInfoActivity.
   */
  private final class StickerInfoActivityComponentImpl implements StickerInfoActivityComponent {
    private final StickerInfoActivityModule stickerInfoActivityModule;

    /**
     * Created from StickerInfoActivityModule in initialize.
     */
    private Provider<StickerInfoPresenter> provideStickerInfoPresenterProvider;

    private MembersInjector<StickerInfoActivity> stickerInfoActivityMembersInjector;

    /**
     * Module checked and stored, then wired.
     */
    private StickerInfoActivityComponentImpl(StickerInfoActivityModule stickerInfoActivityModule) {
      this.stickerInfoActivityModule = Preconditions.checkNotNull(stickerInfoActivityModule);
      initialize();
    }

    private void initialize() {

      // Same pattern: a screen module plus the shared MyAppModel provider.
      this.provideStickerInfoPresenterProvider =
          StickerInfoActivityModule_ProvideStickerInfoPresenterFactory.create(
              stickerInfoActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Must follow the assignment above.
      this.stickerInfoActivityMembersInjector =
          StickerInfoActivity_MembersInjector.create(provideStickerInfoPresenterProvider);
    }

    @Override
    public void inject(StickerInfoActivity stickerInfoActivity) {
      // Fills one StickerInfoActivity instance.
      stickerInfoActivityMembersInjector.injectMembers(stickerInfoActivity);
    }
  }

  /**
   * Provides HomePresenter to HomeFragment.
   */
  private final class HomeFragmentComponentImpl implements HomeFragmentComponent {
    private final HomeFragmentModule homeFragmentModule;

    /**
     * The home screen's presenter provider.
     */
    private Provider<HomePresenter> provideHomePresenterProvider;

    private MembersInjector<HomeFragment> homeFragmentMembersInjector;

    /**
     * Null module check, then wiring.
     */
    private HomeFragmentComponentImpl(HomeFragmentModule homeFragmentModule) {
      this.homeFragmentModule = Preconditions.checkNotNull(homeFragmentModule);
      initialize();
    }

    private void initialize() {

      // Home presenter built from its module and the root's app model provider.
      this.provideHomePresenterProvider =
          HomeFragmentModule_ProvideHomePresenterFactory.create(
              homeFragmentModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Captures provideHomePresenterProvider.
      this.homeFragmentMembersInjector =
          HomeFragment_MembersInjector.create(provideHomePresenterProvider);
    }

    @Override
    public void inject(HomeFragment homeFragment) {
      // Fills one HomeFragment instance.
      homeFragmentMembersInjector.injectMembers(homeFragment);
    }
  }

  /**
   * Provides SignInPresenter to SignInActivity.
   */
  private final class SignInActivityComponentImpl implements SignInActivityComponent {
    private final SignInActivityModule signInActivityModule;

    /**
     * A field of the same name appears in the SetNick and EmailVerify components below. Each inner
     * class has its own field, and their presenter types differ.
     */
    private Provider<SignInPresenter> provideSignInPresenterProvider;

    private MembersInjector<SignInActivity> signInActivityMembersInjector;

    /**
     * Stores the non-null module.
     */
    private SignInActivityComponentImpl(SignInActivityModule signInActivityModule) {
      this.signInActivityModule = Preconditions.checkNotNull(signInActivityModule);
      initialize();
    }

    private void initialize() {

      // The sign-in presenter gets MyAppModel from the root's provider.
      this.provideSignInPresenterProvider =
          SignInActivityModule_ProvideSignInPresenterFactory.create(
              signInActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Injector built from the sign-in presenter provider above.
      this.signInActivityMembersInjector =
          SignInActivity_MembersInjector.create(provideSignInPresenterProvider);
    }

    @Override
    public void inject(SignInActivity signInActivity) {
      // Fills one SignInActivity instance.
      signInActivityMembersInjector.injectMembers(signInActivity);
    }
  }

  /**
   * Provides SignUpPresenter to SignUpActivity.
   */
  private final class SignUpActivityComponentImpl implements SignUpActivityComponent {
    private final SignUpActivityModule signUpActivityModule;

    /**
     * Set once in initialize.
     */
    private Provider<SignUpPresenter> provideSignUpPresenterProvider;

    private MembersInjector<SignUpActivity> signUpActivityMembersInjector;

    /**
     * Rejects a null module first.
     */
    private SignUpActivityComponentImpl(SignUpActivityModule signUpActivityModule) {
      this.signUpActivityModule = Preconditions.checkNotNull(signUpActivityModule);
      initialize();
    }

    private void initialize() {

      // Sign-up presenter factory fed by the module and the shared MyAppModel provider.
      this.provideSignUpPresenterProvider =
          SignUpActivityModule_ProvideSignUpPresenterFactory.create(
              signUpActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Captures the provider assigned just above.
      this.signUpActivityMembersInjector =
          SignUpActivity_MembersInjector.create(provideSignUpPresenterProvider);
    }

    @Override
    public void inject(SignUpActivity signUpActivity) {
      // Fills one SignUpActivity instance.
      signUpActivityMembersInjector.injectMembers(signUpActivity);
    }
  }

  /**
   * Provides AccountBindPresenter to AccountBindActivity.
   */
  private final class AccountBindActivityComponentImpl implements AccountBindActivityComponent {
    private final AccountBindActivityModule accountBindActivityModule;

    /**
     * Provider for the account-binding presenter.
     */
    private Provider<AccountBindPresenter> provideAccountBindPresenterProvider;

    private MembersInjector<AccountBindActivity> accountBindActivityMembersInjector;

    /**
     * Null check on the module, then wiring.
     */
    private AccountBindActivityComponentImpl(
        AccountBindActivityModule accountBindActivityModule) {
      this.accountBindActivityModule = Preconditions.checkNotNull(accountBindActivityModule);
      initialize();
    }

    private void initialize() {

      // Same two inputs as every presenter factory here.
      this.provideAccountBindPresenterProvider =
          AccountBindActivityModule_ProvideAccountBindPresenterFactory.create(
              accountBindActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Built after the provider it wraps.
      this.accountBindActivityMembersInjector =
          AccountBindActivity_MembersInjector.create(provideAccountBindPresenterProvider);
    }

    @Override
    public void inject(AccountBindActivity accountBindActivity) {
      // Fills one AccountBindActivity instance.
      accountBindActivityMembersInjector.injectMembers(accountBindActivity);
    }
  }

  /**
   * Provides AccountInfoPresenter to AccountInfoActivity.
   */
  private final class AccountInfoActivityComponentImpl implements AccountInfoActivityComponent {
    private final AccountInfoActivityModule accountInfoActivityModule;

    /**
     * Provider for the account info presenter, not memoized here.
     */
    private Provider<AccountInfoPresenter> provideAccountInfoPresenterProvider;

    private MembersInjector<AccountInfoActivity> accountInfoActivityMembersInjector;

    /**
     * Stores the non-null module.
     */
    private AccountInfoActivityComponentImpl(
        AccountInfoActivityModule accountInfoActivityModule) {
      this.accountInfoActivityModule = Preconditions.checkNotNull(accountInfoActivityModule);
      initialize();
    }

    private void initialize() {

      // The account info presenter shares MyAppModel with the sign-in and sign-up screens of the
      // same root.
      this.provideAccountInfoPresenterProvider =
          AccountInfoActivityModule_ProvideAccountInfoPresenterFactory.create(
              accountInfoActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Captures the provider assigned above.
      this.accountInfoActivityMembersInjector =
          AccountInfoActivity_MembersInjector.create(provideAccountInfoPresenterProvider);
    }

    @Override
    public void inject(AccountInfoActivity accountInfoActivity) {
      // Fills one AccountInfoActivity instance.
      accountInfoActivityMembersInjector.injectMembers(accountInfoActivity);
    }
  }

  /**
   * Provides C365SubscribePresenter to C365SubscribeActivity.
   */
  private final class C365SubscribeActivityComponentImpl implements C365SubscribeActivityComponent {
    private final C365SubscribeActivityModule c365SubscribeActivityModule;

    /**
     * Set once in initialize.
     */
    private Provider<C365SubscribePresenter> provideC365SubscribePresenterProvider;

    private MembersInjector<C365SubscribeActivity> c365SubscribeActivityMembersInjector;

    /**
     * A null module throws here.
     */
    private C365SubscribeActivityComponentImpl(
        C365SubscribeActivityModule c365SubscribeActivityModule) {
      this.c365SubscribeActivityModule = Preconditions.checkNotNull(c365SubscribeActivityModule);
      initialize();
    }

    private void initialize() {

      // Subscription presenter built from its module and the root's MyAppModel provider.
      this.provideC365SubscribePresenterProvider =
          C365SubscribeActivityModule_ProvideC365SubscribePresenterFactory.create(
              c365SubscribeActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Built after the presenter provider.
      this.c365SubscribeActivityMembersInjector =
          C365SubscribeActivity_MembersInjector.create(provideC365SubscribePresenterProvider);
    }

    @Override
    public void inject(C365SubscribeActivity c365SubscribeActivity) {
      // Fills one C365SubscribeActivity instance.
      c365SubscribeActivityMembersInjector.injectMembers(c365SubscribeActivity);
    }
  }

  /**
   * Provides Creative365SubscribePresenter to Creative365SubscribeActivity. It is separate from
   * the C365 subscribe component above, with its own module and presenter type.
   */
  private final class Creative365SubscribeActivityComponentImpl
      implements Creative365SubscribeActivityComponent {
    private final Creative365SubscribeActivityModule creative365SubscribeActivityModule;

    /**
     * Provider for the Creative365 subscription presenter.
     */
    private Provider<Creative365SubscribePresenter>
        provideCreative365SubscribePresenterProvider;

    /**
     * Typed for Creative365SubscribeActivity only.
     */
    private MembersInjector<Creative365SubscribeActivity>
        creative365SubscribeActivityMembersInjector;

    /**
     * Module checked and stored before wiring.
     */
    private Creative365SubscribeActivityComponentImpl(
        Creative365SubscribeActivityModule creative365SubscribeActivityModule) {
      this.creative365SubscribeActivityModule =
          Preconditions.checkNotNull(creative365SubscribeActivityModule);
      initialize();
    }

    private void initialize() {

      // Same pattern: the screen module plus the shared MyAppModel provider.
      this.provideCreative365SubscribePresenterProvider =
          Creative365SubscribeActivityModule_ProvideCreative365SubscribePresenterFactory.create(
              creative365SubscribeActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Captures the provider assigned above.
      this.creative365SubscribeActivityMembersInjector =
          Creative365SubscribeActivity_MembersInjector.create(
              provideCreative365SubscribePresenterProvider);
    }

    @Override
    public void inject(Creative365SubscribeActivity creative365SubscribeActivity) {
      // Fills one Creative365SubscribeActivity instance.
      creative365SubscribeActivityMembersInjector.injectMembers(creative365SubscribeActivity);
    }
  }

  /**
   * Serves C365FreeTrialActivity. Its presenter type is C365FreeTrailPresenter and its factory is
   * named with FreeTrail to match.
   */
  private final class C365FreeTrialActivityComponentImpl implements C365FreeTrialActivityComponent {
    private final C365FreeTrialActivityModule c365FreeTrialActivityModule;

    /**
     * Holds a C365FreeTrailPresenter provider.
     */
    private Provider<C365FreeTrailPresenter> provideC365FreeTrailPresenterProvider;

    private MembersInjector<C365FreeTrialActivity> c365FreeTrialActivityMembersInjector;

    /**
     * Rejects a null module.
     */
    private C365FreeTrialActivityComponentImpl(
        C365FreeTrialActivityModule c365FreeTrialActivityModule) {
      this.c365FreeTrialActivityModule = Preconditions.checkNotNull(c365FreeTrialActivityModule);
      initialize();
    }

    private void initialize() {

      // The free-trial presenter takes MyAppModel from the root's provider.
      this.provideC365FreeTrailPresenterProvider =
          C365FreeTrialActivityModule_ProvideC365FreeTrailPresenterFactory.create(
              c365FreeTrialActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Built from the C365FreeTrailPresenter provider assigned above.
      this.c365FreeTrialActivityMembersInjector =
          C365FreeTrialActivity_MembersInjector.create(provideC365FreeTrailPresenterProvider);
    }

    @Override
    public void inject(C365FreeTrialActivity c365FreeTrialActivity) {
      // Fills one C365FreeTrialActivity instance.
      c365FreeTrialActivityMembersInjector.injectMembers(c365FreeTrialActivity);
    }
  }

  /**
   * Provides SpaceSubscribePresenter to SpaceSubscribeActivity.
   */
  private final class SpaceSubscribeActivityComponentImpl
      implements SpaceSubscribeActivityComponent {
    private final SpaceSubscribeActivityModule spaceSubscribeActivityModule;

    /**
     * Although named provideC365SubscribePresenterProvider, after the module's factory class, this
     * field holds a SpaceSubscribePresenter provider and belongs only to this inner class.
     */
    private Provider<SpaceSubscribePresenter> provideC365SubscribePresenterProvider;

    private MembersInjector<SpaceSubscribeActivity> spaceSubscribeActivityMembersInjector;

    /**
     * Stores the non-null module.
     */
    private SpaceSubscribeActivityComponentImpl(
        SpaceSubscribeActivityModule spaceSubscribeActivityModule) {
      this.spaceSubscribeActivityModule = Preconditions.checkNotNull(spaceSubscribeActivityModule);
      initialize();
    }

    private void initialize() {

      // SpaceSubscribeActivityModule's factory, fed by this module and the shared MyAppModel
      // provider.
      this.provideC365SubscribePresenterProvider =
          SpaceSubscribeActivityModule_ProvideC365SubscribePresenterFactory.create(
              spaceSubscribeActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Captures the space subscription presenter provider.
      this.spaceSubscribeActivityMembersInjector =
          SpaceSubscribeActivity_MembersInjector.create(provideC365SubscribePresenterProvider);
    }

    @Override
    public void inject(SpaceSubscribeActivity spaceSubscribeActivity) {
      // Fills one SpaceSubscribeActivity instance.
      spaceSubscribeActivityMembersInjector.injectMembers(spaceSubscribeActivity);
    }
  }

  /**
   * Provides SetNickPresenter to SetNickActivity.
   */
  private final class SetNickActivityComponentImpl implements SetNickActivityComponent {
    private final SetNickActivityModule setNickActivityModule;

    /**
     * Named provideSignInPresenterProvider after the factory class used below, but typed for
     * SetNickPresenter.
     */
    private Provider<SetNickPresenter> provideSignInPresenterProvider;

    private MembersInjector<SetNickActivity> setNickActivityMembersInjector;

    /**
     * Null module check, then wiring.
     */
    private SetNickActivityComponentImpl(SetNickActivityModule setNickActivityModule) {
      this.setNickActivityModule = Preconditions.checkNotNull(setNickActivityModule);
      initialize();
    }

    private void initialize() {

      // SetNickActivityModule's factory returns SetNickPresenter values, built from this module
      // and the root's app model provider.
      this.provideSignInPresenterProvider =
          SetNickActivityModule_ProvideSignInPresenterFactory.create(
              setNickActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Built after the provider it wraps.
      this.setNickActivityMembersInjector =
          SetNickActivity_MembersInjector.create(provideSignInPresenterProvider);
    }

    @Override
    public void inject(SetNickActivity setNickActivity) {
      // Fills one SetNickActivity instance.
      setNickActivityMembersInjector.injectMembers(setNickActivity);
    }
  }

  /**
   * Provides EmailVerifyPresenter to EmailVerifyActivity.
   */
  private final class EmailVerifyActivityComponentImpl implements EmailVerifyActivityComponent {
    private final EmailVerifyActivityModule emailVerifyActivityModule;

    /**
     * Named provideSignInPresenterProvider, as in the SetNick component, but holds an
     * EmailVerifyPresenter provider.
     */
    private Provider<EmailVerifyPresenter> provideSignInPresenterProvider;

    private MembersInjector<EmailVerifyActivity> emailVerifyActivityMembersInjector;

    /**
     * Rejects a null module before wiring.
     */
    private EmailVerifyActivityComponentImpl(
        EmailVerifyActivityModule emailVerifyActivityModule) {
      this.emailVerifyActivityModule = Preconditions.checkNotNull(emailVerifyActivityModule);
      initialize();
    }

    private void initialize() {

      // The email verification presenter shares MyAppModel with every other inner component of the
      // same root.
      this.provideSignInPresenterProvider =
          EmailVerifyActivityModule_ProvideSignInPresenterFactory.create(
              emailVerifyActivityModule, DaggerMyApplicationComponent.this.provideAppModelProvider);

      // Captures the provider assigned just above.
      this.emailVerifyActivityMembersInjector =
          EmailVerifyActivity_MembersInjector.create(provideSignInPresenterProvider);
    }

    @Override
    public void inject(EmailVerifyActivity emailVerifyActivity) {
      // Fills one EmailVerifyActivity instance. Each newly created activity object needs its own
      // call.
      emailVerifyActivityMembersInjector.injectMembers(emailVerifyActivity);
    }
  }
}
