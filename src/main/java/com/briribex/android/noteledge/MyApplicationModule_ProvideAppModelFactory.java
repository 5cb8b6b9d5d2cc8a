/*
 * Assembles MyAppModel by handing provideAppModel values pulled from the stored providers. create
 * or the constructor stores the module and fifteen providers, but no dependency is built then.
 * Each get() then asks thirteen providers for a value and passes them positionally to
 * module.provideAppModel. Whether two get() calls yield the same MyAppModel, or share one
 * SharePreferenceHandler, depends only on what the module and each provider return, since no value
 * is stored between calls.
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
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;
import com.briribex.cloud.model.AccountInfoSharePreHandler;
import com.briribex.cloud.model.NetworkRequestHelper;
import com.briribex.kdan_others_library_for_android.model.CardOrderSharePreHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds MyAppModel from the thirteen dependencies module.provideAppModel takes (the card-order
 * and Mozbii providers are kept but not passed). Every get() pulls a value from each of those
 * providers and calls module.provideAppModel again. Nothing is cached here.
 */
public final class MyApplicationModule_ProvideAppModelFactory implements Factory<MyAppModel> {
  /**
   * Every get() goes through this one module, so any state the module keeps is shared by all
   * MyAppModel objects this factory yields.
   */
  private final MyApplicationModule module;
  /**
   * The provider fields are read only inside get(), never in the constructor, so building this
   * factory builds no dependency. A provider that throws makes only get() fail, not construction.
   */
  private final Provider<SharePreferenceHandler> sharePrefHandlerProvider;
  private final Provider<PlayStoreInfoSharePrefHandler> playStoreInfoSharePrefHandlerProvider;
  private final Provider<AccountInfoSharePreHandler> accountInfoSharePreHandlerProvider;
  private final Provider<CardOrderSharePreHandler> cardOrderSharePreHandlerProvider;
  private final Provider<KMNoteStore> kmNoteStoreProvider;
  private final Provider<CloudNoteCenter> cloudNoteCenterProvider;
  private final Provider<NoteCoverStore> noteCoverStoreProvider;
  private final Provider<DataChecker> dataCheckerProvider;
  private final Provider<NetworkRequestHelper> networkRequestHelperProvider;
  private final Provider<ImportNLHelper> importNLHelperProvider;
  private final Provider<ZendeskHelper> zendeskHelperProvider;
  private final Provider<IabUtils> iabUtilsProvider;
  private final Provider<GATracker> gaTrackerProvider;
  private final Provider<FlurryLogger> flurryLoggerProvider;
  private final Provider<MozbiiManager> mozbiiManagerProvider;

