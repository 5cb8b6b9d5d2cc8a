/*
 * Defines the application-wide Dagger graph: it is built from MyApplicationModule, injects
 * MyApplication, hands out the shared MyAppModel, and creates a child graph for each screen or
 * service through overloaded plus methods. Each plus call takes that screen's module and returns
 * its own component, which can use every singleton this graph provides as well as its own module's
 * bindings. The singletons are scoped to this component, so whatever holds the built instance
 * decides how long they live, and child components made from it share them rather than creating
 * copies.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.screen.editpanel.component.EditorActivityComponent;
import com.briribex.android.noteledge.screen.editpanel.module.EditorActivityModule;
import com.briribex.android.noteledge.screen.filemanager.component.CoverChangeFragmentComponent;
import com.briribex.android.noteledge.screen.filemanager.component.LocalProjectGalleryFragmentComponent;
import com.briribex.android.noteledge.screen.filemanager.component.LocalProjectGridFragmentComponent;
import com.briribex.android.noteledge.screen.filemanager.module.CoverChangeFragmentModule;
import com.briribex.android.noteledge.screen.filemanager.module.LocalProjectGalleryFragmentModule;
import com.briribex.android.noteledge.screen.filemanager.module.LocalProjectGridFragmentModule;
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
import com.briribex.android.noteledge.screen.kdancloud.module.AccountBindActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.AccountInfoActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.C365FreeTrialActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.C365SubscribeActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.CloudIntroFragmentModule;
import com.briribex.android.noteledge.screen.kdancloud.module.CloudProjectFragmentModule;
import com.briribex.android.noteledge.screen.kdancloud.module.Creative365SubscribeActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.EmailVerifyActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.SetNickActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.SignInActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.SignUpActivityModule;
import com.briribex.android.noteledge.screen.kdancloud.module.SpaceSubscribeActivityModule;
import com.briribex.android.noteledge.screen.onboard.component.OnBoardActivityComponent;
import com.briribex.android.noteledge.screen.onboard.component.OnBoardFreeTrailFragmentComponent;
import com.briribex.android.noteledge.screen.onboard.module.OnBoardActivityModule;
import com.briribex.android.noteledge.screen.onboard.module.OnBoardFreeTrialFragmentModule;
import com.briribex.android.noteledge.screen.stickerstore.component.StickerInfoActivityComponent;
import com.briribex.android.noteledge.screen.stickerstore.module.StickerInfoActivityModule;
import com.briribex.android.noteledge.screen.uncategorized.component.HomeFragmentComponent;
import com.briribex.android.noteledge.screen.uncategorized.component.LoadingActivityComponent;
import com.briribex.android.noteledge.screen.uncategorized.component.MainActivityComponent;
import com.briribex.android.noteledge.screen.uncategorized.component.SecondVerificationServiceComponent;
import com.briribex.android.noteledge.screen.uncategorized.component.SettingActivityComponent;
import com.briribex.android.noteledge.screen.uncategorized.module.HomeFragmentModule;
import com.briribex.android.noteledge.screen.uncategorized.module.LoadingActivityModule;
import com.briribex.android.noteledge.screen.uncategorized.module.MainActivityModule;
import com.briribex.android.noteledge.screen.uncategorized.module.SecondVerificationServiceModule;
import com.briribex.android.noteledge.screen.uncategorized.module.SettingActivityModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {MyApplicationModule.class})
public interface MyApplicationComponent {

    // Dagger generates the body that assigns MyApplication's @Inject members from this graph;
    // those members stay unset until this is called on the instance.
    void inject(MyApplication target); // Expose for inject MyApplication

    // A provision method for code that cannot use field injection; because provideAppModel is
    // @Singleton, every call on the same component returns the same MyAppModel.
    MyAppModel getAppModel();          // Expose the MyAppModel

    // Activity and fragment presenter subcomponents in object graph
    EditorActivityComponent plus(EditorActivityModule editorActivityModule);
    // Java picks among these plus overloads by the static type of the module argument, so each
    // overload needs its own module class; for example, passing a SignInActivityModule returns a
    // SignInActivityComponent.
    SignInActivityComponent plus(SignInActivityModule module);
    SignUpActivityComponent plus(SignUpActivityModule module);
    C365SubscribeActivityComponent plus(C365SubscribeActivityModule module);
    Creative365SubscribeActivityComponent plus(Creative365SubscribeActivityModule module);
    AccountBindActivityComponent plus(AccountBindActivityModule module);
    SetNickActivityComponent plus(SetNickActivityModule module);
    EmailVerifyActivityComponent plus(EmailVerifyActivityModule module);
    AccountInfoActivityComponent plus(AccountInfoActivityModule module);
    // Each call creates a new child component, so anything scoped inside it lives only as long as
    // the caller keeps the returned instance.
    MainActivityComponent plus(MainActivityModule module);
    LoadingActivityComponent plus(LoadingActivityModule module);
    OnBoardActivityComponent plus(OnBoardActivityModule module);
    SettingActivityComponent plus(SettingActivityModule module);
    StickerInfoActivityComponent plus(StickerInfoActivityModule module);
    CloudIntroFragmentComponent plus(CloudIntroFragmentModule module);

    // These fragment components are created directly from this graph in the same way, so they see
    // all of its singletons.
    LocalProjectGridFragmentComponent plus(LocalProjectGridFragmentModule module);
    LocalProjectGalleryFragmentComponent plus(LocalProjectGalleryFragmentModule module);
    CloudProjectFragmentComponent plus(CloudProjectFragmentModule module);
    CoverChangeFragmentComponent plus(CoverChangeFragmentModule module);
    // This component is paired with OnBoardFreeTrialFragmentModule; the parameter type, not the
    // name of the return type, is what selects this overload.
    OnBoardFreeTrailFragmentComponent plus(OnBoardFreeTrialFragmentModule module);
    HomeFragmentComponent plus(HomeFragmentModule module);
    // Activity components can be declared in any order here; only the module parameter types
    // matter to Dagger and to overload resolution.
    C365FreeTrialActivityComponent plus(C365FreeTrialActivityModule module);
    SpaceSubscribeActivityComponent plus(SpaceSubscribeActivityModule module);

    // Service Presenter subcomponents in object graph
    SecondVerificationServiceComponent plus(SecondVerificationServiceModule module);

}
