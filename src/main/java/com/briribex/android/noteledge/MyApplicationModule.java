/*
 * Supplies the application-wide objects for MyApplicationComponent, each built from the stored
 * application Context. Most providers wrap an existing static accessor (get, getInstance,
 * getKMNoteStore), and the rest build new instances; every one is @Singleton, so each runs at most
 * once per component. provideAppModel receives thirteen of them as parameters, which Dagger fills
 * from the other providers, and bundles them into MyAppModel; RemoteRepository is provided
 * separately and is not among them.
 */
package com.briribex.android.noteledge;

import android.content.Context;

import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.model.CloudNoteCenter;
import com.briribex.android.noteledge.model.DataChecker;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.android.noteledge.model.ImportNLHelper;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.model.RemoteRepository;
import com.briribex.android.noteledge.model.ZendeskHelper;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;
import com.briribex.cloud.model.AccountInfoSharePreHandler;
import com.briribex.cloud.model.NetworkRequestHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class MyApplicationModule {
    /**
     * Holds the MyApplication instance as a plain Context, so resources and preferences are
     * resolved against the application and not against an activity.
     */
    private Context context;

    /**
     * The module has no no-argument constructor, so Dagger's generated builder requires this
     * instance to be passed in when the component is built.
     */
    public MyApplicationModule(MyApplication application) {
        context = application;
    }

    @Provides @Singleton
    public SharePreferenceHandler provideSharePrefHandler() {
        return SharePreferenceHandler.get(context);
    }

    @Provides @Singleton
    public PlayStoreInfoSharePrefHandler provideServiceInfoSharePrefHandler() {
        return PlayStoreInfoSharePrefHandler.getInstance(context);
    }

    @Provides @Singleton
    public AccountInfoSharePreHandler provideAccountInfoSharedPreHandler() {
        // The same id "info" is passed for all four preference sets, and each setter runs before
        // build() creates the handler.
        return new AccountInfoSharePreHandler.AccountInfoBuilder(context)
                .setTokenInfoSharePreId("info")
                .setMemberInfoSharePreId("info")
                .setUserInfoSharePreId("info")
                .setServiceInfoSharePreId("info")
                .build();
    }

    @Provides @Singleton
    public KMNoteStore provideKMNoteStore() {
        return KMNoteStore.getKMNoteStore();
    }

    @Provides @Singleton
    public CloudNoteCenter provideCloudNoteCenter() {
        return CloudNoteCenter.getInstance();
    }

    @Provides @Singleton
    public NoteCoverStore provideNoteCoverStore() {
        return NoteCoverStore.getInstance(context);
    }

    @Provides @Singleton
    public DataChecker provideDataChecker() {
        // The error messages are read from string resources once, when this singleton is first
        // requested, and are then kept inside the DataChecker.
        return new DataChecker.DataCheckerBuilder()
                .setEmailErrorMsg(context.getString(R.string.errorEmail))
                .setPasswordErrorMsg(context.getString(R.string.errorPwd))
                .setNameErrorMsg(context.getString(R.string.errorName))
                .build();
    }

    @Provides @Singleton
    public ZendeskHelper provideZendeskHelper() {
        return new ZendeskHelper();
    }

    @Provides @Singleton
    public NetworkRequestHelper provideNetworkRequestHelperCloud() {
        return new NetworkRequestHelper(context, context.getString(R.string.connection_not_available));
    }

    @Provides @Singleton
    public ImportNLHelper providerImportNLHelper() {
        return ImportNLHelper.getInstance();
    }

    @Provides @Singleton
    public IabUtils providerIabUtils() {
        // The key string is read from resources at construction, and startup() runs before the
        // return, so each consumer gets an IabUtils that has already started.
        IabUtils iabUtils = new IabUtils(context, context.getString(R.string.app_base64_rsa_lite));
        iabUtils.startup();
        return iabUtils;
    }

    @Provides @Singleton
    public GATracker providerGATracker() {
        return new GATracker(context);
    }

    @Provides @Singleton
    public FlurryLogger providerFlurryLogger() {
        return new FlurryLogger(context);
    }

    @Provides @Singleton
    public RemoteRepository providerRemoteRepository() {
        return new RemoteRepository(context);
    }

    /**
     * Requesting MyAppModel makes Dagger create every parameter first, so the first request also
     * triggers IabUtils startup and all the other listed providers.
     */
    @Provides @Singleton
    public MyAppModel provideAppModel(SharePreferenceHandler sharePrefHandler,
                                PlayStoreInfoSharePrefHandler serviceInfoSharePrefHandler,
                                AccountInfoSharePreHandler accountInfoSharePreHandler,
                                KMNoteStore kmNoteStore, CloudNoteCenter cloudNoteCenter,
                                NoteCoverStore noteCoverStore, DataChecker dataChecker,
                                NetworkRequestHelper networkRequestHelper,
                                ImportNLHelper importNLHelper, ZendeskHelper zendeskHelper,
                                IabUtils iabUtils, GATracker gaTracker, FlurryLogger flurryLogger) {

        // Arguments are passed by position, so this order must match MyAppModel's constructor;
        // context comes first and is not an injected parameter.
        return new MyAppModel(context, sharePrefHandler, serviceInfoSharePrefHandler, accountInfoSharePreHandler,
                kmNoteStore, cloudNoteCenter, noteCoverStore, dataChecker, networkRequestHelper,
                importNLHelper, zendeskHelper, iabUtils, gaTracker, flurryLogger);
    }
}