  /**
   * Every provider parameter has a distinct type argument, so passing two of them in swapped
   * positions fails to compile instead of silently wiring the wrong dependency.
   */
  public MyApplicationModule_ProvideAppModelFactory(MyApplicationModule module, Provider<SharePreferenceHandler> sharePrefHandlerProvider, Provider<PlayStoreInfoSharePrefHandler> playStoreInfoSharePrefHandlerProvider, Provider<AccountInfoSharePreHandler> accountInfoSharePreHandlerProvider, Provider<CardOrderSharePreHandler> cardOrderSharePreHandlerProvider, Provider<KMNoteStore> kmNoteStoreProvider, Provider<CloudNoteCenter> cloudNoteCenterProvider, Provider<NoteCoverStore> noteCoverStoreProvider, Provider<DataChecker> dataCheckerProvider, Provider<NetworkRequestHelper> networkRequestHelperProvider, Provider<ImportNLHelper> importNLHelperProvider, Provider<ZendeskHelper> zendeskHelperProvider, Provider<IabUtils> iabUtilsProvider, Provider<GATracker> gaTrackerProvider, Provider<FlurryLogger> flurryLoggerProvider, Provider<MozbiiManager> mozbiiManagerProvider) {  
    // Each of these sixteen checks runs only with assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException inside get() when its get() is reached.
    assert module != null;
    this.module = module;
    assert sharePrefHandlerProvider != null;
    this.sharePrefHandlerProvider = sharePrefHandlerProvider;
    assert playStoreInfoSharePrefHandlerProvider != null;
    this.playStoreInfoSharePrefHandlerProvider = playStoreInfoSharePrefHandlerProvider;
    assert accountInfoSharePreHandlerProvider != null;
    this.accountInfoSharePreHandlerProvider = accountInfoSharePreHandlerProvider;
    assert cardOrderSharePreHandlerProvider != null;
    this.cardOrderSharePreHandlerProvider = cardOrderSharePreHandlerProvider;
    assert kmNoteStoreProvider != null;
    this.kmNoteStoreProvider = kmNoteStoreProvider;
    assert cloudNoteCenterProvider != null;
    this.cloudNoteCenterProvider = cloudNoteCenterProvider;
    assert noteCoverStoreProvider != null;
    this.noteCoverStoreProvider = noteCoverStoreProvider;
    assert dataCheckerProvider != null;
    this.dataCheckerProvider = dataCheckerProvider;
    assert networkRequestHelperProvider != null;
    this.networkRequestHelperProvider = networkRequestHelperProvider;
    assert importNLHelperProvider != null;
    this.importNLHelperProvider = importNLHelperProvider;
    assert zendeskHelperProvider != null;
    this.zendeskHelperProvider = zendeskHelperProvider;
    assert iabUtilsProvider != null;
    this.iabUtilsProvider = iabUtilsProvider;
    assert gaTrackerProvider != null;
    this.gaTrackerProvider = gaTrackerProvider;
    assert flurryLoggerProvider != null;
    this.flurryLoggerProvider = flurryLoggerProvider;
    assert mozbiiManagerProvider != null;
    this.mozbiiManagerProvider = mozbiiManagerProvider;
  }

  @Override
  public MyAppModel get() {  
    // Java evaluates the arguments left to right, so sharePrefHandlerProvider.get() runs first and
    // flurryLoggerProvider.get() last. If, say, the fifth provider throws, the first four values
    // are already built and provideAppModel is never called. A null return from the module becomes
    // a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAppModel(sharePrefHandlerProvider.get(), playStoreInfoSharePrefHandlerProvider.get(), accountInfoSharePreHandlerProvider.get(), kmNoteStoreProvider.get(), cloudNoteCenterProvider.get(), noteCoverStoreProvider.get(), dataCheckerProvider.get(), networkRequestHelperProvider.get(), importNLHelperProvider.get(), zendeskHelperProvider.get(), iabUtilsProvider.get(), gaTrackerProvider.get(), flurryLoggerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same sixteen arguments in the same order as the constructor and returns the new
   * object typed only as Factory, so callers depend on the interface rather than this class.
   */
  public static Factory<MyAppModel> create(MyApplicationModule module, Provider<SharePreferenceHandler> sharePrefHandlerProvider, Provider<PlayStoreInfoSharePrefHandler> playStoreInfoSharePrefHandlerProvider, Provider<AccountInfoSharePreHandler> accountInfoSharePreHandlerProvider, Provider<CardOrderSharePreHandler> cardOrderSharePreHandlerProvider, Provider<KMNoteStore> kmNoteStoreProvider, Provider<CloudNoteCenter> cloudNoteCenterProvider, Provider<NoteCoverStore> noteCoverStoreProvider, Provider<DataChecker> dataCheckerProvider, Provider<NetworkRequestHelper> networkRequestHelperProvider, Provider<ImportNLHelper> importNLHelperProvider, Provider<ZendeskHelper> zendeskHelperProvider, Provider<IabUtils> iabUtilsProvider, Provider<GATracker> gaTrackerProvider, Provider<FlurryLogger> flurryLoggerProvider, Provider<MozbiiManager> mozbiiManagerProvider) {  
    return new MyApplicationModule_ProvideAppModelFactory(module, sharePrefHandlerProvider, playStoreInfoSharePrefHandlerProvider, accountInfoSharePreHandlerProvider, cardOrderSharePreHandlerProvider, kmNoteStoreProvider, cloudNoteCenterProvider, noteCoverStoreProvider, dataCheckerProvider, networkRequestHelperProvider, importNLHelperProvider, zendeskHelperProvider, iabUtilsProvider, gaTrackerProvider, flurryLoggerProvider, mozbiiManagerProvider);
  }
}
